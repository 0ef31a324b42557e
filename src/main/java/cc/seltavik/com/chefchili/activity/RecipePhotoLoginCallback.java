/*
 * Continues the photo and video flow once the login dialog hides: logs the event, shows a loading
 * dialog, and after 2500 ms dismisses it and reloads the recipe data, then 800 ms later opens the
 * photo and video screen with true.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.ProgressDialog;
import android.os.Handler;

import cc.seltavik.com.chefchili.callback.ShowHideCallback;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;

import com.seltavik.cc.street_food.R;

    class RecipePhotoLoginCallback implements ShowHideCallback {

        final RecipePhotoClickListener clickListener;

        RecipePhotoLoginCallback(final RecipePhotoClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onHide() {
            // If activityRef is null, nothing happens at all.
            if (clickListener.activity.activityRef != null) {
                AnalyticsTracker.getInstance(clickListener.activity.activityRef).logEvent("Firebase login", "from recipe photo");
                final ProgressDialog loadingDialog = new ProgressDialog(clickListener.view.getContext());
                loadingDialog.setMessage(clickListener.activity.getString(R.string.loading_data));
                loadingDialog.show();
                new Handler().postDelayed(() -> {
                    // Both delayed steps check isFinishing and isDestroyed because the activity
                    // may have been closed during the wait.
                    if (clickListener.activity.isFinishing() || clickListener.activity.isDestroyed()) {
                        return;
                    }
                    loadingDialog.dismiss();
                    clickListener.activity.reloadRecipeData(true);
                    new Handler().postDelayed(() -> {
                        if (!clickListener.activity.isFinishing() && !clickListener.activity.isDestroyed()) {
                            clickListener.activity.openPhotoVideo(clickListener.view.getContext(), true);
                        }
                    }, 800);
                }, 2500);
            }
        }

        @Override
        public void onShow() {
        }

    }
