/*
 * Receives the outcome of removing one of the user's media entries from the review record, started
 * by the adapter's delete confirmation. In both outcomes it closes the progress dialog. On success
 * it also deletes the file from storage and asks the hosting activity to drop the item at the
 * saved position.
 */
package cc.seltavik.com.chefchili.adapter;

import android.app.ProgressDialog;

import cc.seltavik.com.chefchili.activity.RecipePhotoVideoActivity;
import cc.seltavik.com.chefchili.callback.CompletionCallback;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

class DeleteCallback implements CompletionCallback {
    final RecipeMediaAdapter adapter;
    final ProgressDialog dialog;
    final String url;
    final int position;

    DeleteCallback(RecipeMediaAdapter adapter, ProgressDialog dialog, String url, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.url = url;
        this.position = position;
    }
    @Override
    public void onError(Exception e) {
        // A null context skips everything, including dismissing the dialog.
        if (adapter.context != null) {
            dialog.dismiss();
            AppUtils.showLongToastRes(adapter.context, R.string.delete_photo_video_failed_text);
        }
    }
    @Override
    public void onComplete() {
        if (adapter.context != null) {
            dialog.dismiss();
            // The storage path is the adapter's per-mode prefix joined to the entry's url, the
            // same path used to load it.
            adapter.deleteFromStorage(adapter.storagePathPrefix + url);
            if (adapter.context instanceof RecipePhotoVideoActivity) {
                ((RecipePhotoVideoActivity) adapter.context).removeMediaItem(adapter.photoMode, position);
            }
        }
    }
}
