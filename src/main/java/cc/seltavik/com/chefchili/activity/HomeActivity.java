package cc.seltavik.com.chefchili.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.adapter.HealthMetricsAdapter;
import cc.seltavik.com.chefchili.adapter.HealthWellnessAdapter;
import cc.seltavik.com.chefchili.adapter.HomeCategoryAdapter;
import cc.seltavik.com.chefchili.adapter.HomeRecipeAdapter;
import cc.seltavik.com.chefchili.adapter.TipsCookWithAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.databinding.MainDrawerBinding;
import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.dto.CountResult;
import cc.seltavik.com.chefchili.dto.HealthMetric;
import cc.seltavik.com.chefchili.dto.HomeCategory;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.services.UploadContributionToFirebaseService;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;
import cc.seltavik.com.chefchili.utils.RewardedAdHelper;
import cc.seltavik.com.chefchili.viewmodel.ItemListViewModel;
import cc.seltavik.com.chefchili.viewmodel.RecipeListViewModel;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Home screen opened by SplashActivity (request code 310) and by the drawer's home item. It fills
 * the home lists, starts the base-class jobs no other screen starts (cross-app observers, in-app
 * update, review relation sync), opens what a notification asked for, and asks before the app
 * exits.
 */
public class HomeActivity extends CentralizedActivity {

    /**
     * Shared rewarded-ad helper used by the other screens to reset daily limits or unlock recipes.
     * RewardedAdHelper keeps the first context it is given, so the home screen creates it.
     */
    public static RewardedAdHelper userSession;

    /**
     * Set by FilterActivity when the diet preference counts changed. applyPendingSelections then
     * reloads the diet list and clears it.
     */
    public static boolean dietPrefsPending;

    /**
     * Request code of the exit dialog; its is_to_app_exit result is handed on to SplashActivity.
     */
    private static final int REQUEST_APP_EXIT = 311;

    private MainDrawerBinding binding;
    private SharedPreferences prefs;
    private RecipeListViewModel recipeListViewModel;
    private RecipeListViewModel recommendedViewModel;
    private RecipeListViewModel dietRecipesViewModel;
    /**
     * Replaced each time the categories LiveData posts; the tile click reads the list current at
     * tap time.
     */
    private ArrayList<HomeCategory> homeCategories = new ArrayList<>();
    /**
     * Filled by showHealthTiles. loadDietPrefs reads it to name preferences synced from the cloud,
     * and while it is empty those labels stay null.
     */
    private ArrayList<CountResult> dietTypes = new ArrayList<>();

    /**
     * Drawer items the tips and cook-with tiles open, in tile order.
     */
    private final int[] tipsCookWithItems = {R.id.nav_tips, R.id.nav_cook_with};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Started without the splash (launchGuard 0), the app goes back through it first.
        AppSession.installCrashHandler();
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.home_activity_new);
        // Tiles call this same handler through openDrawerItem, so a tile opens the same screen as
        // its drawer item.
        binding.navigationView.setNavigationItemSelectedListener(this);
        prefs = getPrefs(this);

        // Premium users get no ad container. If setting it up fails, the failure is logged and the
        // screen carries on.
        if (!GlobalApplication.isPremium(prefs)) {
            try {
                initAdContainer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        userSession = RewardedAdHelper.getInstance(this);
        // Every start passes through here before a favourite can be toggled on any screen.
        if (recipeViewCounts == null) {
            recipeViewCounts = new ArrayList<>();
        }

        // Scoped to this activity, so the view models and their LiveData survive a configuration
        // change.
        ViewModelProvider provider = new ViewModelProvider(this);
        recipeListViewModel = provider.get(RecipeListViewModel.class);
        // Separate instances, because the ranked and search loads of one instance cancel each
        // other and the two popular loads post to the same list.
        recommendedViewModel = provider.get("recommended", RecipeListViewModel.class);
        dietRecipesViewModel = provider.get("diet_recipes", RecipeListViewModel.class);

        initHomeLists();
        // Called on the main thread, runOnUiThread runs showHealthTiles at once, so dietTypes is
        // filled before loadDietPrefs reads it.
        loadHomeUiData();
        loadDietPrefs();

        initDataObservers();
        checkInAppUpdate();
        syncReviewRelation();
        // contributions saved while offline are sent now
        if (AppUtils.isNetworkAvailable(this)) {
            UploadContributionToFirebaseService.enqueueSavedUploads(this);
        }

        // Runs last, so a recipe or list opened from a notification starts on top of the filled
        // home screen.
        handleNotificationExtras(getIntent().getExtras());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // binding stays null when onCreate redirected to the splash.
        if (binding == null) return;
        // Rebuilt on every resume, so the drawer header follows a sign-in made meanwhile.
        setupToolbarLimitedMarquee(getString(R.string.app_name), true, binding.drawerLayout, binding.toolbar);
        showUserSection();
        applyPendingSelections();
    }

    /**
     * The greeting at the top of the home follows the sign-in state like the drawer header; its
     * sign-in button opens the same login dialog.
     */
    private void showUserSection() {
        // labelText is the sign-in button set up in initHomeLists; it is hidden once the user is
        // signed in.
        if (isFirebaseLogin()) {
            binding.countText.setText(CloudSync.currentUserDisplayName(this));
            binding.labelText.setVisibility(View.GONE);
        } else {
            binding.countText.setText(getString(R.string.hello_signin_text));
            binding.labelText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(this).logEvent("HomeActivity Page");
    }

    /**
     * Back closes an open drawer; otherwise it opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (binding != null && binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            startActivityForResult(new Intent(this, AppExitActivity.class), REQUEST_APP_EXIT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed exit is handed on, so SplashActivity's request code 310 handler ends the app.
        if (requestCode == REQUEST_APP_EXIT && data != null && data.getBooleanExtra("is_to_app_exit", false)) {
            Intent result = new Intent();
            result.putExtra("is_to_app_exit", true);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    public boolean isSignedIn() {
        return isFirebaseLogin();
    }

    /**
     * Applies what other screens left pending: the diet preferences changed by FilterActivity.
     */
    public void applyPendingSelections() {
        // The flag is cleared first, so each change triggers one reload.
        if (dietPrefsPending) {
            dietPrefsPending = false;
            loadDietPrefs();
        }
    }

    /**
     * Every home row scrolls sideways. Nested scrolling is off on each row, leaving vertical
     * scrolling to the page around them.
     */
    private void initHomeLists() {
        RecyclerView[] lists = {binding.recipesRecyclerView, binding.categoriesRecyclerView,
                binding.bottomRecyclerView, binding.listRecyclerView, binding.gridRecyclerView,
                binding.recentRecyclerView, binding.searchRecyclerView, binding.favoritesRecyclerView,
                binding.menuRecyclerView};
        for (RecyclerView list : lists) {
            list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            list.setNestedScrollingEnabled(false);
        }
        binding.emptyLayout.setOnClickListener(v -> openDrawerItem(R.id.nav_all_recipes));
        binding.labelText.setOnClickListener(v -> showLoginDialog(true, null, null, true, true, new FirebaseLoginCallback(this)));
    }

    /**
     * Loads the home categories, the recipe rows and the tiles. Also called after the favourites
     * sync that follows a sign-in, whose callback may run off the main thread; the lists are
     * observed on the main thread.
     */
    public void loadHomeUiData() {
        // On the main thread this runs at once, as onCreate relies on; from any other thread it is
        // queued.
        runOnUiThread(this::showHomeUiData);
    }

    private void showHomeUiData() {
        // A sign-in callback may arrive after the screen has started closing.
        if (binding == null || isFinishing()) return;

        LiveData<ArrayList<HomeCategory>> categories = new ViewModelProvider(this).get(ItemListViewModel.class).loadItems();
        // This runs again after a sign-in. Clearing this owner's observers first keeps one
        // observer per LiveData, so each post builds one adapter.
        categories.removeObservers(this);
        categories.observe(this, this::showCategories);

        // The ranked row gets the trailing all-recipes tile and stays visible even when empty.
        observeRecipes(recipeListViewModel.getRankedRecipes(), binding.categoriesRecyclerView, null, true);
        observeRecipes(recommendedViewModel.getRandomPopularRecipes(), binding.gridRecyclerView, binding.headerText, false);
        // The cloud lists post nothing when offline, so random picks are shown instead.
        if (AppUtils.isNetworkAvailable(this)) {
            observeRecipes(recipeListViewModel.loadTrendingRecipes(), binding.bottomRecyclerView, binding.bottomLayout, false);
            observeRecipes(recipeListViewModel.getPopularRecipes(), binding.listRecyclerView, binding.footerLayout, false);
        } else {
            observeRecipes(recipeListViewModel.loadRandomTrendingRecipes(), binding.bottomRecyclerView, binding.bottomLayout, false);
            observeRecipes(recipeListViewModel.getRandomPopularRecipes(), binding.listRecyclerView, binding.footerLayout, false);
        }

        showHealthTiles();
    }

    /**
     * Shows recipes of the diets the user prefers most (positive counts in the diet preference
     * table); the row is hidden while there are none.
     */
    public void loadDietPrefs() {
        // Each call runs the query on a new single-thread executor and posts the result back to
        // the main thread.
        if (binding == null) return;
        Executors.newSingleThreadExecutor().execute(() -> {
            ArrayList<String> includedDiets = new ArrayList<>();
            ArrayList<String> excludedDiets = new ArrayList<>();
            ArrayList<Integer> recipeIds = new ArrayList<>();
            try {
                // Sorted on a copy, highest count first.
                List<CountResult> dietCounts = new ArrayList<>(GlobalApplication.getRecipeDao().getCountResults());
                // Comparing b to a sorts in descending order: counts 2, -1 and 5 become 5, 2, -1.
                Collections.sort(dietCounts, (a, b) -> Integer.compare(b.getCount(), a.getCount()));
                // filterRecipeIds requires every included diet, so only the most preferred one is
                // included; every disliked diet (negative count) is excluded.
                for (CountResult diet : dietCounts) {
                    // a preference synced from the cloud holds the diet's id alone: name it by its
                    // type, as the diet tiles read them
                    for (CountResult type : dietTypes) {
                        if (diet.getLabel() == null && type.getId() == diet.getId()) diet.setLabel(type.getLabel());
                    }
                    // With counts 5, 2, 0 and -1, only the diet at 5 is included, 2 and 0 are
                    // skipped, and the diet at -1 is excluded.
                    if (diet.getCount() > 0 && includedDiets.isEmpty()) {
                        includedDiets.add(diet.getLabel());
                    } else if (diet.getCount() < 0) {
                        excludedDiets.add(diet.getLabel());
                    }
                }
                // With no preferred diet nothing is queried, so the ids stay empty and the row is
                // hidden.
                if (includedDiets.size() > 0) {
                    recipeIds = DatabaseManager.getInstance(this).filterRecipeIds(new ArrayList<>(), new ArrayList<>(),
                            includedDiets, excludedDiets, new RecipeFrom.RecipeFromBuilder("AllRecipes").build());
                }
            } catch (Exception e) {
                // After a failure the empty id list is shown, which hides the row.
                e.printStackTrace();
            }
            // recipeIds is reassigned above, so a final copy is needed for the lambda to capture
            // it.
            final ArrayList<Integer> ids = recipeIds;
            runOnUiThread(() -> showDietRecipes(ids));
        });
    }

    /**
     * Hides the diet row when there are no ids; otherwise loads those recipes into it.
     */
    private void showDietRecipes(ArrayList<Integer> recipeIds) {
        // The query may finish after the screen has started closing.
        if (isFinishing()) return;
        if (recipeIds.size() == 0) {
            // emptyText serves as this row's header; observeRecipes is given it as the header.
            binding.emptyText.setVisibility(View.GONE);
            binding.recentRecyclerView.setVisibility(View.GONE);
            return;
        }
        RecipeFrom.RecipeFromBuilder builder = new RecipeFrom.RecipeFromBuilder("healthyDietPref");
        builder.withIds(recipeIds);
        // Status 1 with sort 0 orders by rank, highest first.
        observeRecipes(dietRecipesViewModel.searchRecipes(builder.build(), 1, 0, null, null),
                binding.recentRecyclerView, binding.emptyText, false);
    }

    private void showCategories(ArrayList<HomeCategory> categories) {
        if (categories == null) return;
        homeCategories = categories;
        binding.recipesRecyclerView.setAdapter(new HomeCategoryAdapter(this, homeCategories,
                (view, position) -> openCategory(homeCategories.get(position))));
    }

    /**
     * A category opens the screen the drawer opens for the same table.
     */
    private void openCategory(HomeCategory category) {
        // A null table name falls to the default, all recipes; a switch on a null String would
        // throw.
        String tableName = category.getTableName() == null ? "" : category.getTableName();
        switch (tableName) {
            case "course":
                openDrawerItem(R.id.nav_course);
                break;
            case "food_type":
                openDrawerItem(R.id.nav_food_type);
                break;
            case "action":
                openDrawerItem(R.id.nav_cooking_type);
                break;
            case "taste_bud":
                openDrawerItem(R.id.nav_taste_bud);
                break;
            case "tbl_base_appliances":
                openDrawerItem(R.id.nav_appliance);
                break;
            default:
                openDrawerItem(R.id.nav_all_recipes);
                break;
        }
    }

    private void openDrawerItem(int itemId) {
        onNavigationItemSelected(binding.navigationView.getMenu().findItem(itemId));
    }

    /**
     * Shows each posted list in its row; an empty list hides the row and its header.
     */
    private void observeRecipes(LiveData<ArrayList<CatalogEntry>> liveData, RecyclerView list, View header, boolean showAllTile) {
        // Cleared first so a repeated load leaves one observer on this LiveData.
        liveData.removeObservers(this);
        liveData.observe(this, recipes -> {
            if (recipes == null) return;
            // Each row shows at most 10 recipes.
            ArrayList<CatalogEntry> shown = new ArrayList<>(recipes.subList(0, Math.min(10, recipes.size())));
            // showAllTile keeps a row visible even when it is empty, so the ranked row can show
            // just its trailing tile.
            int visibility = shown.size() > 0 || showAllTile ? View.VISIBLE : View.GONE;
            list.setVisibility(visibility);
            if (header != null) header.setVisibility(visibility);
            // The click passes shown, so the detail screen pages through at most the 10 recipes of
            // the row.
            list.setAdapter(new HomeRecipeAdapter(this, shown, true, false, showAllTile,
                    (view, position, allItemSelected) -> openRecipe(shown, position, allItemSelected)));
        });
    }

    /**
     * Opens the recipe in the detail screen, which pages through the rest of its row; the trailing
     * tile opens all recipes.
     */
    private void openRecipe(ArrayList<CatalogEntry> recipes, int position, boolean allItemSelected) {
        if (allItemSelected) {
            openDrawerItem(R.id.nav_all_recipes);
            return;
        }
        // The ids keep the row's order, so position still points at the tapped recipe.
        ArrayList<Integer> recipeIds = new ArrayList<>();
        for (CatalogEntry recipe : recipes) {
            recipeIds.add(recipe.getCode());
        }
        openRecipeDetail(recipeIds, position);
    }

    /**
     * Opens the detail screen at position within recipeIds; recipe_count is always the size of the
     * list.
     */
    private void openRecipeDetail(ArrayList<Integer> recipeIds, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("selectedRecipePos", position);
        bundle.putInt("recipe_count", recipeIds.size());
        bundle.putIntegerArrayList("recipe_id_list", recipeIds);
        Intent intent = new Intent(this, RecipeDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Fills the tile rows: the BMI metric with the last value BmiCalculator stored, tips and
     * cook-with, and the types of diet.
     */
    private void showHealthTiles() {
        ArrayList<HealthMetric> metrics = new ArrayList<>();
        // A null value means no BMI has been stored yet. The tile then asks the user to calculate
        // one instead of showing a date, and bmiTime goes unused.
        String bmiValue = prefs.getString("sp_bmi_last_calculated_value", null);
        long bmiTime = prefs.getLong("sp_bmi_last_calculated_time", 0);
        metrics.add(new HealthMetric(getString(R.string.bmi_calc),
                bmiValue == null ? getString(R.string.calculate_your_bmi_text) : AppUtils.formatDate(new Date(bmiTime), false),
                bmiValue == null ? "" : bmiValue,
                R.drawable.icn_bmi_healthy_male, R.color.headerColor, true));
        // The metric list has one tile, and any tap on it opens the BMI calculator.
        binding.favoritesRecyclerView.setAdapter(new HealthMetricsAdapter(this, metrics,
                (view, position) -> openDrawerItem(R.id.nav_bmi_calc)));

        ArrayList<HealthMetric> tipsCookWith = new ArrayList<>();
        tipsCookWith.add(new HealthMetric(getString(R.string.sub_title_tips), "", "",
                R.drawable.icn_nav_tips, R.color.headerColor, true));
        tipsCookWith.add(new HealthMetric(getString(R.string.sub_title_cook_with), "", "",
                R.drawable.icn_nav_cook_with, R.color.headerColor, true));
        binding.searchRecyclerView.setAdapter(new TipsCookWithAdapter(this, tipsCookWith,
                (view, position) -> openDrawerItem(tipsCookWithItems[position])));

        dietTypes = DatabaseManager.getInstance(this).getTypesOfDiet(null);
        ArrayList<HealthMetric> dietTiles = new ArrayList<>();
        for (CountResult diet : dietTypes) {
            dietTiles.add(new HealthMetric(diet.getLabel(), "", "",
                    R.drawable.icn_nav_food_type, R.color.lightGrey_darkGrey, true));
        }
        binding.menuRecyclerView.setAdapter(new HealthWellnessAdapter(this, dietTiles,
                (view, position) -> openDietRecipes(dietTypes.get(position).getLabel())));
    }

    /**
     * Lists the recipes of one diet type, passing its name both as the type_of_diet title and as
     * the screen title.
     */
    private void openDietRecipes(String dietName) {
        HashMap<String, String> titles = new HashMap<>();
        titles.put("type_of_diet", dietName);
        RecipeFrom.RecipeFromBuilder builder = new RecipeFrom.RecipeFromBuilder("typeOfDiet");
        builder.withTitles(titles);
        Bundle bundle = new Bundle();
        bundle.putParcelable("recipe_from_parcelable", builder.build());
        bundle.putString("title", dietName);
        bundle.putBoolean("bk_check_keto_phase", true);
        Intent intent = new Intent(this, RecipeListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens what SplashActivity passed on from a notification: a recipe (FCM "entity" or
     * "entityId"), the recipes of a menu-planner alarm, or the Thanksgiving message. After a data
     * update, the diet preferences are synced again for a signed-in user.
     */
    private void handleNotificationExtras(Bundle extras) {
        if (extras == null) return;

        // entity wins over entityId when both are set.
        String entity = extras.getString("entity", extras.getString("entityId"));
        if (entity != null && !entity.trim().equalsIgnoreCase("")) {
            // "recipe_42" and "42" both give 42, while "recipe_" fails to parse and opens nothing.
            try {
                // Accepts a plain id or an entity name ending in "_<id>".
                int recipeId = Integer.parseInt(entity.substring(entity.lastIndexOf('_') + 1).trim());
                ArrayList<Integer> recipeIds = new ArrayList<>();
                recipeIds.add(recipeId);
                openRecipeDetail(recipeIds, 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (extras.getBoolean("fromMenuPlammerAlarm", false)) {
            // The insistent alarm notification is dismissed once its recipes are opened.
            AppUtils.cancelNotification(this, extras.getInt("notification_id_menu_planner", 1545));
            ArrayList<Integer> recipeIds = new ArrayList<>();
            String recipes = extras.getString("recipeids");
            if (recipes != null) {
                // The ids are split on "|": "12|x|7" opens 12 and 7, and the unparsable part is
                // skipped.
                for (String itemCode : recipes.split("\\|")) {
                    try {
                        recipeIds.add(Integer.parseInt(itemCode.trim()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Nothing opens when no id could be parsed.
            if (recipeIds.size() > 0) {
                RecipeFrom.RecipeFromBuilder builder = new RecipeFrom.RecipeFromBuilder("fromMenuPlammerAlarm");
                builder.withIds(recipeIds);
                Bundle bundle = new Bundle();
                bundle.putParcelable("recipe_from_parcelable", builder.build());
                bundle.putString("title", getString(R.string.sub_title_remove_planned_menu));
                Intent intent = new Intent(this, RecipeListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

        if (extras.getBoolean("thnaksgiving", false)) {
            String[] messages = getResources().getStringArray(R.array.thanks_giving_msgs);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.thanksgiving_title)
                    .setMessage(messages[AppUtils.randomInt(0, messages.length - 1)])
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }

        // The extraction cleared "sp_is_type_of_diet_pref_sync"; the same sync as after a sign-in
        // brings the diet preferences back.
        if (extras.getBoolean("bk_db_update_available", false) && isFirebaseLogin()
                && !prefs.getBoolean("sp_is_type_of_diet_pref_sync", false)) {
            syncDietPrefs();
        }
    }
}
