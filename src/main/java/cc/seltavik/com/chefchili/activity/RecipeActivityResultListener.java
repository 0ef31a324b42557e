/*
 * Reacts to a returned result by launching the given intent from the recipe detail screen and then
 * lowering that screen's recipe view count.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;

import cc.seltavik.com.chefchili.callback.ActivityResultCallback;

    class RecipeActivityResultListener implements ActivityResultCallback {

        final RecipeDetailActivity activity;

        RecipeActivityResultListener(final RecipeDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityResult(final int resultCode, final Intent intent) {
            // Any code other than 201 starts the intent plainly; 201 starts it with request code 2
            // so a result comes back to the activity.
            if (resultCode != 201) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, 2);
            }
            // Runs on both branches, using the shared static currentRecipeId.
            activity.decrementRecipeView(CentralizedActivity.currentRecipeId);
        }
    }
