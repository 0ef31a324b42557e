/*
 * When the sign-in UI hides, logs a login event, then reloads the recipe detail data after a
 * delay.
 */
package cc.seltavik.com.chefchili.activity;

import android.os.Handler;

import cc.seltavik.com.chefchili.callback.ShowHideCallback;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;

    class RecipeEdubankLoginCallback implements ShowHideCallback {

        final RecipeDetailActivity activity;

        RecipeEdubankLoginCallback(final RecipeDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onHide() {
            AnalyticsTracker.getInstance(activity.activityRef).logEvent("Firebase login", "from edubank");
            // The reload waits 3500 ms and is skipped if activityRef has been cleared by then;
            // Handler() posts to the looper of the thread that calls onHide.
            new Handler().postDelayed(() -> {
                if (activity.activityRef != null) {
                    activity.reloadRecipeData(true);
                }
            }, 3500);
        }

        @Override
        public void onShow() {
        }
    }
