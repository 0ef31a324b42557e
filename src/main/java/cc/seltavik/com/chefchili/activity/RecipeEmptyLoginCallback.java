/*
 * Completion callback that ignores its activity argument and does nothing on either success or
 * error.
 */
package cc.seltavik.com.chefchili.activity;

import cc.seltavik.com.chefchili.callback.CompletionCallback;

    class RecipeEmptyLoginCallback implements CompletionCallback {

        RecipeEmptyLoginCallback(final RecipeDetailActivity activity) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(final Exception e) {
        }
    }
