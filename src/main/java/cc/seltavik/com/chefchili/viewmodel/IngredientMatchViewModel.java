/*
 * Matches a list of ingredients against nutrition data from DatabaseManager and publishes the
 * combined amounts, plus the names of ingredients that found nothing. matchIngredients and
 * loadRecipesById create their LiveData on first use, start an AsyncTask with execute(), and
 * return the LiveData before the task has posted. execute() uses AsyncTask's serial executor, so
 * successive calls run one after another rather than in parallel.
 */
package cc.seltavik.com.chefchili.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.AmountEntry;
import cc.seltavik.com.chefchili.dto.Ingredient;

import java.util.ArrayList;
import java.util.List;

public class IngredientMatchViewModel extends BaseViewModel {

    private final Application application;
    private MutableLiveData<List<AmountEntry>> matchedRecipes;
    /**
     * Public, and created only on the first matchIngredients call, so it stays null until then; it
     * receives the names collected by each match task.
     */
    public MutableLiveData<List<String>> missingIngredients;
    private MutableLiveData<List<AmountEntry>> recipesById;

    public IngredientMatchViewModel(Application application) {
        super(application);
        this.application = application;
    }

    public MutableLiveData<List<AmountEntry>> loadRecipesById(int recipeId) {

        if (recipesById == null) {
            recipesById = new MutableLiveData<>();
        }
        new RecipeByIdTask(recipeId).execute();

        return recipesById;
    }


    public MutableLiveData<List<AmountEntry>> matchIngredients(List<Ingredient> criteria, int portion, boolean isPerHead) {
        if (matchedRecipes == null) {
            matchedRecipes = new MutableLiveData<>();
        }
        if (missingIngredients == null) {
            missingIngredients = new MutableLiveData<>();
        }
        new IngredientMatchTask(criteria, portion, isPerHead).execute();

        return matchedRecipes;
    }


    class IngredientMatchTask extends AsyncTask<Void, Void, Void> {
        List<Ingredient> ingredients;
        List<AmountEntry> result;
        List<String> missing;
        int portions = 0;
        boolean flag = false;

        /**
         * portions and flag are passed unchanged to getScaledNutritionValues for every ingredient.
         */
        IngredientMatchTask(List<Ingredient> ingredients, int portions, boolean flag) {
            this.portions = portions;
            this.ingredients = ingredients;
            this.missing = new ArrayList<>();
            this.flag = flag;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // An empty criteria list leaves result null, which the filtering loop below treats as empty.
            for (int i = 0; i < ingredients.size(); i++) {

                int id = ingredients.get(i).getCategoryId();
                float qty = ingredients.get(i).getQuantity();
                // Values are scaled by this ingredient's quantity, the portion count and the
                // isPerHead flag chosen by the caller.
                List<AmountEntry> matches = DatabaseManager.getInstance(application.getApplicationContext()).getScaledNutritionValues(id, qty, portions, flag);

                // A zero quantity marks the ingredient missing even when matches exist, and those
                // matches are still merged below.
                if (ingredients.get(i).getQuantity() == 0 || (matches == null || matches.size() == 0))
                    missing.add(ingredients.get(i).getName());

                // The first list, or any list that follows an empty running total, replaces the
                // total; each later list is combined into it with AmountEntry.sumAll.
                if (i == 0 || result.size() == 0)
                    result = matches;
                else
                    result = AmountEntry.sumAll(result, matches);
            }

            // to remove zero or null values
            List<AmountEntry> temp = new ArrayList<>();
            for (int i = 0; result != null && i < result.size(); i++) {
                // Amounts are strings, so only the exact texts "0.0" and "0.00" are dropped here;
                // "0" or "0.000" would be kept.
                if (result.get(i).getAmount() == null || result.get(i).getAmount().equalsIgnoreCase("0.0") || result.get(i).getAmount().equalsIgnoreCase("0.00"))
                    continue;
                temp.add(result.get(i));
            }
            result = temp;
// Catlog result is sent to UI and missing items are sent to UI
            matchedRecipes.postValue(result);
            missingIngredients.postValue(missing);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    class RecipeByIdTask extends AsyncTask<Void, Void, Void> {
        int recipeId;
        RecipeByIdTask(int recipeId) {
            this.recipeId = recipeId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Unscaled values for one recipe, posted exactly as returned, null included.
            List<AmountEntry> result = DatabaseManager.getInstance(application.getApplicationContext()).getNutritionValues(recipeId);
            recipesById.postValue(result);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }
}
