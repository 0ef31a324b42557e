/*
 * Tap-animation callback for a loaded photo. The image is disabled while the fade runs so it takes
 * no further clicks. It is then re-enabled, and a full-screen viewer activity opens with the
 * download URI passed as a string extra.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import cc.seltavik.com.chefchili.activity.FullScreenViewUriActivity;
import cc.seltavik.com.chefchili.callback.TaskCallback;

class FullScreenCallback implements TaskCallback {
    final RecipeMediaAdapter adapter;
    final ImageView image;
    final Uri uri;

    FullScreenCallback(RecipeMediaAdapter adapter, ImageView image, Uri uri) {
        this.adapter = adapter;
        this.image = image;
        this.uri = uri;
    }
    @Override
    public void onStart() {
        image.setEnabled(false);

    }
    @Override
    public void onFinish() {

        image.setEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putString("bk_image_name", uri.toString());
        Intent i = new Intent(adapter.context, FullScreenViewUriActivity.class);
        i.putExtras(bundle);
        adapter.context.startActivity(i);

    }
}
