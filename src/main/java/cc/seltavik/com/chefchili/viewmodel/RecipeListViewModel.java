/*
 * Runs recipe list queries against the local recipe DAO on AsyncTask's thread pool and delivers
 * each result through one of five LiveData holders, which the public methods return at once,
 * before any data arrives. Each public method builds an SQL string from a DatabaseManager base
 * query plus its own ORDER BY and LIMIT clauses, cancels the earlier task of its kind and starts a
 * new one. Each task's doInBackground posts the rows only if it has not been cancelled. The
 * popular and trending lists first run a PopularListSyncTask to get an ordered id list, then query
 * those ids in that order. Ranked and search queries share one task field, so starting either
 * cancels whichever is still running.
 */
package cc.seltavik.com.chefchili.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.ListResultCallback;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.tasks.PopularListSyncTask;

import java.util.ArrayList;

public class RecipeListViewModel extends BaseViewModel {

    private final Application application;
    /**
     * Fetched from GlobalApplication once at construction; every task's filter query runs through
     * its getRecipesByFilter.
     */
    private final RecipeDatabase repository;

    /**
     * Filled by searchRecipes; rankedRecipes is filled by getRankedRecipes, relatedRecipes by
     * loadRelatedRecipes, and trendingRecipes and popularRecipes by both their ordered and random
     * loaders.
     */
    private final MutableLiveData<ArrayList<CatalogEntry>> searchResults;
    private final MutableLiveData<ArrayList<CatalogEntry>> rankedRecipes;
    private final MutableLiveData<ArrayList<CatalogEntry>> relatedRecipes;
    private final MutableLiveData<ArrayList<CatalogEntry>> trendingRecipes;
    private final MutableLiveData<ArrayList<CatalogEntry>> popularRecipes;

    /**
     * Shared by getRankedRecipes and searchRecipes, so a new ranked query cancels a pending search
     * and the reverse; the cancelled task then skips its post.
     */
    private RecipeQueryTask searchTask;
    private RelatedRecipesTask detailTask;
    private TrendingRecipesTask trendingTask;
    private PopularRecipesTask popularTask;

    public RecipeListViewModel(Application application) {
        super(application);
        this.application = application;
        searchResults = new MutableLiveData<>();
        rankedRecipes = new MutableLiveData<>();
        relatedRecipes = new MutableLiveData<>();
        trendingRecipes = new MutableLiveData<>();
        popularRecipes = new MutableLiveData<>();
        repository = GlobalApplication.getRecipeDao();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancelling the search and related-recipe tasks makes a query that finishes after
        // clearing skip its postValue.
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
        if (detailTask != null && !detailTask.isCancelled()) {
            detailTask.cancel(true);
        }
    }

    // -- Public methods -- //

    public MutableLiveData<ArrayList<CatalogEntry>> getRankedRecipes() {
        try {
            String query = DatabaseManager.getInstance(application.getApplicationContext()).getAllRecipesQuery();
            // Highest rank first, ties broken by case-insensitive name, keeping only the first 10
            // rows.
            query = query + " order by "
                    + " rank" + " desc" + ", "
                    + " recipe_name collate nocase";
            query = query + " limit 10";
            // Each task checks isCancelled before posting, so cancelling the old task keeps a
            // slower earlier query from overwriting this newer result.
            if (searchTask != null && !searchTask.isCancelled()) {
                searchTask.cancel(true);
            }
            searchTask = new RecipeQueryTask(query, rankedRecipes);
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rankedRecipes;
    }

    public MutableLiveData<ArrayList<CatalogEntry>> getPopularRecipes() {
        if (popularTask != null && !popularTask.isCancelled())
            popularTask.cancel(true);

        // Called with false here and true in loadTrendingRecipes; only onLoaded acts, while
        // onResult and onError ignore their arguments.
        new PopularListSyncTask(application.getApplicationContext(), false,
                new ListResultCallback() {

                    @Override
                    public void onResult(boolean isPopulated) {
                    }

                    @Override
                    public void onError(Exception error) {
                    }

                    @Override
                    public void onLoaded(ArrayList<Integer> items) {
                        // A null or empty id list posts an empty list, so observers receive a
                        // value instead of waiting.
                        if (items != null && items.size() > 0) {
                            RecipeFrom.RecipeFromBuilder rb = new RecipeFrom.RecipeFromBuilder("recipeForPopular");
                            rb.withIds(items);
                            RecipeFrom filter = rb.build();
                            String query = DatabaseManager.getInstance(application.getApplicationContext()).buildRecipeQuery(filter, null, null);
                            StringBuilder sbWhenThen = new StringBuilder("");
                            // Maps each id to its position so rows come back in the list's order;
                            // for ids [42, 7] the clause becomes "order by case when recipe_id =
                            // 42 then 0 when recipe_id = 7 then 1 end".
                            for (int ik = 0; ik < items.size(); ik++) {
                                sbWhenThen.append(" when recipe_id = ").append(items.get(ik)).append(" then ").append(ik);
                            }
                            query += " order by case " + sbWhenThen.toString() + " end ";
                            query += " limit 10";
                            try {
                                // popularTask is assigned only here inside the callback, so a
                                // later call can cancel this query only once the callback has run.
                                popularTask = new PopularRecipesTask(query);
                                popularTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            popularRecipes.postValue(new ArrayList<>());
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return popularRecipes;
    }

    public MutableLiveData<ArrayList<CatalogEntry>> getRandomPopularRecipes() {
        if (popularTask != null && !popularTask.isCancelled())
            popularTask.cancel(true);

        // Same filter name with no ids, ordered by random() and capped at 10 rows; it shares
        // popularTask and popularRecipes with getPopularRecipes, so the two cancel each other.
        RecipeFrom.RecipeFromBuilder rb = new RecipeFrom.RecipeFromBuilder("recipeForPopular");
        RecipeFrom filter = rb.build();
        String query = DatabaseManager.getInstance(application.getApplicationContext()).buildRecipeQuery(filter, null, null);
        query += " order by random() limit 10";
        try {
            popularTask = new PopularRecipesTask(query);
            popularTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return popularRecipes;
    }

    public MutableLiveData<ArrayList<CatalogEntry>> loadRelatedRecipes(int id) {
        // Cancelling the old detail task stops a list for a previously requested recipe from being
        // posted after this one.
        if (detailTask != null && !detailTask.isCancelled())
            detailTask.cancel(true);
        detailTask = new RelatedRecipesTask(id);
        detailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return relatedRecipes;
    }

    public MutableLiveData<ArrayList<CatalogEntry>> loadTrendingRecipes() {
        if (trendingTask != null && !trendingTask.isCancelled())
            trendingTask.cancel(true);

        // Mirrors getPopularRecipes with the sync flag true and the trending filter name, feeding
        // trendingTask and trendingRecipes.
        new PopularListSyncTask(application.getApplicationContext(), true, new ListResultCallback() {

            @Override
            public void onResult(boolean isPopulated) {
            }

            @Override
            public void onError(Exception error) {
            }

            @Override
            public void onLoaded(ArrayList<Integer> items) {
                if (items != null && items.size() > 0) {
                    RecipeFrom.RecipeFromBuilder rb = new RecipeFrom.RecipeFromBuilder("recipeForTrending");
                    rb.withIds(items);
                    RecipeFrom filter = rb.build();
                    String query = DatabaseManager.getInstance(application.getApplicationContext()).buildRecipeQuery(filter, null, null);
                    StringBuilder sbWhenThen = new StringBuilder("");
                    // Same id-to-position CASE ordering as the popular list, so the trending order
                    // from the sync task is kept.
                    for (int ik = 0; ik < items.size(); ik++) {
                        sbWhenThen.append(" when recipe_id = ").append(items.get(ik)).append(" then ").append(ik);
                    }
                    query += " order by case " + sbWhenThen.toString() + " end";
                    query = query + " limit 10";
                    try {
                        trendingTask = new TrendingRecipesTask(query);
                        trendingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    trendingRecipes.postValue(new ArrayList<>());
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return trendingRecipes;
    }

    public MutableLiveData<ArrayList<CatalogEntry>> loadRandomTrendingRecipes() {
        if (trendingTask != null && !trendingTask.isCancelled())
            trendingTask.cancel(true);
        // Random order of the trending filter, capped at 10 rows, posted into the same LiveData as
        // the ordered trending list.
        RecipeFrom.RecipeFromBuilder rb = new RecipeFrom.RecipeFromBuilder("recipeForTrending");
        RecipeFrom filter = rb.build();
        String query = DatabaseManager.getInstance(application.getApplicationContext()).buildRecipeQuery(filter, null, null);
        query += " order by random() limit 10";
        try {
            trendingTask = new TrendingRecipesTask(query);
            trendingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trendingRecipes;
    }

    public MutableLiveData<ArrayList<CatalogEntry>> searchRecipes(RecipeFrom filter, int listStatusFilter, int sortBy, String searchKey, String searchTime) {
        try {

            String query;
            // The filter source picks one of three query builders; only the last branch appends
            // ORDER BY from listStatusFilter and sortBy, and the other two add no ordering here. A
            // null filter or source throws inside the try and is only printed.
            if (filter.getSource().equalsIgnoreCase("EduBank")) {
                query = DatabaseManager.getInstance(application.getApplicationContext()).buildFavoriteQuery(searchKey, false);
            } else if (filter.getSource().equalsIgnoreCase("Cook With")) {
                query = DatabaseManager.getInstance(application.getApplicationContext()).buildRecipeIdQuery(filter, searchKey);
            } else {
                query = DatabaseManager.getInstance(application.getApplicationContext()).buildRecipeQuery(filter, searchKey, searchTime);
                boolean isAscendingSorting = true;
                boolean keepZeroValueAtBottom = false;
                // 0 means ascending with zero calories pushed last, 1 means descending; any other
                // value stays ascending without the zero rule.
                switch (listStatusFilter) {
                    case 0:
                        isAscendingSorting = true;
                        keepZeroValueAtBottom = true;
                        break;
                    case 1:
                        isAscendingSorting = false;
                        break;
                }
                // sortBy 0 and unknown values sort by rank then name, 1 by calories then name, 2
                // by name alone; the direction applies only to the first sort key.
                switch (sortBy) {
                    case 0:
                        query = query + " order by " + " rank " + (isAscendingSorting ? "" : " desc ") + ", "
                                + " recipe_name collate nocase";
                        break;
                    case 1:
                        // With keepZeroValueAtBottom, a calorie value of 0 sorts as 99999, so
                        // ascending values 0, 150, 320 come out as 150, 320, 0.
                        query = query + " order by "
                                + (keepZeroValueAtBottom ? " case when calories = 0 then 99999 else calories end " : " calories ") + (isAscendingSorting ? "" : " desc ") + ", "
                                + " recipe_name collate nocase";
                        break;
                    case 2:
                        query = query + " order by " + " recipe_name collate nocase" + (isAscendingSorting ? "" : " desc ");
                        break;
                    default: {
                        query = query + " order by " + " rank " + (isAscendingSorting ? "" : " desc ") + ", "
                                + " recipe_name collate nocase";
                    }
                }
            }

            // Shares searchTask with getRankedRecipes, so a search cancels a pending ranked load
            // too.
            if (searchTask != null && !searchTask.isCancelled())
                searchTask.cancel(true);
            searchTask = new RecipeQueryTask(query, searchResults);
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchResults;
    }

    // -- Tasks -- //

    private class PopularRecipesTask extends AsyncTask {

        /**
         * A null query makes doInBackground skip both the query and the post.
         */
        String query = null;

        public PopularRecipesTask(String query) {
            this.query = query;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            if (query != null) {
                androidx.sqlite.db.SimpleSQLiteQuery filterQuery = new androidx.sqlite.db.SimpleSQLiteQuery(query);
                try {
                    // A query failure or a ClassCastException from the cast is caught and printed,
                    // leaving popularRecipes at its previous value.
                    ArrayList<CatalogEntry> items = (ArrayList<CatalogEntry>) repository.getRecipesByFilter(filterQuery);
                    if (!isCancelled()) popularRecipes.postValue(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Same flow as PopularRecipesTask but posts into trendingRecipes.
     */
    private class TrendingRecipesTask extends AsyncTask {

        String query = null;

        public TrendingRecipesTask(String query) {
            this.query = query;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            if (query != null) {
                androidx.sqlite.db.SimpleSQLiteQuery filterQuery = new androidx.sqlite.db.SimpleSQLiteQuery(query);
                try {
                    ArrayList<CatalogEntry> items = (ArrayList<CatalogEntry>) repository.getRecipesByFilter(filterQuery);
                    if (!isCancelled()) trendingRecipes.postValue(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Posts into whichever LiveData it was given, which lets one class serve both the search and
     * the ranked list.
     */
    private class RecipeQueryTask extends AsyncTask {

        private final String sql;
        private final MutableLiveData<ArrayList<CatalogEntry>> result;

        RecipeQueryTask(String query, MutableLiveData<ArrayList<CatalogEntry>> res) {
            sql = query;
            result = res;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            if (sql != null) {
                androidx.sqlite.db.SimpleSQLiteQuery searchQuery = new androidx.sqlite.db.SimpleSQLiteQuery(sql);
                try {
                    ArrayList<CatalogEntry> recipes = (ArrayList<CatalogEntry>) repository.getRecipesByFilter(searchQuery);
                    if (!isCancelled()) result.postValue(recipes);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Two-step lookup: it loads the source recipe by id, then runs the similar-recipes query that
     * DatabaseManager builds from that recipe.
     */
    private class RelatedRecipesTask extends AsyncTask {

        int recipeId;
        CatalogEntry recipe;

        public RelatedRecipesTask(int id) {
            recipeId = id;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            recipe = GlobalApplication.getRecipeDao().getRecipe(recipeId);
            String query = DatabaseManager.getInstance(application.getApplicationContext()).buildSimilarRecipesQuery(recipe);
            androidx.sqlite.db.SimpleSQLiteQuery searchQuery = new androidx.sqlite.db.SimpleSQLiteQuery(query);

            ArrayList<CatalogEntry> recipeList = (ArrayList<CatalogEntry>)
                    repository.getRecipesByFilter(searchQuery);

            // Both lookups run before this check, so a cancelled task still queries but does not
            // post.
            if (!isCancelled()) relatedRecipes.postValue(recipeList);
            return null;
        }
    }
}
