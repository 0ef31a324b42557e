/*
 * Android screen for filtering recipes by diet types and typed ingredients, each of which the user
 * can include or exclude, and then opening a recipe list for the matching ids. onCreate checks the
 * session, binds the layout and starts DietOptionsTask, which loads the diet rows from the
 * database; its UI-thread callback builds the grid adapter and calls restoreSelections to reapply
 * selections passed in the intent. Grid taps and the include/exclude buttons change the activity's
 * selection lists on the UI thread. A search runs RecipeSearchTask on copies of those lists, and
 * its result starts SelectionSyncTask, which adjusts stored diet counts through
 * updateIngredientState. Ingredient typing starts one IngredientSearchTask per text change to fill
 * the suggestion list.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.SearchView;

import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.adapter.TitledItemAdapter;
import cc.seltavik.com.chefchili.adapter.FilterIngredientAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.databinding.IngredientSearchBinding;
import cc.seltavik.com.chefchili.dto.CountResult;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.dto.TitledItem;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides filter specific functionalities.
 */
public class FilterActivity extends CentralizedActivity {

    /**
     * Set by bindViews. Every task reads it in its UI callbacks, so bindViews must run before
     * loadData starts DietOptionsTask.
     */
    private IngredientSearchBinding binding;
    /**
     * Intent extras read in loadData. Later used for the title, the bk_title_filter check and the
     * four selection lists that restoreSelections reads.
     */
    private Bundle extras;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;

    /**
     * Diet rows in grid order, assigned on the DietOptionsTask background thread. It is null until
     * that task finishes, which resetFilterState checks for; onFilterItemClick indexes it by grid
     * position.
     */
    private ArrayList<CountResult> ingredients;
    private FilterIngredientAdapter adapter;
    /**
     * Both tasks are held so onDestroy can cancel them.
     */
    private RecipeSearchTask recipeSearchTask;
    private DietOptionsTask dietOptionsTask;

    /**
     * Passed unchanged to searchIngredients with every query.
     */
    private ArrayList<TitledItem> allIngredients = new ArrayList<>();
    /**
     * Lowercased, trimmed ingredient names. restoreSelections replaces all four lists with the
     * lists from the extras, or with new empty lists.
     */
    private ArrayList<String> selectedIngredients = new ArrayList<>();
    private ArrayList<String> excludedIngredients = new ArrayList<>();
    /**
     * Names of diet rows in state 1 (selected) and state 2 (excluded), kept in step with each
     * row's state by onFilterItemClick.
     */
    private ArrayList<String> selectedDiets = new ArrayList<>();
    private ArrayList<String> excludedDiets = new ArrayList<>();

    /**
     * Diet rows the user toggled since the last sync; SelectionSyncTask sends +1 for each included row
     * and -1 for each excluded row.
     */
    private ArrayList<CountResult> includedItems = new ArrayList<>();
    private ArrayList<CountResult> excludedItems = new ArrayList<>();
    /**
     * Read from the extras in loadData and passed to filterRecipeIds. RecipeSearchTask's own field
     * of the same name does not replace it.
     */
    private RecipeFrom recipeFrom;

    /**
     * Check if a redirect is needed based on the session status.
     *
     * @return true if it achieved the redirect else returns false.
     */
    private boolean redirectIfNeeded() {
        AppSession.installCrashHandler();
        // A launchGuard of 0 sends the app back to the splash screen and closes this screen;
        // onCreate then returns before any view is bound.
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches the default filter ingredients from the DB based on the user diet preference.
     */
    private class DietOptionsTask extends AsyncTask<Object, Object, Object> {
        private final Context context;

        public DietOptionsTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            String preference = GlobalApplication.getFoodPreference(prefs);
            ArrayList<String> diets = new ArrayList<>();
            // The preference chooses which diet names to query. "foodPrefNonVeg" adds two names
            // (vegan, vegetarian), "foodPrefVeg" adds five and "foodPrefVegan" adds six. Any other
            // value adds nothing here, so the list may hold only the beef or pork labels, or
            // nothing at all.
            switch (preference) {
                case "foodPrefNonVeg":
                    diets.add(getString(R.string.type_of_diet_vegan));
                    diets.add(getString(R.string.type_of_diet_vegetarian));
                    break;

                case "foodPrefVeg":
                    diets.add(getString(R.string.type_of_diet_vegetarian));
                    diets.add(getString(R.string.type_of_diet_meat));
                    diets.add(getString(R.string.type_of_diet_poultry));
                    diets.add(getString(R.string.type_of_diet_gamers));
                    diets.add(getString(R.string.type_of_diet_seafood));
                    break;

                case "foodPrefVegan":
                    diets.add(getString(R.string.type_of_diet_vegan));
                    diets.add(getString(R.string.type_of_diet_vegetarian));
                    diets.add(getString(R.string.type_of_diet_meat));
                    diets.add(getString(R.string.type_of_diet_poultry));
                    diets.add(getString(R.string.type_of_diet_gamers));
                    diets.add(getString(R.string.type_of_diet_seafood));
                    break;
            }

            // The beef and pork labels are lowercased before they are added to the same name list
            // as the diet types.
            if (GlobalApplication.hasBeefPreference(prefs)) {
                diets.add(getString(R.string.beef_preference_text).toLowerCase());
            }

            if (GlobalApplication.hasPorkPreference(prefs)) {
                diets.add(getString(R.string.pork_preference_text).toLowerCase());
            }

            // The result is stored in the shared field from the background thread. onPostExecute
            // then reads it on the UI thread after the task completes.
            ingredients = DatabaseManager.getInstance(context).getTypesOfDiet(diets);
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // The adapter wraps the same list that restoreSelections later changes, so a restored
            // state shows once the adapter is set again.
            adapter = new FilterIngredientAdapter(context, ingredients);
            binding.dietTypeGrid.setAdapter(adapter);
            // Must run after the rows exist, because it matches the restored diet names against
            // them.
            restoreSelections();
        }
    }

    /**
     * Performs search with selected filter options and redirects to recipes list activity.
     */
    private class RecipeSearchTask extends AsyncTask<Void, Void, ArrayList<Integer>> {
        /**
         * The task's own holder for the result descriptor. It shadows the activity field, so the
         * assignments in onPostExecute set this field, while doInBackground names
         * FilterActivity.this.recipeFrom explicitly.
         */
        RecipeFrom recipeFrom;
        private final Context context;

        public RecipeSearchTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Integer> doInBackground(Void... voids) {

            // Copies are passed so the background query reads a fixed snapshot while UI taps may
            // still change the live lists.
            return DatabaseManager.getInstance(context).filterRecipeIds(new ArrayList<>(selectedIngredients), new ArrayList<>(excludedIngredients), new ArrayList<>(selectedDiets), new ArrayList<>(excludedDiets), FilterActivity.this.recipeFrom);
        }

        @Override
        protected void onPostExecute(ArrayList<Integer> recipeIDList) {
            super.onPostExecute(recipeIDList);

            binding.progressBar.setVisibility(View.GONE);
            //Sync data to cloud.
            new SelectionSyncTask().execute();
            includedItems.clear();
            excludedItems.clear();
            // A null or empty id list only shows a toast, and this screen stays open.
            if (recipeIDList != null && recipeIDList.size() > 0) {
                Intent intent;
                Bundle bundle = new Bundle();

                // When no criterion is set, the descriptor gets an empty id list instead of the
                // query's ids.
                if (selectedIngredients.size() == 0 && excludedIngredients.size() == 0 && selectedDiets.size() == 0 && excludedDiets.size() == 0) {
                    RecipeFrom.RecipeFromBuilder builder = new RecipeFrom.RecipeFromBuilder("fromFilter");
                    builder.withIds(new ArrayList<Integer>());
                    recipeFrom = builder.build();
                } else {
                    RecipeFrom.RecipeFromBuilder builder = new RecipeFrom.RecipeFromBuilder("fromFilter");
                    builder.withIds(recipeIDList);
                    recipeFrom = builder.build();
                }

                bundle.putParcelable("recipe_from_parcelable", recipeFrom);

                // These four keys are the same ones restoreSelections reads back from extras.
                bundle.putStringArrayList("baseIngredientIdIngredientList", selectedIngredients);
                bundle.putStringArrayList("baseIngredientIdToExcludeList", excludedIngredients);
                bundle.putStringArrayList("typeOfDietIdList", selectedDiets);
                bundle.putStringArrayList("typeOfDietIdListExclude", excludedDiets);
                bundle.putString("title", extras.getString("title"));
                // This puts the filter subtitle into bk_title_filter, the value onSearchClicked
                // compares against.
                bundle.putString("bk_title_filter", getString(R.string.sub_title_filter));

                intent = new Intent(context, RecipeListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                AppUtils.showToast(context, R.string.no_recipes_found);
            }
        }
    }

    /**
     * A new instance runs for each non-empty text change. Each one writes the suggestion list in
     * its own onPostExecute, so the list shows whichever task finishes last.
     */
    private class IngredientSearchTask extends AsyncTask<Void, Void, Void> {

        private final Context context;
        private List<TitledItem> suggestions = new ArrayList<>();
        private final String query;

        public IngredientSearchTask(Context context, String query) {
            this.context = context;
            this.query = query;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // For a null or empty query the suggestions stay an empty list, so onPostExecute hides
            // the list.
            if (query != null && !query.equalsIgnoreCase("")) {
                suggestions = DatabaseManager.getInstance(context).searchIngredients(query, allIngredients);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (suggestions.size() == 0) {
                binding.suggestionList.setAdapter(null);
                binding.suggestionList.setVisibility(View.GONE);
            } else {
                binding.suggestionList.setAdapter(new TitledItemAdapter(suggestions, context));
                binding.suggestionList.setVisibility(View.VISIBLE);
            }
            // The click listener is set again after each result so that clicked positions index
            // this task's suggestions.
            binding.suggestionList.setOnItemClickListener((parent, view, position, id) -> onSuggestionClicked(parent, view, position, id));
        }

        private void onSuggestionClicked(AdapterView<?> parent, View view, int position, long id) {
            AppUtils.hideKeyboard((Activity) context);
            // Puts the chosen title into the search field without submitting it, so the include or
            // exclude button can add it next.
            binding.ingredientSearchView.setQuery(suggestions.get(position).getTitle(), false);
            binding.suggestionList.setVisibility(View.GONE);
        }
    }

    private class SelectionSyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * These copies are taken when the task is constructed, not when it runs, so later clears
         * of the source lists do not affect it.
         */
        private final ArrayList<CountResult> included = new ArrayList<>(includedItems);
        private final ArrayList<CountResult> excluded = new ArrayList<>(excludedItems);

        @Override
        protected Void doInBackground(Void... voids) {
            if (included.size() > 0 || excluded.size() > 0) {
                // Set only when at least one row was toggled since the last search.
                HomeActivity.dietPrefsPending = true;

                for (CountResult ingredient : included) {
                    // Runs on the background thread, so each cloud and database update happens off
                    // the UI thread. Included rows add 1 and excluded rows subtract 1.
                    updateIngredientState(ingredient, +1);
                }
                for (CountResult ingredient : excluded) {
                    updateIngredientState(ingredient, -1);
                }
            }
            return null;
        }
    }


    /**
     * Load activity data and perform initial actions.
     */
    private void loadData() {
        extras = getIntent().getExtras();
        prefs = getPrefs(this);
        prefsEditor = prefs.edit();
        // Sets up the toolbar with the filter subtitle.
        setupToolbarLimitedMarquee(getString(R.string.sub_title_filter), true, null, null);
        recipeFrom = extras.getParcelable("recipe_from_parcelable");

        binding.dietTypeGrid.setExpanded(true);
        binding.ingredientSearchView.setQueryHint(getString(R.string.filter_ingredient_name_hint));
        //Show guide message to user when user enters this page first time.
        if (prefs.getBoolean("filter_page_opened_first_time", true)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.filter_msg)
                    .setPositiveButton(R.string.ok_title_case, (dialog, which) -> dialog.dismiss()).show();
            prefsEditor.putBoolean("filter_page_opened_first_time", false).apply();
        }
        dietOptionsTask = new DietOptionsTask(this);
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // waiting behind them on the default serial executor.
        dietOptionsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Initial setup for bindings.
     */
    private void bindViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_filter_layout);
    }

    /**
     * Sets the click, scroll and query listeners of the filter views.
     */
    private void setListeners() {

        binding.dietTypeGrid.setOnItemClickListener((parent, view, position, id) ->
                onFilterItemClick(parent, view, position, id));
        binding.resetButton.setOnClickListener(view -> onResetClicked(view));
        binding.clearAllButton.setOnClickListener(view -> onClearAllClicked(view));

        binding.suggestionList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // A touch scroll of the suggestions removes focus from the search view.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    binding.ingredientSearchView.clearFocus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        binding.ingredientSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView. Adding an ingredient
                // happens only through the include and exclude buttons.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text hides the suggestions without starting a search.
                if (newText == null || newText.equalsIgnoreCase("")) {
                    binding.suggestionList.setVisibility(View.GONE);
                } else {
                    new IngredientSearchTask(FilterActivity.this, newText).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                return false;
            }
        });

        binding.includeIngredientButton.setOnClickListener(view -> onAddIngredientClicked(view));
        binding.excludeIngredientButton.setOnClickListener(view -> onAddExcludedIngredientClicked(view));
        binding.searchButton.setOnClickListener(view -> onSearchClicked(view));
    }

    /**
     * Cycles the clicked diet type through default, selected and excluded states.
     */
    private void onFilterItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The flag is cleared only by the dialog's OK button in dismissFirstTimeDialog. Because
        // the dialog cannot be cancelled, it appears on every tap until OK is pressed.
        if (prefs.getBoolean("first_item_tod_filter_select", true)) {
            new AlertDialog.Builder(FilterActivity.this)
                    .setMessage(R.string.type_of_diet_filter_select_msg)
                    .setPositiveButton(R.string.ok_title_case, (dialog, which) ->
                            dismissFirstTimeDialog(dialog, which))
                    .setCancelable(false).show();
        }
        // Each tap cycles the row 0 → 1 → 2 → 0. For example, three taps on one row first add its
        // name to selectedDiets and includedItems, then move it to excludedDiets and
        // excludedItems, and then remove it from both, leaving nothing to sync for that row.
        switch (ingredients.get(position).getState()) {
            case 0:
                ingredients.get(position).setState(1);
                selectedDiets.add(ingredients.get(position).getName());
                view.setBackgroundResource(R.drawable.fiter_item_selector_selected);
                includedItems.add(ingredients.get(position));
                break;
            case 1:
                ingredients.get(position).setState(2);
                // remove(Object) drops only the first matching name.
                selectedDiets.remove(ingredients.get(position).getName());
                excludedDiets.add(ingredients.get(position).getName());
                view.setBackgroundResource(R.drawable.fiter_item_selector_excluded);
                includedItems.remove(ingredients.get(position));
                excludedItems.add(ingredients.get(position));
                break;
            case 2:
                ingredients.get(position).setState(0);
                excludedDiets.remove(ingredients.get(position).getName());
                view.setBackgroundResource(R.drawable.fiter_tem_selector_default);
                excludedItems.remove(ingredients.get(position));
                break;
            default:
                break;
        }
    }

    /**
     * Reset user action to default state.
     */
    private void onResetClicked(View view) {
        resetFilterState();
    }

    /**
     * Clears all ingredient entries and the search field.
     */
    private void onClearAllClicked(View view) {
        // Only the ingredient entries are cleared. Diet selections and the sync lists stay as they
        // are.
        binding.includedIngredientsText.setText("");
        binding.excludedIngredientsText.setText("");
        excludedIngredients.clear();
        selectedIngredients.clear();
        binding.includedIngredientsLayout.setVisibility(View.GONE);
        binding.excludedIngredientsLayout.setVisibility(View.GONE);
        binding.ingredientSearchView.setQuery("", false);
        binding.ingredientSearchView.clearFocus();
        binding.ingredientSearchView.setIconified(true);
        binding.suggestionList.setVisibility(View.GONE);
    }

    /**
     * Add user selected item to ingredient text field.
     */
    private void onAddIngredientClicked(View view) {

        // The query is lowercased and trimmed before every use. An empty or blank query shows a
        // toast and clears the field instead.
        if (!binding.ingredientSearchView.getQuery().toString().toLowerCase().trim().equalsIgnoreCase("")) {
            // A name already in either list is refused, so one ingredient can never be both
            // included and excluded.
            if (!excludedIngredients.contains(binding.ingredientSearchView.getQuery().toString().toLowerCase().trim()) && !selectedIngredients.contains(binding.ingredientSearchView.getQuery().toString().toLowerCase().trim())) {
                String oldValue = binding.includedIngredientsText.getText().toString().trim().toLowerCase();
                String newValue = binding.ingredientSearchView.getQuery().toString().toLowerCase().trim();
                // Appends with a comma separator. For example, existing text "salt" plus query "
                // Pepper " gives "salt, pepper".
                binding.includedIngredientsText.setText(!oldValue.equalsIgnoreCase("") ? (oldValue + ", " + newValue) : newValue);
                selectedIngredients.add(binding.ingredientSearchView.getQuery().toString().toLowerCase().trim());
                binding.ingredientSearchView.setQuery("", false);
                binding.suggestionList.setVisibility(View.GONE);
                binding.includedIngredientsLayout.setVisibility(View.VISIBLE);

                // An empty excluded block is made INVISIBLE rather than GONE, so it keeps its
                // place in the layout.
                if (binding.excludedIngredientsText.getText().toString() == null || binding.excludedIngredientsText.getText().toString().equalsIgnoreCase("")) {
                    binding.excludedIngredientsLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                AppUtils.showToast(this, R.string.ingredient_already_added);
            }
        } else {
            showEnterTextMessage();
            binding.ingredientSearchView.setQuery("", false);
            binding.suggestionList.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the user entered text to the excluded ingredients field.
     */
    private void onAddExcludedIngredientClicked(View view) {
        if (!binding.ingredientSearchView.getQuery().toString().trim().toLowerCase().equalsIgnoreCase("")) {
            if (!excludedIngredients.contains(binding.ingredientSearchView.getQuery().toString().toLowerCase().trim()) && !selectedIngredients.contains(binding.ingredientSearchView.getQuery().toString().toLowerCase().trim())) {
                // Same joining as the include path. For example, existing "nuts" plus query "Milk"
                // gives "nuts, milk".
                binding.excludedIngredientsText.setText(binding.excludedIngredientsText.getText().toString().toLowerCase().trim().equalsIgnoreCase("") ? binding.ingredientSearchView.getQuery().toString().toLowerCase().trim() : binding.excludedIngredientsText.getText().toString().trim() + ", " + binding.ingredientSearchView.getQuery().toString().toLowerCase().trim());
                excludedIngredients.add(binding.ingredientSearchView.getQuery().toString().toLowerCase().trim());
                binding.ingredientSearchView.setQuery("", false);
                binding.suggestionList.setVisibility(View.INVISIBLE);
                binding.excludedIngredientsLayout.setVisibility(View.VISIBLE);
                if (binding.includedIngredientsText.getText().toString() == null || binding.includedIngredientsText.getText().toString().equalsIgnoreCase("")) {
                    binding.includedIngredientsLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                AppUtils.showToast(this, R.string.ingredient_already_added);
            }
        } else {
            showEnterTextMessage();
            binding.ingredientSearchView.setQuery("", false);
            binding.suggestionList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Search for recipes based on the various filter criteria and redirect to recipes list activity if any records found.
     */
    private void onSearchClicked(View view) {
        // The empty-criteria check is skipped only when the extras' bk_title_filter equals the
        // filter subtitle. In that case a search with no criteria runs, and RecipeSearchTask
        // builds an empty id list.
        if (!extras.getString("bk_title_filter", "").equalsIgnoreCase(getString(R.string.sub_title_filter))) {
            if ((selectedIngredients == null || selectedIngredients.size() <= 0) && (excludedIngredients == null || excludedIngredients.size() <= 0) && (selectedDiets == null || selectedDiets.size() <= 0) && (excludedDiets == null || excludedDiets.size() <= 0)) {
                AppUtils.showToast(this, R.string.choose_dietary_needs_or_ingredients);
                return;
            }
        }
        // A new task is started and stored for each tap, and onDestroy cancels the latest one.
        recipeSearchTask = new RecipeSearchTask(this);
        recipeSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Dismiss first time dialog box and save first time dialog has been opened in the shared preference.
     */
    private void dismissFirstTimeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only the OK button stores the flag as false, which ends the per-tap guide dialog.
        prefsEditor.putBoolean("first_item_tod_filter_select", false).apply();
    }

    /**
     * Restores the diet and ingredient selections passed in the intent extras.
     */
    private void restoreSelections() {

        // The extras are read only after the diet rows have loaded.
        if (extras != null) {
            // getStringArrayList returns null for an absent key. Each null list is replaced with a
            // new empty list below, so the later add and remove calls always have a list.
            selectedIngredients = extras.getStringArrayList("baseIngredientIdIngredientList");
            excludedIngredients = extras.getStringArrayList("baseIngredientIdToExcludeList");
            selectedDiets = extras.getStringArrayList("typeOfDietIdList");
            excludedDiets = extras.getStringArrayList("typeOfDietIdListExclude");

            StringBuilder selectedIngredientString = new StringBuilder("");
            StringBuilder excludedIngredientString = new StringBuilder("");

            // Set when either diet list came in the extras, so the grid adapter is set again to
            // redraw the restored states.
            boolean viewAdapterFlag = false;

            if (selectedDiets != null) {
                viewAdapterFlag = true;
                for (String selectedDiet : selectedDiets) {
                    // Matching ignores case and stops at the first matching row. A restored name
                    // with no matching row stays in the list but marks no row.
                    for (CountResult ingredient : ingredients) {
                        if (selectedDiet.equalsIgnoreCase(ingredient.getName())) {
                            // Restored rows are not added to includedItems or excludedItems, so
                            // the next sync counts only taps made on this screen.
                            ingredient.setState(1);
                            break;
                        }
                    }
                }
            } else {
                selectedDiets = new ArrayList<>();
            }

            if (excludedDiets != null) {
                viewAdapterFlag = true;
                for (String excludedDiet : excludedDiets) {
                    for (CountResult ingredient : ingredients) {
                        if (excludedDiet.equalsIgnoreCase(ingredient.getName())) {
                            ingredient.setState(2);
                            break;
                        }
                    }
                }
            } else {
                excludedDiets = new ArrayList<>();
            }

            if (viewAdapterFlag) {
                binding.dietTypeGrid.setAdapter(adapter);
            }

            // Joins the names with ", ". For example, ["rice", "egg"] becomes "rice, egg".
            if (selectedIngredients != null && selectedIngredients.size() > 0) {
                for (int i = 0; i < selectedIngredients.size(); i++) {

                    if (i > 0) {
                        selectedIngredientString.append(", ");
                    }

                    selectedIngredientString.append(selectedIngredients.get(i));

                }

                binding.ingredientSearchView.setQuery("", false);
                binding.suggestionList.setVisibility(View.INVISIBLE);
                binding.includedIngredientsLayout.setVisibility(View.VISIBLE);

            } else {
                selectedIngredients = new ArrayList<>();
            }

            if (excludedIngredients != null && excludedIngredients.size() > 0) {

                for (int i = 0; i < excludedIngredients.size(); i++) {

                    if (i > 0) {
                        excludedIngredientString.append(", ");
                    }

                    excludedIngredientString.append(excludedIngredients.get(i));

                }
                binding.ingredientSearchView.setQuery("", false);
                binding.suggestionList.setVisibility(View.INVISIBLE);
                binding.excludedIngredientsLayout.setVisibility(View.VISIBLE);
            } else {
                excludedIngredients = new ArrayList<>();
            }

            binding.includedIngredientsText.setText(selectedIngredientString.toString());
            binding.excludedIngredientsText.setText(excludedIngredientString.toString());

            // When both texts are empty, both blocks are GONE. When only one is empty, that block
            // is INVISIBLE so the other keeps its position.
            if (binding.includedIngredientsText.getText().toString().equalsIgnoreCase("") && binding.excludedIngredientsText.getText().toString().equalsIgnoreCase("")) {
                binding.excludedIngredientsLayout.setVisibility(View.GONE);
                binding.includedIngredientsLayout.setVisibility(View.GONE);
            } else {
                if (binding.excludedIngredientsText.getText().toString().equalsIgnoreCase("")) {
                    binding.excludedIngredientsLayout.setVisibility(View.INVISIBLE);
                }
                if (binding.includedIngredientsText.getText().toString().equalsIgnoreCase("")) {
                    binding.includedIngredientsLayout.setVisibility(View.INVISIBLE);
                }
            }

        }

    }

    private void showEnterTextMessage() {
        AppUtils.showToast(this, R.string.enter_text_msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt a running background step. IngredientSearchTask and
        // SelectionSyncTask instances are not held, so they are not cancelled here.
        if (dietOptionsTask != null && !dietOptionsTask.isCancelled()) {
            dietOptionsTask.cancel(true);
        }
        if (recipeSearchTask != null && !recipeSearchTask.isCancelled()) {
            recipeSearchTask.cancel(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning early skips binding, data loading and listeners on the redirect path, where
        // binding stays null.
        if (redirectIfNeeded()) return;
        bindViews();
        // loadData needs the binding created just above, and setListeners attaches to the same
        // binding.
        loadData();
        setListeners();
    }

    /**
     * Reset the diet type selections.
     */
    private void resetFilterState() {
        // Null until DietOptionsTask has finished, in which case there is nothing to reset.
        if (ingredients == null) {
            return;
        }
        for (CountResult ingredient : ingredients) {
            ingredient.setState(0);
        }
        // Setting the adapter again redraws every row in state 0.
        binding.dietTypeGrid.setAdapter(adapter);
        selectedDiets.clear();
        excludedDiets.clear();
        // Clearing these means toggles made before the reset are never synced.
        includedItems.clear();
        excludedItems.clear();
    }

    /**
     * Updates the stored count of the diet item in the local DB and in the cloud as well.
     *
     * @param item     Item containing information about the diet type.
     * @param quantity The quantity to update.
     */
    public void updateIngredientState(CountResult item, int quantity) {
        // A failure in the cloud update is only logged, and the local count is still updated.
        if (isFirebaseLogin()) {
            try {
                CloudSync.updateDietPreference(this, item.getId(), quantity, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RecipeDatabase dao = GlobalApplication.getRecipeDatabase();
        try {
            CountResult updatedItem = new CountResult();
            updatedItem.setId(item.getId());
            updatedItem.setName(item.getName());
            updatedItem.setState(item.getState());

            // Sign changes restart the count instead of adding to it. For example, old -3 with +1
            // gives 1; old 4 with -1 gives -1; old 2 with +1 gives 3; old 0 with -1 gives -1.
            int oldQuantityResult = dao.getDietCount(item.getId());
            if (oldQuantityResult < 0 && quantity > 0) {
                updatedItem.setCount(quantity);
            } else if (oldQuantityResult > 0 && quantity < 0) {
                updatedItem.setCount(quantity);
            } else {
                updatedItem.setCount(oldQuantityResult + quantity);
            }
            // The saved row keeps the item's id, name and current state together with the new
            // count.
            dao.saveDietCount(updatedItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
