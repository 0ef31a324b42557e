/*
 * Loads one recipe's catalog entry and its rating details on background threads and posts each to
 * its own LiveData. The detail task also runs a similar-recipes query and keeps the resulting ids
 * in userIds, and the rating task attaches those ids as step ids. Both tasks use execute(), whose
 * serial executor runs them in call order. Calling loadRecipeDetail before loadRecipeRating
 * therefore lets the rating carry ids for the same recipe.
 */
package cc.seltavik.com.chefchili.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.dto.RecipeDetails;

import java.util.ArrayList;

public class RecipeDetailViewModel extends BaseViewModel {

    private final Application application;
    private final RecipeDatabase repository;
    private final MutableLiveData<CatalogEntry> recipeDetail;
    private final MutableLiveData<RecipeDetails> recipeRating;
    /**
     * Written by the detail task and read by the rating task; it holds the ids from the last
     * detail task that reached that point, or null before any has.
     */
    private ArrayList<Integer> userIds;

    public RecipeDetailViewModel(Application application) {
        super(application);
        this.repository = GlobalApplication.getRecipeDao();
        this.recipeDetail = new MutableLiveData<>();

        this.recipeRating = new MutableLiveData<>();

        this.application = application;
    }

    public MutableLiveData<CatalogEntry> loadRecipeDetail(int recipeId) {
        new RecipeDetailTask(recipeId).execute();
        return recipeDetail;
    }


    public MutableLiveData<RecipeDetails> loadRecipeRating(int recipeId, String key) {
        new RecipeRatingTask(recipeId, key).execute();
        return recipeRating;
    }


    class RecipeDetailTask extends AsyncTask<Void, Void, Void> {
        int recipeId = 0;

        public RecipeDetailTask(int id) {
            this.recipeId = id;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                CatalogEntry item = repository.getRecipeAt(recipeId);
                // Posted before the similar-recipes query runs, so the detail reaches observers
                // even if that query later fails.
                recipeDetail.postValue(item);

                // The query text is built from the loaded entry and run through the repository as
                // a raw SimpleSQLiteQuery.
                String qry = DatabaseManager.getInstance(application.getApplicationContext()).buildSimilarRecipesQuery(item);
                androidx.sqlite.db.SimpleSQLiteQuery sql = new androidx.sqlite.db.SimpleSQLiteQuery(qry);
                userIds = (ArrayList<Integer>) repository.getIdsByFilter(sql);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    class RecipeRatingTask extends AsyncTask<Integer, Void, Void> {

        private int recipeId;
        private String key;

        public RecipeRatingTask(int recipeId, String key) {
            this.key = key;
            this.recipeId = recipeId;
        }

        @Override
        protected Void doInBackground(Integer... ids) {
            RecipeDetails recipeDetails = DatabaseManager.getInstance(application.getApplicationContext()).getRecipeDetails(recipeId, key);

            // If no detail task has stored ids yet, the details are posted without step ids.
            if (userIds != null)
                recipeDetails.setStepIds(userIds);

            recipeRating.postValue(recipeDetails);
            return null;
        }

    }
}
