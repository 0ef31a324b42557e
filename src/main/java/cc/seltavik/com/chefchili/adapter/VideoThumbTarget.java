/*
 * Glide target that receives a drawable from a remote video URI and shows it as the row's
 * thumbnail. When the frame arrives it hides the spinner, shows the play button and wires it to
 * the video URI. It also caches the URI in the hosting activity by url, so later binds skip the
 * storage lookup.
 */
package cc.seltavik.com.chefchili.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cc.seltavik.com.chefchili.activity.RecipePhotoVideoActivity;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class VideoThumbTarget extends CustomTarget<Drawable> {
    final RecipeMediaAdapter adapter;
    final ProgressBar progressBar;
    final ImageView playButton;
    final ImageView mediaImage;
    final Uri uri;
    final String url;

    VideoThumbTarget(RecipeMediaAdapter adapter, ProgressBar progressBar, ImageView playButton, ImageView mediaImage, Uri uri, String url) {
        super();
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.playButton = playButton;
        this.mediaImage = mediaImage;
        this.uri = uri;
        this.url = url;
    }
    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

        // The result is used only while the adapter has a context and is in video mode.
        if (adapter.context != null && !adapter.photoMode) {

            progressBar.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            mediaImage.setImageDrawable(resource);
            adapter.setVideoPlayClick(playButton, uri);


            // Caching happens only when the context is RecipePhotoVideoActivity; otherwise the
            // thumbnail still shows but nothing is stored.
            if (adapter.context instanceof RecipePhotoVideoActivity) {
                ((RecipePhotoVideoActivity) adapter.context).cacheVideoUri(url, uri);
            }
        }

    }
}
