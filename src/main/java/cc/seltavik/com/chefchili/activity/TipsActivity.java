/*
 * Shows cooking tips as tabs in a ViewPager. A base-ingredient id can narrow the tips, and a
 * search query can filter them. onCreate first checks the session guard, then binds the layout,
 * and setupViews sets up ads, the background, the toolbar and the premium banner before setupTabs
 * starts the first LoadTipsTask. Each LoadTipsTask reads tip subcategories from DatabaseManager
 * and builds a TipsPagerAdapter off the UI thread, then installs it in onPostExecute. Search edits
 * and loadTips cancel the current task through the shared loadTask field before starting a new
 * one. onStart counts visits and may offer premium.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.seltavik.cc.street_food.R;

import cc.seltavik.com.chefchili.adapter.TipsPagerAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.databinding.TabbedPagerBinding;
import cc.seltavik.com.chefchili.dto.IngredientBundle;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TipsActivity extends CentralizedActivity {
    /**
     * Package-private so PremiumClickHandler can toggle benefitsMsgsText.
     */
    TabbedPagerBinding binding;
    private TipsPagerAdapter tipsAdapter;
    private Bundle extras;
    private SharedPreferences prefs17;
    /**
     * The task currently loading; every new load cancels it first, so normally only one is in
     * flight.
     */
    private LoadTipsTask loadTask;
    private SearchView searchView;
    /**
     * The last query text that started a load, compared case-insensitively so repeated change
     * events do not reload.
     */
    private StringBuilder lastQuery = new StringBuilder("");
    /**
     * Written by LoadTipsTask.doInBackground and read in onPostExecute to decide between the pager
     * and the empty message.
     */
    private ArrayList<String> tipNames = new ArrayList<>();

    // Restarts the app when its session state has been lost
    private boolean exitIfNotAllowed() {
        AppSession.installCrashHandler();
        // With a zero guard, true makes onCreate return before any views are bound or tasks
        // started.
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        }
        return false;
    }

    private void bindViews() {
        this.binding = DataBindingUtil.setContentView(this, R.layout.tips_layout);
    }

    /**
     * Positive-button handler of the premium dialog, so the dialog and which-button arguments go
     * unused.
     */
    private void openPremiumPurchase(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkConnected(this, true, null)) {
            Intent intent = new Intent(this, PremiumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("in_app_purchase_id", "com.ma.chefchili.premium");
            intent.putExtras(bundle);
            startActivityForResult(intent, 3217);
        }
    }

    private void attachPremiumClick(View view) {
        AppUtils.animateTap(view, new PremiumClickHandler(this));
    }

    /**
     * The counter is incremented and saved before the first-run check, so the very first start
     * leaves it at 1. For example, a first start stores the time with count 1. A start more than a
     * day later with count at least 3 and no premium shows the dialog, then resets the count to 0
     * and the clock to now.
     */
    private void trackTipClicks() {
        SharedPreferences prefs = prefs17;
        int clickCount = prefs.getInt("tips_click_count", 0) + 1;
        prefs.edit().putInt("tips_click_count", clickCount).apply();

        // With no stored start time, this start only records one and returns without prompting.
        if (prefs17.getLong("tips_initial_time_log", -1) == -1) {
            prefs17.edit().putLong("tips_initial_time_log", System.currentTimeMillis()).apply();
            return;
        }
        // 86400000 ms is 24 hours.
        if (System.currentTimeMillis() - prefs17.getLong("tips_initial_time_log", -1) > 86400000
                && clickCount >= 3
                && !GlobalApplication.isPremium(prefs17)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.tips_premium_msg)
                    .setTitle(R.string.title_for_lifetime_relationship_premium)
                    .setPositiveButton(R.string.go_premium_alert_txt, (dialog, which) -> openPremiumPurchase(dialog, which))
                    .show();
            prefs17.edit().putInt("tips_click_count", 0)
                    .putLong("tips_initial_time_log", System.currentTimeMillis())
                    .apply();
        }
    }

    private void setupViews() {
        extras = getIntent().getExtras();
        // prefs17 must be set here before the ad, banner and menu checks that read it.
        prefs17 = getPrefs(this);

        if (!GlobalApplication.isAdFree(prefs17)) {
            try {
                // Ad setup failures are logged and ignored so the tips still load.
                initAdContainer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TypedValue bgAlpha = new TypedValue();
        // The alpha is stored as a float dimension resource, and it is applied again below for the
        // older-platform branch.
        getResources().getValue(R.dimen.tips_bg_alpha, bgAlpha, true);
        float alpha = bgAlpha.getFloat();

        getWindow().setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(this, R.color.foreground_color_common))
        );

        binding.backgroundImage.setVisibility(View.VISIBLE);
        binding.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        binding.backgroundImage.setAlpha(alpha);

        // The background image is loaded only when a non-empty image name was passed. The trimmed
        // name is appended to the storage base URL.
        if (extras != null && !extras.getString("bk_image_name", "").equalsIgnoreCase("")) {
            // Below API 17 the image view also gets a white backing color before loading.
            if (Build.VERSION.SDK_INT < 17) {
                binding.backgroundImage.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.white)
                );
                binding.backgroundImage.setAlpha(alpha);
            }
            AppUtils.loadImageFileOrUrl(
                    this,
                    "https://storage.googleapis.com/example-bucket/",
                    extras.getString("bk_image_name", "").trim(),
                    binding.backgroundImage,
                    false
            );
        }

        binding.progressBar.setVisibility(View.VISIBLE);
        setupToolbarLimitedMarquee(getString(R.string.sub_title_tips), true, null, null);

        // The subtitle names the ingredient only when a non-blank id was passed; parseInt still
        // throws if that id is not a number.
        if (extras != null && !extras.getString("baseIngredientName", "").trim().isEmpty()) {
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle(getString(R.string.app_name));
            actionBar.setSubtitle(getString(R.string.sub_title_tips) + "-" +
                    AppUtils.capitalizeWords(
                            DatabaseManager.getInstance(this).getIngredientName(
                                    Integer.parseInt(extras.getString("baseIngredientName", "").trim())
                            ),
                            " "
                    )
            );
        }

        binding.lumenPromoLayout.setVisibility(View.GONE);

        // && binds tighter than ||, so the banner collapses when either a base-ingredient id was
        // passed or the user is premium.
        if (extras != null && extras.getString("baseIngredientName", "") != null
                && !extras.getString("baseIngredientName", "").equalsIgnoreCase("")
                || GlobalApplication.isPremium(prefs17)) {

            binding.benefitsMsgsText.setHeight(0);
            // Rebuilds the options menu so the search item's visibility follows the current
            // premium state.
            invalidateOptionsMenu();

        } else {
            // Otherwise the banner keeps its height as WRAP_CONTENT so the premium message shows.
            ViewGroup.LayoutParams params = binding.benefitsMsgsText.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.benefitsMsgsText.setLayoutParams(params);
        }

        binding.benefitsMsgsText.setOnClickListener(view -> attachPremiumClick(view));
        setupTabs(false);
    }

    /**
     * Public entry for reloading with a given name list, recipes, query, tab and filter mode. When
     * tipNames is null or empty the task queries the database instead.
     */
    public void loadTips(
            ArrayList<String> tipNames,
            List<IngredientBundle> recipes,
            String query,
            int selectedTab,
            int filterMode
    ) {
        if (loadTask != null) {
            // cancel(true) may interrupt the old task's sleep, and a cancelled task skips
            // onPostExecute, so its adapter is never installed.
            loadTask.cancel(true);
        }

        loadTask = new LoadTipsTask(recipes, tipNames, selectedTab, filterMode);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{query});
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setProgressVisibility(int visible) {
        if (binding.progressBar != null) {
            binding.progressBar.setVisibility(visible);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1995 is handled here. Results for the premium request 3217 go to super
        // alone.
        if (requestCode == 1995 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            boolean isToDisableLumenIcon = data.getBooleanExtra("is_to_disable_lumen_icon", false);
            if (isToDisableLumenIcon && binding.lumenPromoLayout != null) {
                binding.lumenPromoLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        SearchView searchView = this.searchView;
        // An expanded search view is cleared and collapsed first, so back closes search before
        // leaving the screen.
        if (searchView != null && !searchView.isIconified()) {
            this.searchView.setQuery("", false);
            this.searchView.clearFocus();
            this.searchView.setIconified(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (exitIfNotAllowed()) {
            return;
        }

        try {
            // Blocks the UI thread for 50 ms before the layout is inflated.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        bindViews();
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_tips, menu);

        MenuItem searchItem = menu.findItem(R.id.nav_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) menu.findItem(R.id.nav_search).getActionView();

        // Without a base-ingredient id, search stays available only to premium users.
        if (getIntent().getExtras() == null
                || getIntent().getExtras().getString("baseIngredientName", "") == null
                || getIntent().getExtras().getString("baseIngredientName", "").equalsIgnoreCase("")) {

            if (!GlobalApplication.isPremium(prefs17)) {
                searchItem.setVisible(false);
            }
        }

        // Lets the expanded search field use the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String query) {
                // Each new text, including an empty one after clearing, restarts the load with
                // default arguments. That means no preset name list, no recipes, and tab 0 and
                // filter 0.
                if (query != null && !query.equalsIgnoreCase(lastQuery.toString())) {
                    lastQuery = new StringBuilder(query);

                    if (loadTask != null) {
                        loadTask.cancel(true);
                    }

                    loadTask = new LoadTipsTask(null, null, 0, 0);
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{query});
                }
                // Returning false leaves further handling to SearchView's defaults.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Failures while tracking or prompting are logged so the analytics event below is
            // still sent.
            trackTipClicks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsTracker.getInstance(this).logEvent("Tips Page");
    }

    public void setupTabs(Boolean isCombo) {
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Keeps up to five pages on each side of the current one alive instead of recreating them.
        binding.viewPager.setOffscreenPageLimit(5);
        binding.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));

        // The first load uses an empty query and lets the task fetch subcategories from the
        // database.
        loadTask = new LoadTipsTask(null, null, 0, 0);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
    }

    /**
     * Loads tip names and builds the pager adapter on the thread-pool executor, then applies them
     * on the UI thread. It writes the activity fields tipNames and tipsAdapter. params[0] is the
     * search query.
     */
    class LoadTipsTask extends AsyncTask<String, Void, String> {
        List<IngredientBundle> recipeList = null;
        private ArrayList<String> ingredientList;
        private int selectedTab;
        private int filterMode;

        LoadTipsTask(List<IngredientBundle> recipeList, ArrayList<String> ingredientList, int selectedTab, int filterMode) {
            this.recipeList = recipeList;
            this.ingredientList = ingredientList;
            this.selectedTab = selectedTab;
            this.filterMode = filterMode;
        }

        @Override
        protected String doInBackground(String... params) {
            // A cancelled task still returns "success", but AsyncTask calls onCancelled instead of
            // onPostExecute, so nothing is shown.
            if (isCancelled()) {
                return "success";
            }

            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // No values are sent, and onProgressUpdate only re-shows the progress bar.
            publishProgress();

            if (isCancelled()) {
                return "success";
            }

            // When the activity got extras, the base-ingredient id narrows the lookup and the
            // adapter, and an absent key gives the empty string.
            if (extras != null) {
                // A supplied non-empty name list is used as is, and the query then reaches only
                // the adapter.
                if (ingredientList == null || ingredientList.size() == 0) {
                    tipNames = DatabaseManager.getInstance(TipsActivity.this).getTipSubCategories(
                            extras.getString("baseIngredientName", ""),
                            params[0]
                    );
                } else {
                    tipNames = ingredientList;
                }

                tipsAdapter = new TipsPagerAdapter(
                        params[0],
                        extras.getString("baseIngredientName", ""),
                        tipNames,
                        recipeList,
                        filterMode,
                        selectedTab
                );
            } else {
                // Without extras, every subcategory matching the query is loaded and no base
                // ingredient is passed.
                if (ingredientList == null || ingredientList.size() == 0) {
                    tipNames = DatabaseManager.getInstance(TipsActivity.this).getTipSubCategories("", params[0]);
                } else {
                    tipNames = ingredientList;
                }

                tipsAdapter = new TipsPagerAdapter(
                        params[0],
                        "",
                        tipNames,
                        recipeList,
                        filterMode,
                        selectedTab
                );
            }
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equalsIgnoreCase("success")) {
                binding.viewPager.setAdapter(tipsAdapter);
                binding.progressBar.setVisibility(View.GONE);

                // With no matches, INVISIBLE keeps the pager's layout space while the premium text
                // takes its place.
                if (tipNames.size() == 0) {
                    binding.viewPager.setVisibility(View.INVISIBLE);
                    binding.goPremiumText.setVisibility(View.VISIBLE);
                } else {
                    binding.viewPager.setVisibility(View.VISIBLE);
                    binding.goPremiumText.setVisibility(View.GONE);
                }

                // Tab 0 is the pager's default after setAdapter, so only other tabs need moving
                // to.
                if (selectedTab != 0) {
                    binding.viewPager.setCurrentItem(selectedTab);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the spinner shows for every load,
            // including search-triggered ones.
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
