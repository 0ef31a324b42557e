/*
 * Applies the counts loaded for a recipe to the detail screen: the view count is animated and
 * stored in currentViewCount, and the favourite count goes to setServings. On error, both displays
 * get 0.
 */
package cc.seltavik.com.chefchili.activity;

import cc.seltavik.com.chefchili.callback.MapResultCallback;

import java.util.HashMap;

    class RecipeViewCountCallback implements MapResultCallback {

        final RecipeDetailActivity activity;

        RecipeViewCountCallback(final RecipeDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(final Exception e) {
            activity.animateServings(0, false);
            activity.setServings(0);
        }

        @Override
        public void onLoaded(final HashMap map) {
            // Both counts default to 0, so a null map, a missing key or a value that is not an
            // Integer leaves 0 in place.
            int currentViewCount = 0;
            int currentFavCount = 0;
            if (map != null) {
                // Each read has its own try, so a bad view count still lets the favourite count
                // load.
                try {
                    if (map.get("current_recipe_view_count") != null) {
                        currentViewCount = (int) map.get("current_recipe_view_count");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (map.get("favourite_count") != null) {
                        currentFavCount = (int) map.get("favourite_count");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            activity.animateServings(currentViewCount, true);
            activity.currentViewCount = currentViewCount;
            activity.setServings(currentFavCount);
        }
    }
