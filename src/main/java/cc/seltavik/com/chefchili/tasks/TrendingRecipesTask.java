package cc.seltavik.com.chefchili.tasks;

import android.os.AsyncTask;

import cc.seltavik.com.chefchili.callback.CompletionCallback;
import cc.seltavik.com.chefchili.callback.RecipeListCallback;
import cc.seltavik.com.chefchili.dto.RecipeStat;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * Rebuilds a stale trending (today's counts) or popular (all-time counts) list: every local
 * recipe id is ranked by field, highest first, and the top entries replace the cloud list before
 * they are handed to the callback. Local recipes without cloud counts rank as 0.
 */
public class TrendingRecipesTask extends AsyncTask<Void, Void, Void> {
    // The same number of ids PopularListSyncTask asks the cloud for.
    private static final int LIST_SIZE = 26;
    private final ArrayList<Integer> recipeIds;
    private final String field;
    private final boolean isTrending;
    private final RecipeListCallback callback;

    public TrendingRecipesTask(ArrayList<Integer> recipeIds, String field, boolean isTrending, RecipeListCallback callback) {
        this.recipeIds = recipeIds;
        this.field = field;
        this.isTrending = isTrending;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Today's date selects the counts for the trending list. The ranking is built in the
        // callback, not from this method's return value.
        CloudSync.fetchRecipeStats(isTrending, field, AppUtils.formatDate(new Date(), false), new RecipeListCallback() {
            @Override
            public void onLoaded(ArrayList<RecipeStat> stats) {
                saveRanking(stats);
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
        return null;
    }

    private void saveRanking(ArrayList<RecipeStat> stats) {
        HashMap<Integer, RecipeStat> statById = new HashMap<>();
        for (RecipeStat stat : stats) {
            // If a recipe id appears twice in stats, the later entry wins.
            statById.put(stat.getRecipeId(), stat);
        }
        ArrayList<RecipeStat> ranking = new ArrayList<>();
        // A null list gives an empty ranking. The cloud list is then still cleared and replaced
        // with an empty one.
        if (recipeIds != null) {
            for (Integer id : recipeIds) {
                RecipeStat stat = statById.get(id);
                if (stat == null) {
                    stat = new RecipeStat();
                    stat.setRecipeId(id);
                }
                ranking.add(stat);
            }
        }
        // Any field other than "recipe_view_time" ranks by view count.
        boolean byViewTime = "recipe_view_time".equals(field);
        // Compares b to a for highest first. The sort is stable, so ties keep their recipeIds
        // order.
        Collections.sort(ranking, (a, b) -> byViewTime ? Integer.compare(b.getViewTime(), a.getViewTime())
                : Integer.compare(b.getViewCount(), a.getViewCount()));
        // Copied out of the subList view. With 40 ids the top 26 are kept; with 10 ids all 10 are
        // kept.
        ArrayList<RecipeStat> top = new ArrayList<>(ranking.subList(0, Math.min(LIST_SIZE, ranking.size())));
        // clearTopRecipes always reports onComplete, so the new list is written either way.
        CloudSync.clearTopRecipes(isTrending, new CompletionCallback() {
            @Override
            public void onComplete() {
                CloudSync.saveTopRecipes(isTrending, top, null);
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // The callback gets the list at once, without waiting for the cloud write to finish.
        if (callback != null) {
            callback.onLoaded(top);
        }
    }
}
