/*
 * Robolectric tests that use the ingredient and diet filter screen as a user would, starting it
 * from the intent that the all-recipes list's filter menu item launches. The setup installs test
 * data, builds that list, clicks its filter item and builds the filter activity from the captured
 * intent. It then waits for the diet grid's adapter, which the helpers add and tapDiet need. One
 * test checks the extras of the list intent started by the search button. The other checks that a
 * diet cell reused for another position takes that position's selected state.
 */
package cc.seltavik.com.chefchili.activity;

import static cc.seltavik.com.chefchili.activity.SearchActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SearchView;

import cc.seltavik.com.chefchili.dto.CountResult;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The filter, opened from the list of all recipes as its menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    private FilterActivity filter;

    @Before
    public void openFilterFromAllRecipes() {
        TestApp.installData();
        // Set before any activity is built, to the value HomeActivityTest's setup notes that the
        // splash screen leaves.
        AppSession.launchGuard = 1;
        RecipeListActivity list = allRecipes();
        shadowOf(list).clickMenuItem(R.id.action_filter);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // setup() runs the lifecycle through resume, so the screen is showing when the test
        // starts.
        filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        GridView diets = filter.findViewById(R.id.gridView);
        // The diet grid gets its adapter later than setup, so tapDiet must not run before this
        // wait ends.
        await(() -> diets.getAdapter() != null);
    }

    /** The list of all recipes, with the extras the drawer gives it (CentralizedActivity.openRecipeList). */
    static RecipeListActivity allRecipes() {
        Bundle bundle = new Bundle();
        // These three extras mark the list as all recipes, so its menu offers the filter that the
        // setup clicks.
        bundle.putParcelable("recipe_from_parcelable", new RecipeFrom.RecipeFromBuilder("AllRecipes").build());
        bundle.putBoolean("AllRecipes", true);
        bundle.putString("title", "All Recipes");
        return Robolectric.buildActivity(RecipeListActivity.class,
                new Intent(TestApp.app(), RecipeListActivity.class).putExtras(bundle)).setup().get();
    }

    /**
     * The query is set without submitting it, and the plus or minus button then adds the
     * ingredient as included or excluded.
     */
    private void add(String ingredient, int button) {
        ((SearchView) filter.findViewById(R.id.search_ingredient_name)).setQuery(ingredient, false);
        filter.findViewById(button).performClick();
    }

    /**
     * Diets are found by name, not by position, so the test holds whatever order the grid uses; a
     * name not offered fails with an AssertionError.
     */
    private void tapDiet(String name) {
        GridView diets = filter.findViewById(R.id.gridView);
        for (int i = 0; i < diets.getAdapter().getCount(); i++) {
            if (((CountResult) diets.getAdapter().getItem(i)).getName().equals(name)) {
                diets.performItemClick(diets.getAdapter().getView(i, null, diets), i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    @Test
    public void includedAndExcludedIngredientsAndADietListTheMatchingRecipes() {
        add("garlic", R.id.txt_plus);
        add("pork", R.id.txt_minus);
        tapDiet("Meat");
        filter.findViewById(R.id.go_simple_search).performClick();

        Intent[] started = new Intent[1];
        // A one-slot array lets the lambda keep the intent it found, because a lambda can only
        // capture effectively final locals.
        await(() -> (started[0] = shadowOf(filter).getNextStartedActivity()) != null);
        assertEquals(RecipeListActivity.class.getName(), started[0].getComponent().getClassName());
        RecipeFrom from = started[0].getParcelableExtra("recipe_from_parcelable");
        // With garlic required, pork excluded and the Meat diet, recipe 6 is the only match the
        // test data gives.
        assertEquals(Arrays.asList(6), from.getIds());
        // Only the included ingredient goes in this extra; the excluded pork is not listed.
        assertEquals(Arrays.asList("garlic"), started[0].getStringArrayListExtra("baseIngredientIdIngredientList"));
        assertEquals(Arrays.asList("Meat"), started[0].getStringArrayListExtra("typeOfDietIdList"));
    }

    @Test
    public void aRecycledDietCellShowsItsOwnItemsState() {
        tapDiet("Meat");
        GridView diets = filter.findViewById(R.id.gridView);
        ListAdapter adapter = diets.getAdapter();
        int meat = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((CountResult) adapter.getItem(i)).getName().equals("Meat")) {
                meat = i;
            }
        }
        // the grid scrolls: the cell of a plain diet is reused for Meat, and then the other way
        int other = meat == 0 ? 1 : 0;
        // Passing a view built for another position as convertView is what the grid does when it
        // scrolls and recycles a cell.
        View cell = adapter.getView(meat, adapter.getView(other, null, diets), diets);
        assertEquals(R.drawable.fiter_item_selector_selected, shadowOf(cell.getBackground()).getCreatedFromResId());
        // Reusing the same cell back for the plain diet must reset it to the default background.
        cell = adapter.getView(other, cell, diets);
        assertEquals(R.drawable.fiter_tem_selector_default, shadowOf(cell.getBackground()).getCreatedFromResId());
    }
}
