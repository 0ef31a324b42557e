/*
 * Opens the recipe picture full screen after a task. The image view is disabled while the task
 * runs. When the task finishes, the image name, on-screen position and size go into a bundle for
 * FullScreenViewActivity.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.seltavik.com.chefchili.callback.TaskCallback;

    class RecipeFullScreenImageListener implements TaskCallback {

        final RecipeDetailActivity activity;
        final View view;

        RecipeFullScreenImageListener(final RecipeDetailActivity activity, final View view) {
            this.activity = activity;
            this.view = view;
        }

        @Override
        public void onStart() {
            activity.binding.recipeImage.setEnabled(false);
        }

        @Override
        public void onFinish() {
            activity.binding.recipeImage.setEnabled(true);
            final Bundle bundleEnlarged = new Bundle();
            bundleEnlarged.putString("bk_image_name", activity.recipe.getImageName());
            // getLocationOnScreen fills this two-element array with the view's x then y in screen
            // pixels, stored under "loc".
            final int[] outLocation = new int[2];
            activity.binding.recipeImage.getLocationOnScreen(outLocation);
            bundleEnlarged.putIntArray("loc", outLocation);
            bundleEnlarged.putInt("width", activity.binding.recipeImage.getWidth());
            bundleEnlarged.putInt("height", activity.binding.recipeImage.getHeight());
            // The intent is built from the clicked view's context, while the launch goes through
            // the activity.
            final Intent intentEnlarged = new Intent(view.getContext(), FullScreenViewActivity.class);
            intentEnlarged.putExtras(bundleEnlarged);
            activity.startActivity(intentEnlarged);
        }
    }
