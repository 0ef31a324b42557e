/*
 * After the login dialog hides, logs a review login event, shows a loading dialog for 2500 ms,
 * reloads the recipe data and opens the reviews with false 150 ms later. Each delayed step first
 * checks that the activity is neither finishing nor destroyed.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

import cc.seltavik.com.chefchili.callback.ShowHideCallback;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;

import com.seltavik.cc.street_food.R;

    class RecipeReviewLoginCallback implements ShowHideCallback {

        final RecipeDetailActivity activity;
        final View view;

        RecipeReviewLoginCallback(final RecipeDetailActivity activity, final View view) {
            this.activity = activity;
            this.view = view;
        }

        @Override
        public void onHide() {
            AnalyticsTracker.getInstance(activity.activityRef).logEvent("Firebase login", "from recipe review");
            final ProgressDialog loadingDialog = new ProgressDialog(view.getContext());
            loadingDialog.setMessage(activity.getString(R.string.loading_data));
            loadingDialog.show();
            new Handler().postDelayed(() -> {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Here the reload runs before the dismiss, and the reviews open 150 ms after both.
                activity.reloadRecipeData(true);
                loadingDialog.dismiss();
                new Handler().postDelayed(() -> {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.openReviews(false);
                    }
                }, 150);
            }, 2500);
        }

        @Override
        public void onShow() {
        }
    }
