/*
 * Guards the favourite button around a task: disables it when the task starts, then re-enables it
 * and calls openRecipeIfUnlocked with the stored recipe id and true when the task finishes.
 */
package cc.seltavik.com.chefchili.activity;

import cc.seltavik.com.chefchili.callback.TaskCallback;

    class RecipeFavouriteToggleListener implements TaskCallback {

        final RecipeDetailActivity activity;
        final int recipeId;

        RecipeFavouriteToggleListener(final RecipeDetailActivity activity, final int recipeId) {
            this.activity = activity;
            this.recipeId = recipeId;
        }

        @Override
        public void onStart() {
            activity.binding.favouriteButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            activity.binding.favouriteButton.setEnabled(true);
            activity.openRecipeIfUnlocked(recipeId, true);
        }
    }
