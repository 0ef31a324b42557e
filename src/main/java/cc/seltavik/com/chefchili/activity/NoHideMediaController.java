/*
 * MediaController whose hide() does nothing, so once shown its playback controls stay on screen.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Context;
import android.widget.MediaController;

class NoHideMediaController extends MediaController {
    NoHideMediaController(VideoPlayer videoPlayer, Context context){
        super(context);
    }
    @Override
    public void hide() {
    }
}
