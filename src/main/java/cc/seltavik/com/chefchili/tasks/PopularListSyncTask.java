/*
 * Fetches the top recipe ids, trending or popular, ranked by "recipe_view_time" and limited to
 * maxItems, and passes them to the listener. If the cloud reports the list as not updated, it
 * instead runs TrendingRecipesTask over every local recipe id and forwards that result's recipe
 * ids. The listener can receive onLoaded from either path. Errors from the first fetch reach
 * listener.onError, while a failure in the fallback is only printed.
 */
package cc.seltavik.com.chefchili.tasks;

import android.content.Context;
import android.os.AsyncTask;

import cc.seltavik.com.chefchili.callback.ListResultCallback;
import cc.seltavik.com.chefchili.callback.RecipeListCallback;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.RecipeStat;
import cc.seltavik.com.chefchili.utils.CloudSync;

import java.util.ArrayList;

public class PopularListSyncTask extends AsyncTask<Void, Void, Void> {
    private final ListResultCallback listener;
    private final boolean trending;
    private final int maxItems;
    private final Context context;

    public PopularListSyncTask(Context context, boolean isTrending, ListResultCallback listener) {
        this.listener = listener;
        this.context = context;
        this.trending = isTrending;
        // Fixed at 26; passed as the item limit to the cloud fetch.
        this.maxItems = 26;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            CloudSync.fetchTopRecipeIds(trending, "recipe_view_time", maxItems, new ListResultCallback() {
                @Override
                public void onLoaded(ArrayList<Integer> list) {
                    // Builds a fresh list so the listener gets its own copy, in the same order.
                    if (listener != null) {
                        ArrayList<Integer> popularList = new ArrayList<>();
                        for (int i = 0; i < list.size() ; i++) {
                            popularList.add(list.get(i));
                        }
                        listener.onLoaded(popularList);
                    }
                }

                @Override
                public void onResult(boolean isUpdated) {
                    // Only a false result starts the fallback; true does nothing here.
                    if(!isUpdated) {
                        System.out.println((trending ? "Trending" : "Popular") + " list not updated, sync start");
                        ArrayList<Integer> allList = DatabaseManager.getInstance(context).getAllRecipeIds();
                        // Not updated: sync again using all local recipe ids
                        new TrendingRecipesTask(allList, "recipe_view_time", trending, new RecipeListCallback() {
                            @Override
                            public void onLoaded(ArrayList<RecipeStat> result) {
                                System.out.println((trending ? "Trending" : "Popular") + " list sync complete");
                                if (listener != null) {
                                    ArrayList<Integer> popularList = new ArrayList<>();
                                    for (int i = 0; i < result.size() ; i++) {
                                        // Keeps only each stat's recipe id, preserving the result
                                        // order.
                                        popularList.add(result.get(i).getRecipeId());
                                    }
                                    listener.onLoaded(popularList);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                // The listener is not told about this failure.
                                System.out.println((trending ? "Trending" : "Popular") + " list sync fail");
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (listener != null)
                        listener.onError(e);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown directly by the fetch call are only printed; the listener is not
            // notified.
            e.printStackTrace();
        }
        return null;
    }
}
