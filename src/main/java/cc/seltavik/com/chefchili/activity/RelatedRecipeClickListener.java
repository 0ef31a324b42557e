package cc.seltavik.com.chefchili.activity;

import cc.seltavik.com.chefchili.callback.TaskCallback;

    /**
     * Opens the tapped related recipe once the enlarge animation ends. The related list is
     * disabled meanwhile so repeated taps cannot open it twice; the locked-recipe rule is applied
     * by openRecipeIfUnlocked.
     */
    class RelatedRecipeClickListener implements TaskCallback {

        final RecipeDetailActivity activity;
        final int position;

        RelatedRecipeClickListener(final RecipeDetailActivity activity, final int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onStart() {
            activity.binding.relatedRecipesList.setEnabled(false);
        }

        @Override
        public void onFinish() {
            activity.binding.relatedRecipesList.setEnabled(true);
            // The recipe opens in this same screen (CLEAR_TOP), so it is scrolled back to the top.
            activity.openRecipeIfUnlocked(position, true);
        }
    }
