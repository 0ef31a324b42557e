package cc.seltavik.com.chefchili.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView for the video player screen; it plays and controls video exactly as VideoView does.
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from a layout.
     */
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
