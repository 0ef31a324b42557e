/*
 * Shows shopping-list ingredients as an expandable list of groups with two tabs: a plain tab that
 * copies each group's rows as they are, and a merged tab that folds matching rows into one summed
 * quantity. The screen starts in onCreate, which either redirects away or binds the layout and
 * runs setupScreen, which loads the plain tab. Each tab switch swaps in fresh group and child
 * collections and starts a new AsyncTask that captures them. The task fills them from the category
 * DAO in the background and then hands them to showMergedList or showPlainList on the UI thread.
 * showMergeNote is set while merging and read when the merged list is shown.
 */
package cc.seltavik.com.chefchili.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.adapter.MergedIngredientsAdapter;
import cc.seltavik.com.chefchili.adapter.PlainIngredientsAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.databinding.ShoppingListBindingBase;
import cc.seltavik.com.chefchili.dto.RecipeSummary;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingListActivity extends CentralizedActivity {

    /**
     * Null until bindLayout runs; all view access below depends on it, so bindLayout must run
     * before setupScreen.
     */
    private ShoppingListBindingBase binding;
    // 0 = merged list tab, 1 = plain list tab
    private int selectedTab = 1;
    /**
     * Replaced with new instances in selectMergedTab before each merged load; a running task keeps
     * its own references.
     */
    private List<RecipeSummary> mergedGroups = new ArrayList<>();
    private HashMap<RecipeSummary, List<RecipeSummary>> mergedChildren = new HashMap<>();
    private List<RecipeSummary> plainGroups = new ArrayList<>();
    private HashMap<RecipeSummary, List<RecipeSummary>> plainChildren = new HashMap<>();
    /**
     * Set during a merged build when an "as required" or "as per taste" row was merged into a
     * nonzero total; it controls the note shown above the merged list, and selectMergedTab clears
     * it.
     */
    private boolean showMergeNote = false;
    /**
     * Per-row marker set inside the inner merge loop and consumed after it, so the kept row gets a
     * trailing "*".
     */
    private boolean pendingAsterisk = false;

    private void setupScreen() {
        // Ads are only set up for non-premium users, and a failure there is logged so the rest of
        // the screen still loads.
        if (!GlobalApplication.isPremium(getPrefs(this))) {
            try {
                initAdContainer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setupToolbarLimitedMarquee(getString(R.string.shopping_list), true, null, null);
        // The screen always opens on the plain tab, matching the field's initial value so that
        // selectPlainTab ignores a tap on the tab already shown.
        selectedTab = 1;
        updateTabIndicator(1);
        loadTab(selectedTab);
        bindClickListeners();
    }

    private boolean redirectIfNeeded() {
        // When launchGuard is 0 the activity restarts the splash screen and finishes; onCreate
        // then returns before binding, so no view code runs.
        AppSession.installCrashHandler();
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        }
        return false;
    }


    /**
     * Builds the merged tab. For each group, rows with equal getPreparationMinutes are folded into
     * the first such row. With equal descriptions the quantities are summed; otherwise the gram
     * equivalents are summed. This runs on a worker thread, and it appends to the lists its task
     * took when it was made, so a later tab switch that resets the fields can't mix two runs.
     */
    private void buildMergedIngredients(List<RecipeSummary> mergedGroups, HashMap<RecipeSummary, List<RecipeSummary>> mergedChildren) {
        // Merged groups come from getAllPantry, and each group's rows are fetched with its
        // getIngredientsText value as the key.
        List<RecipeSummary> groups = GlobalApplication.getCategoryDao().getAllPantry();
        if (groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                mergedGroups.add(groups.get(i));
                List<RecipeSummary> mergedList = new ArrayList<>();

                List<RecipeSummary> ingredientsInDay = GlobalApplication.getCategoryDao().getByKey(groups.get(i).getIngredientsText());
                // With zero or one row there is nothing to fold, so the else branch copies the
                // rows directly.
                if (ingredientsInDay.size() > 1) {
                    // "#.##" with RoundingMode.UP keeps at most two decimals and rounds away from
                    // zero, e.g. 3.331 becomes "3.34". DecimalFormat uses the default locale's
                    // separator, which normalizeNumber later turns back into a dot.
                    DecimalFormat df = new DecimalFormat("#.##");
                    df.setRoundingMode(RoundingMode.UP);
                    for (int x = 0; x < ingredientsInDay.size(); x++) {
                        try {
                            // Each later row is compared with row x; a matching row is folded into
                            // x and removed, so x collects every later row with the same
                            // getPreparationMinutes.
                            for (int merY = x + 1; merY < ingredientsInDay.size(); merY++) {
                                if (ingredientsInDay.get(x).getPreparationMinutes() == ingredientsInDay.get(merY).getPreparationMinutes()) {
                                    if (ingredientsInDay.get(x).getDescription().equalsIgnoreCase(ingredientsInDay.get(merY).getDescription())) {
                                        // same unit: add the quantities
                                        String str = null;
                                        if (ingredientsInDay.get(x).getDifficultyLevel() == ingredientsInDay.get(merY).getDifficultyLevel()) {
                                            // Same unit and same flag on both rows: quantities are
                                            // added. For example "1,5" and "2" become 1.5 + 2 =
                                            // 3.5. A blank or unparseable quantity can't be added,
                                            // so the two rows stay apart.
                                            try {
                                                double f = (Double.valueOf(normalizeNumber(ingredientsInDay.get(x).getVideoUrl()))) + (Double.valueOf(normalizeNumber(ingredientsInDay.get(merY).getVideoUrl())));
                                                str = String.valueOf(f);
                                            } catch (NumberFormatException | NullPointerException nfe) {
                                                nfe.printStackTrace();
                                                continue;
                                            }
                                        } else {
                                            // With differing flags nothing is added: when x has
                                            // flag 1 it takes the other row's quantity and its
                                            // flag is cleared. For example, x = ("2", flag 1) and
                                            // the other row = ("3", flag 0) leaves x with "3" and
                                            // flag 0.
                                            if (ingredientsInDay.get(x).getDifficultyLevel() == 1 && ingredientsInDay.get(merY).getDifficultyLevel() != 1) {
                                                str = (normalizeNumber(ingredientsInDay.get(merY).getVideoUrl()));
                                                ingredientsInDay.get(x).setDifficultyLevel(0);
                                            } else if (ingredientsInDay.get(x).getDifficultyLevel() != 1 && ingredientsInDay.get(merY).getDifficultyLevel() == 1) {
                                                str = (normalizeNumber(ingredientsInDay.get(x).getVideoUrl()));
                                            }
                                        }
                                        ingredientsInDay.get(x).setVideoUrl(str == null ? null : df.format(Double.valueOf(normalizeNumber(str))));
                                        // Decrementing after the remove makes the next iteration
                                        // check the row that shifted into this index. Without it,
                                        // the row right after each removed row would be skipped.
                                        ingredientsInDay.remove(merY);
                                        merY--;
                                    } else {
                                        // different units: sum the gram equivalents
                                        String gmSrOne = DatabaseManager.getInstance(ShoppingListActivity.this).getGramEquivalent(ingredientsInDay.get(x).getDescription());
                                        String gmSrTwo = DatabaseManager.getInstance(ShoppingListActivity.this).getGramEquivalent(ingredientsInDay.get(merY).getDescription());

                                        String gm = null;
                                        if (ingredientsInDay.get(x).getDifficultyLevel() == ingredientsInDay.get(merY).getDifficultyLevel()) {
                                            try {
                                                // Each quantity is multiplied by its own
                                                // grams-per-unit and the two are added, e.g. 2 × 240
                                                // + 100 × 1 = 580.
                                                double f = ((Double.valueOf(normalizeNumber(ingredientsInDay.get(x).getVideoUrl()))) * (Double.valueOf(normalizeNumber(gmSrOne)))) + ((Double.valueOf(normalizeNumber(ingredientsInDay.get(merY).getVideoUrl()))) * (Double.valueOf(normalizeNumber(gmSrTwo))));
                                                gm = String.valueOf(f);
                                            } catch (NumberFormatException | NullPointerException nfe) {
                                                // as above, rows whose amounts can't be added stay apart
                                                nfe.printStackTrace();
                                                continue;
                                            }
                                            if (gm != null) {
                                                // Rounding and then normalizing gives a dot-decimal
                                                // string such as "580" or "0", so the zero checks
                                                // below compare against a known form.
                                                String rounded = df.format(Double.valueOf(normalizeNumber(gm)));
                                                gm = normalizeNumber(rounded);
                                            }

                                            // Copying the "as required" label onto the other row
                                            // lets the note check further down still see it after
                                            // x's unit is changed to "g".
                                            if (ingredientsInDay.get(x).getDescription().equalsIgnoreCase("as required") || ingredientsInDay.get(x).getDescription().equalsIgnoreCase("as per taste")) {
                                                ingredientsInDay.get(merY).setDescription("as required");
                                            }
                                            // A nonzero gram total relabels x as grams; a zero
                                            // total keeps x's original unit.
                                            if (!gm.trim().equalsIgnoreCase("0.0") && !gm.trim().equalsIgnoreCase("0")) {
                                                ingredientsInDay.get(x).setDescription("g");
                                            }
                                        } else if (ingredientsInDay.get(x).getDifficultyLevel() == 1 && ingredientsInDay.get(merY).getDifficultyLevel() != 1) {
                                            gm = (normalizeNumber(ingredientsInDay.get(merY).getVideoUrl()));
                                            ingredientsInDay.get(x).setDifficultyLevel(0);
                                            ingredientsInDay.get(x).setDescription(ingredientsInDay.get(merY).getDescription());
                                            ingredientsInDay.get(x).setDifficultyLevel(0);
                                        } else if (ingredientsInDay.get(x).getDifficultyLevel() != 1 && ingredientsInDay.get(merY).getDifficultyLevel() == 1) {
                                            gm = (normalizeNumber(ingredientsInDay.get(x).getVideoUrl()));
                                        }
                                        // The note and the asterisk are only requested when one
                                        // side is a free-text amount and the merged total isn't
                                        // "0.0".
                                        if (ingredientsInDay.get(x).getDescription().equalsIgnoreCase("as required") || ingredientsInDay.get(merY).getDescription().equalsIgnoreCase("as required") || ingredientsInDay.get(x).getDescription().equalsIgnoreCase("as per taste") || ingredientsInDay.get(merY).getDescription().equalsIgnoreCase("as per taste")) {
                                            if (gm != null && !gm.trim().equalsIgnoreCase("0.0")) {
                                                showMergeNote = true;
                                                pendingAsterisk = true;
                                            }
                                        }
                                        // Like the same-unit path, x keeps the rounded result and
                                        // the absorbed row is removed. With differing flags where
                                        // neither is 1, gm stays null and x's quantity is set to
                                        // null.
                                        ingredientsInDay.get(x).setVideoUrl(gm == null ? null : df.format(Double.valueOf(normalizeNumber(gm))));
                                        ingredientsInDay.remove(merY);
                                        merY--;
                                    }
                                }
                            }
                            // The flag is cleared before use so it can't carry over to the next x.
                            // A "*" is appended only to nonzero quantities, e.g. "580" becomes
                            // "580*".
                            if (pendingAsterisk){
                                pendingAsterisk = false;
                                if (!normalizeNumber(ingredientsInDay.get(x).getVideoUrl()).trim().equalsIgnoreCase("0.0") && !normalizeNumber(ingredientsInDay.get(x).getVideoUrl()).trim().equalsIgnoreCase("0")) {
                                    try {
                                        String strW = df.format(Double.valueOf(normalizeNumber(ingredientsInDay.get(x).getVideoUrl())));
                                        strW = strW + "*";
                                        ingredientsInDay.get(x).setVideoUrl(normalizeNumber(strW));
                                    }catch (NumberFormatException nmw){
                                        nmw.printStackTrace();
                                    }
                                }
                            }
                            // A new RecipeSummary is built instead of reusing the DAO row, with
                            // title-cased name and image fields and a normalized quantity. All ten
                            // fields are carried across.
                            mergedList.add(new RecipeSummary(ingredientsInDay.get(x).getSortOrder(), ingredientsInDay.get(x).getPreparationMinutes(), AppUtils.toTitleCase(ingredientsInDay.get(x).getRecipeName()),
                                    AppUtils.toTitleCase(ingredientsInDay.get(x).getImageUrl()), normalizeNumber(ingredientsInDay.get(x).getVideoUrl()),
                                    ingredientsInDay.get(x).getDifficultyLevel(), ingredientsInDay.get(x).getDescription(),
                                    ingredientsInDay.get(x).getLikeCount(), ingredientsInDay.get(x).getIngredientsText(), ingredientsInDay.get(x).getCategoryName()));
                        } catch (Exception ew) {
                            ew.printStackTrace();
                        }
                    }
                    // Every group gets an entry, even when all its rows failed and the list is
                    // empty.
                    mergedChildren.put(groups.get(i), mergedList);
                } else {
                    for (int x = 0; x < ingredientsInDay.size(); x++) {
                        mergedList.add(new RecipeSummary(ingredientsInDay.get(x).getSortOrder(), ingredientsInDay.get(x).getPreparationMinutes(), AppUtils.toTitleCase(ingredientsInDay.get(x).getRecipeName()),
                                AppUtils.toTitleCase(ingredientsInDay.get(x).getImageUrl()), normalizeNumber(ingredientsInDay.get(x).getVideoUrl()),
                                ingredientsInDay.get(x).getDifficultyLevel(), ingredientsInDay.get(x).getDescription(),
                                ingredientsInDay.get(x).getLikeCount(), ingredientsInDay.get(x).getIngredientsText(), ingredientsInDay.get(x).getCategoryName()));
                    }
                    mergedChildren.put(groups.get(i), mergedList);
                }
            }
        }
    }

    /**
     * Builds the plain tab: one child list per group, fetched by the group's sort order, with no
     * merging. It appends to the lists its task took when it was made, as the merged tab does.
     */
    private void buildPlainIngredients(List<RecipeSummary> plainGroups, HashMap<RecipeSummary, List<RecipeSummary>> plainChildren) {
        // Plain groups come from getAllItems, and their rows are fetched by the group's
        // getSortOrder, not by the key the merged tab uses.
        List<RecipeSummary> groups = GlobalApplication.getCategoryDao().getAllItems();
        if (groups.size() > 0) {
            for (RecipeSummary day : groups) {
                plainGroups.add(day);
                List<RecipeSummary> plainList = new ArrayList<RecipeSummary>();
                List<RecipeSummary> ingredientsInDay = GlobalApplication.getCategoryDao().getByCategory(day.getSortOrder());
                for (RecipeSummary ingredients : ingredientsInDay) {
                    // Only the seven-argument constructor is used here, so fields carried by the
                    // merged rows (like count, ingredients text, category name) aren't copied.
                    plainList.add(new RecipeSummary(ingredients.getSortOrder(), ingredients.getPreparationMinutes(), AppUtils.toTitleCase(ingredients.getRecipeName()),
                            AppUtils.toTitleCase(ingredients.getImageUrl()), normalizeNumber(ingredients.getVideoUrl()),
                            ingredients.getDifficultyLevel(), ingredients.getDescription()));
                }
                plainChildren.put(day, plainList);
            }
        }
    }

    /**
     * Returns null for null or blank input; otherwise it trims and turns commas into dots, e.g. "
     * 1,5 " becomes "1.5". A null result makes Double.valueOf throw NullPointerException, which is
     * why the merge code catches that as well as NumberFormatException.
     */
    private String normalizeNumber(String num) {
        String number = null;
        try {
            if (num != null && !num.trim().equalsIgnoreCase("")) {
                number = num.trim().replace(",", ".");
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return (number);
    }

    /**
     * Tab 1 highlights the plain title and indicator and tab 0 the merged ones; any other value
     * leaves the views unchanged.
     */
    private void updateTabIndicator(int selectedTab) {
        switch (selectedTab) {
            case 1:
                binding.mergedTabIndicator.setVisibility(View.GONE);
                binding.plainTabIndicator.setVisibility(View.VISIBLE);
                binding.plainTabTitle.setTextColor(getResources().getColor(R.color.text_color_black_white));
                binding.mergedTabTitle.setTextColor(getResources().getColor(R.color.subtitle_color_gray));
                break;

            case 0:
                binding.mergedTabIndicator.setVisibility(View.VISIBLE);
                binding.plainTabIndicator.setVisibility(View.GONE);
                binding.mergedTabTitle.setTextColor(getResources().getColor(R.color.text_color_black_white));
                binding.plainTabTitle.setTextColor(getResources().getColor(R.color.subtitle_color_gray));
                break;

        }
    }

    /**
     * The tab handlers ignore taps on the tab already selected.
     */
    private void bindClickListeners() {
        binding.mergedTabButton.setOnClickListener(view -> selectMergedTab(view));
        binding.plainTabButton.setOnClickListener(view -> selectPlainTab(view));
    }

    private void bindLayout() {
        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_shopping);
    }

    private void hideProgress() {
        // Hiding only when visible keeps the list's alpha reset even if the task already hid the
        // bar.
        if (binding.progressBar != null && binding.progressBar.getVisibility() == View.VISIBLE) {
            binding.progressBar.setAlpha(0f);
            binding.progressBar.setVisibility(View.GONE);
        }
        binding.ingredientsListView.setAlpha(1f);
    }

    private void selectMergedTab(View view) {
        // The fields must be replaced before loadTab, because the new task captures whatever
        // collections the fields hold when it is constructed. Clearing showMergeNote first lets
        // the new build decide it again.
        if (selectedTab != 0) {
            selectedTab = 0;
            showMergeNote = false;
            mergedGroups = new ArrayList<>();
            mergedChildren = new HashMap<>();
            showProgress();
            updateTabIndicator(selectedTab);
            loadTab(selectedTab);
        }
    }

    /**
     * Works like selectMergedTab for the plain collections; the merge note is hidden later by
     * showPlainList.
     */
    private void selectPlainTab(View view) {
        if (selectedTab != 1) {
            selectedTab = 1;
            plainGroups = new ArrayList<>();
            plainChildren = new HashMap<>();
            showProgress();
            updateTabIndicator(selectedTab);
            loadTab(selectedTab);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectIfNeeded()) {
            return;
        }
        bindLayout();
        setupScreen();
    }

    /**
     * The bar is hidden again by hideProgress after 100 ms on the UI thread, whether or not the
     * task has finished. The task's own onPostExecute also hides it.
     */
    public void showProgress() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.progressBar.setAlpha(1f);
        binding.ingredientsListView.setAlpha(0.5f);
        Handler handler = new Handler();
        handler.postDelayed(() -> hideProgress(), 100);
    }

    /**
     * A new task is created on every call because an AsyncTask instance can only be executed once;
     * values other than 0 or 1 load nothing.
     */
    public void loadTab(int currTab) {
        switch (currTab) {
            case 0:
                MergedListTask mergedAsyncTask = new MergedListTask();
                mergedAsyncTask.execute();
                break;
            case 1:
                PlainListTask plainListTask = new PlainListTask();
                plainListTask.execute();
                break;
        }
    }

    /**
     * The fields are initialized when the task is constructed, so it builds into and displays the
     * collections that were current at that moment.
     */
    private class MergedListTask extends AsyncTask {
        private final List<RecipeSummary> groups = mergedGroups;
        private final HashMap<RecipeSummary, List<RecipeSummary>> children = mergedChildren;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            buildMergedIngredients(groups, children);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            showMergedList(groups, children);
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter is set on each call and every group is expanded, so all child rows show
     * without tapping. With no groups, the list and note are hidden and the empty view is shown.
     */
    public void showMergedList(List<RecipeSummary> groups, HashMap<RecipeSummary, List<RecipeSummary>> children) {
        if (groups != null && groups.size() > 0) {
            if (showMergeNote) {
                binding.mergeNoteView.setVisibility(View.VISIBLE);
            } else {
                binding.mergeNoteView.setVisibility(View.GONE);
            }
            binding.ingredientsListView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            MergedIngredientsAdapter mergedListAdapter = new MergedIngredientsAdapter(ShoppingListActivity.this, groups, children, binding.ingredientsListView);
            mergedListAdapter.notifyDataSetChanged();
            binding.ingredientsListView.setAdapter(mergedListAdapter);
            for (int position = 0; position < groups.size(); position++) {
                binding.ingredientsListView.expandGroup(position);
            }
        } else {
            binding.mergeNoteView.setVisibility(View.GONE);
            binding.ingredientsListView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }

    private class PlainListTask extends AsyncTask {
        /**
         * Captures the plain collections at construction, in the same way as the merged task.
         */
        private final List<RecipeSummary> groups = plainGroups;
        private final HashMap<RecipeSummary, List<RecipeSummary>> children = plainChildren;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            buildPlainIngredients(groups, children);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            showPlainList(groups, children);
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the list or the empty view in the same way as the merged tab, but the merge note is
     * always hidden here because plain rows are never merged.
     */
    public void showPlainList(List<RecipeSummary> groups, HashMap<RecipeSummary, List<RecipeSummary>> children) {
        if (groups != null && groups.size() > 0) {
            binding.ingredientsListView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            PlainIngredientsAdapter plainListAdapter = new PlainIngredientsAdapter(ShoppingListActivity.this, groups, children, binding.ingredientsListView);
            plainListAdapter.notifyDataSetChanged();
            binding.ingredientsListView.setAdapter(plainListAdapter);
            for (int position = 0; position < groups.size(); position++) {
                binding.ingredientsListView.expandGroup(position);
            }
        } else {
            binding.ingredientsListView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        }
        binding.mergeNoteView.setVisibility(View.GONE);
    }
}
