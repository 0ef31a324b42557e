/*
 * Callback that delivers an ArrayList of RecipeStat items, or an Exception on failure.
 */
package cc.seltavik.com.chefchili.callback;

import cc.seltavik.com.chefchili.dto.RecipeStat;

import java.util.ArrayList;

public interface RecipeListCallback {
    void onLoaded(ArrayList<RecipeStat> recipes);
    void onError(Exception e);
}
