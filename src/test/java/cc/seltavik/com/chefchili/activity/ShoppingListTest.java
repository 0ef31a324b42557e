/*
 * Robolectric tests of the shopping list, which is fed in two ways: through RecipeDetailActivity's
 * add-all button, which writes one row per ingredient to the shopping list DAO, or by saving
 * RecipeSummary rows to the DAO directly. The list screen is then opened from the detail's
 * snackbar or on its own, and the tests read rows by building group and child views from the
 * ExpandableListView's adapter. Switching to the by-ingredient tab replaces the adapter, so the
 * tests wait until the adapter object changes before reading merged rows.
 */
package cc.seltavik.com.chefchili.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dao.PantryDatabase;
import cc.seltavik.com.chefchili.dto.RecipeSummary;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

/**
 * The shopping list: filled from the recipe detail's "add all" button, opened from its snackbar,
 * shown per recipe and merged by ingredient.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

    /**
     * The shopping list DAO from GlobalApplication, used to seed rows and to check what the
     * screens saved.
     */
    private PantryDatabase dao;

    @Before
    public void setUp() {
        TestApp.installData();
        AppSession.launchGuard = 1;
        dao = GlobalApplication.getShoppingListDao();
    }

    /** Opens a recipe as RecipeListActivity does and taps "add all to shopping list". */
    private RecipeDetailActivity addToList(int recipeId, int ingredients) throws Exception {
        Intent intent = new Intent(TestApp.app(), RecipeDetailActivity.class);
        intent.putExtra("selectedRecipePos", 0);
        intent.putExtra("recipe_count", 1);
        // Extras as the list screen sends them: a one-recipe list, opened at position 0.
        intent.putIntegerArrayListExtra("recipe_id_list", new ArrayList<>(Arrays.asList(recipeId)));
        RecipeDetailActivity detail = Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup().get();
        // Waits until the recipe is loaded and all its ingredient rows are bound, so that add-all
        // saves every one of them.
        RecipeListActivityTest.waitUntil(() -> detail.recipe != null && detail.binding.ingredientsList.getAdapter() != null
                && detail.binding.ingredientsList.getAdapter().getItemCount() == ingredients);
        detail.findViewById(R.id.add_all_ingredient_to_shopping_list).performClick();
        // The DAO count, looked up by recipe id, shows when every ingredient row has been saved.
        RecipeListActivityTest.waitUntil(() -> dao.getByCategory(recipeId).size() == ingredients);
        return detail;
    }

    /** Opens the list through the snackbar's "view list" action. */
    private ShoppingListActivity openList(RecipeDetailActivity detail) throws Exception {
        // The snackbar appears only after the save, so the test waits for its action view.
        RecipeListActivityTest.waitUntil(() -> detail.findViewById(R.id.snackbar_action) != null);
        detail.findViewById(R.id.snackbar_action).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        ShoppingListActivity list = Robolectric.buildActivity(ShoppingListActivity.class, next).setup().get();
        RecipeListActivityTest.waitUntil(() -> listView(list).getExpandableListAdapter() != null);
        return list;
    }

    private static ExpandableListView listView(ShoppingListActivity list) {
        return list.findViewById(R.id.expandable_shopping_list);
    }

    private static String groupText(ExpandableListView lv, int group) {
        // Builds a fresh group view from the adapter instead of reading the list on screen, so a
        // row can be read whether or not it has been laid out.
        View v = lv.getExpandableListAdapter().getGroupView(group, true, null, lv);
        return ((TextView) v.findViewById(R.id.tv_shopping_parent)).getText().toString();
    }

    private static TextView childName(ExpandableListView lv, int group, int child) {
        View v = lv.getExpandableListAdapter().getChildView(group, child, false, null, lv);
        return v.findViewById(R.id.tv_shopping_child);
    }

    private static String childText(ExpandableListView lv, int group, int child) {
        View v = lv.getExpandableListAdapter().getChildView(group, child, false, null, lv);
        // Formats a row as "name = quantity", the form every assertion compares.
        return childName(lv, group, child).getText() + " = "
                + ((TextView) v.findViewById(R.id.tv_shopping_child_quantity)).getText();
    }

    private static int group(ExpandableListView lv, String name) {
        for (int g = 0; g < lv.getExpandableListAdapter().getGroupCount(); g++) {
            if (groupText(lv, g).equals(name)) {
                return g;
            }
        }
        // Returns -1 for a name that isn't found, and passing that on to the adapter fails the
        // test.
        return -1;
    }

    /** Rows of one recipe come in the order its ingredients were saved (one thread each). */
    private static int child(ExpandableListView lv, int group, String name) {
        // Looked up by name, not by position, because that order depends on when each save
        // finishes.
        for (int c = 0; c < lv.getExpandableListAdapter().getChildrenCount(group); c++) {
            if (childName(lv, group, c).getText().toString().equals(name)) {
                return c;
            }
        }
        return -1;
    }

    @Test
    public void recipesAddedShowPerRecipeAndMergedByIngredient() throws Exception {
        // Pav Bhaji (1) goes in first and Chicken Shawarma (2) second, five ingredients each;
        // newest first puts Chicken Shawarma at group 0.
        addToList(1, 5);
        ShoppingListActivity list = openList(addToList(2, 5));
        ExpandableListView lv = listView(list);

        // per recipe (the first tab), newest first
        ExpandableListAdapter perRecipe = lv.getExpandableListAdapter();
        assertEquals(2, perRecipe.getGroupCount());
        assertEquals("Chicken Shawarma", groupText(lv, 0));
        assertEquals("Pav Bhaji", groupText(lv, 1));
        assertEquals(5, perRecipe.getChildrenCount(1));
        assertEquals("Onion = 1 large", childText(lv, 1, child(lv, 1, "Onion")));

        // merged by ingredient: one large (200 g) and one medium (150 g) onion give 350 g
        list.findViewById(R.id.ll_by_ingredients).performClick();
        // The tab click sets a new adapter, so waiting for one that differs from perRecipe means
        // the merge is on screen.
        RecipeListActivityTest.waitUntil(() -> lv.getExpandableListAdapter() != perRecipe);
        int vegetables = group(lv, "Vegetables");
        assertEquals(4, lv.getExpandableListAdapter().getChildrenCount(vegetables));
        // 350 g at 28.35 g per ounce gives 12.35 oz; merged amounts are shown in ounces.
        assertEquals("Onion = 12.35 oz", childText(lv, vegetables, child(lv, vegetables, "Onion")));
        assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(group(lv, "Bakery")));
        // Four shop groups in all across the two recipes' ingredients.
        assertEquals(4, lv.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void tickBoughtAndRemoveRecipe() throws Exception {
        ShoppingListActivity list = openList(addToList(1, 5));
        ExpandableListView lv = listView(list);

        // tap "Potato" (ingredient 1): it is bought, and struck through
        int potato = child(lv, 0, "Potato");
        // Building the child view and clicking it runs the row's click handler, which marks the
        // ingredient bought.
        lv.getExpandableListAdapter().getChildView(0, potato, false, null, lv).performClick();
        // The DAO reports 1 for recipe 1, ingredient 1, and the rebuilt row has the strike-through
        // flag set.
        RecipeListActivityTest.waitUntil(() -> dao.sumQuantities(1, 1) == 1
                && (childName(lv, 0, potato).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Ingredient 2 stays at 0, so only the tapped row changed.
        assertEquals(0, dao.sumQuantities(1, 2));

        // the recipe's clear button, confirmed, empties the list
        lv.getExpandableListAdapter().getGroupView(0, true, null, lv).findViewById(R.id.iv_clear_shopping_list).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the confirmed clear to delete the recipe's rows; with the only recipe gone,
        // the empty-list layout shows.
        RecipeListActivityTest.waitUntil(() -> dao.getByCategory(1).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_items_layout).getVisibility());
    }

    /** A row as the recipe screen saves it: recipe, ingredient, quantity, unit and shop group. */
    private void save(int recipeId, String recipe, int ingredientId, String ingredient, String quantity, String unit, String group) {
        // The fields not named in the parameters are passed as 0 or as an empty string.
        dao.saveItem(new RecipeSummary(recipeId, ingredientId, recipe, ingredient, quantity, 0, unit, 0, group, ""));
    }

    private ShoppingListActivity openListFromDrawer() {
        // Opened with no Intent extras, as from the drawer, so it shows only what the DAO already
        // holds.
        ShoppingListActivity list = Robolectric.buildActivity(ShoppingListActivity.class).setup().get();
        RecipeListActivityTest.waitUntil(() -> listView(list).getExpandableListAdapter() != null);
        return list;
    }

    @Test
    public void amountsThatCantBeAddedStayOnTheMergedListAsWritten() throws Exception {
        // Both recipes use ingredient ids 900 and 901, so their rows meet in one merged Spices
        // group.
        save(1, "Pav Bhaji", 900, "salt", "1", "tsp", "Spices");
        save(1, "Pav Bhaji", 901, "sugar", "1/2", "kg", "Spices");
        save(2, "Chicken Shawarma", 900, "salt", "", "tsp", "Spices");
        save(2, "Chicken Shawarma", 901, "sugar", "2", "cup", "Spices");
        ShoppingListActivity list = openListFromDrawer();
        ExpandableListView lv = listView(list);
        ExpandableListAdapter perRecipe = lv.getExpandableListAdapter();
        list.findViewById(R.id.ll_by_ingredients).performClick();
        RecipeListActivityTest.waitUntil(() -> lv.getExpandableListAdapter() != perRecipe);
        int spices = group(lv, "Spices");
        ArrayList<String> rows = new ArrayList<>();
        for (int c = 0; c < lv.getExpandableListAdapter().getChildrenCount(spices); c++) {
            rows.add(childText(lv, spices, c));
        }
        // Sorted because the order of the merged rows isn't what this test checks.
        Collections.sort(rows);
        // a blank amount (same unit) and a fraction (other unit) aren't added; the fraction isn't
        // turned into pounds either
        assertEquals(Arrays.asList("Salt = 1 tsp", "Salt = tsp", "Sugar = 1/2 kg", "Sugar = 2 cup"), rows);
    }

    @Test
    public void switchingTabsBeforeTheMergeEndsShowsEachGroupOnce() throws Exception {
        save(1, "Pav Bhaji", 1, "potato", "3", "medium", "Vegetables");
        save(1, "Pav Bhaji", 5, "pav bread", "4", "pieces", "Bakery");
        save(2, "Chicken Shawarma", 3, "onion", "1", "medium", "Vegetables");
        ShoppingListActivity list = openListFromDrawer();
        ExpandableListView lv = listView(list);
        // Three quick tab switches start three loads, two of them merges, and each could add
        // groups to the same list.
        list.findViewById(R.id.ll_by_ingredients).performClick();
        list.findViewById(R.id.ll_by_recipe).performClick();
        list.findViewById(R.id.ll_by_ingredients).performClick();
        // the three loads run one after another; wait for the last, then show its result
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in the order they were submitted, so the latch
        // opens only after the three loads queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        // The always-true condition ends the wait at once; the call is there to let the main
        // thread show the last load's result.
        RecipeListActivityTest.waitUntil(() -> true);
        // Two groups, Vegetables and Bakery, with potato and onion once each in Vegetables; a
        // duplicated group or row would raise these counts.
        assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
        assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(group(lv, "Vegetables")));
    }
}
