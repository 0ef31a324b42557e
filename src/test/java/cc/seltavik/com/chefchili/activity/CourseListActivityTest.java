/*
 * Robolectric tests of the drawer's tag and appliance screens. Each test starts from the
 * all-recipes RecipeListActivity, opens a drawer item and builds the screen from the intent the
 * drawer started. tapTile then finds a tile by its course_name text, builds the RecipeListActivity
 * that the tile starts, and counts that list's recipes without its contribute card.
 */
package cc.seltavik.com.chefchili.activity;

import static cc.seltavik.com.chefchili.activity.SearchActivityTest.await;
import static cc.seltavik.com.chefchili.activity.SearchActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Tag tiles (course, food type, cooking action, taste bud) and appliances, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    private RecipeListActivity drawer;

    @Before
    public void openADrawerScreen() {
        TestApp.installData();
        AppSession.launchGuard = 1;
        // The all-recipes list supplies the drawer that every test opens its screen from.
        drawer = FilterActivityTest.allRecipes();
    }

    /** The screen a drawer item opens, started with the Intent the drawer built. */
    private <T extends Activity> T openFromDrawer(int item, Class<T> type) {
        drawer.onNavigationItemSelected(new RoboMenuItem(item));
        // Under Robolectric the drawer only records the started intent, so the test builds and
        // sets up the activity from it.
        return Robolectric.buildActivity(type, shadowOf(drawer).getNextStartedActivity()).setup().get();
    }

    /** Taps the tile of that name and returns how many recipes the list it opens shows. */
    private int tapTile(Activity screen, String name) {
        RecyclerView tiles = screen.findViewById(R.id.recycler_view);
        // Waits until the adapter is set and at least one tile is laid out.
        await(() -> tiles.getAdapter() != null && tiles.getChildCount() > 0);
        // Only laid-out children are searched, so a tile outside the visible area is reported as
        // missing.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (((TextView) tiles.getChildAt(i).findViewById(R.id.course_name)).getText().toString().equals(name)) {
                tiles.getChildAt(i).performClick();
                idle();
                // The tile starts the list for a result, so its intent is read from the for-result
                // queue.
                Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
                RecipeListActivity list = Robolectric.buildActivity(RecipeListActivity.class, intent).setup().get();
                RecyclerView recipes = list.findViewById(R.id.recycler_view);
                await(() -> recipes.getAdapter() != null);
                // the last card offers to contribute a recipe
                return recipes.getAdapter().getItemCount() - 1;
            }
        }
        // No laid-out tile carries that name.
        throw new AssertionError(name + " has no tile");
    }

    @Test
    public void eachTagTileListsTheRecipesWithThatTag() {
        // Counts from the installed test data: 3 snacks, 2 wraps, 2 grilled recipes and 1 sweet
        // one.
        assertEquals(3, tapTile(openFromDrawer(R.id.nav_course, CourseListActivity.class), "Snack"));
        assertEquals(2, tapTile(openFromDrawer(R.id.nav_food_type, CourseListActivity.class), "Wrap"));
        assertEquals(2, tapTile(openFromDrawer(R.id.nav_cooking_type, CourseListActivity.class), "Grilling"));
        assertEquals(1, tapTile(openFromDrawer(R.id.nav_taste_bud, CourseListActivity.class), "Sweet"));
    }

    @Test
    public void anApplianceListsTheRecipesOfItsCookingAction() {
        // Steamer lists the one recipe of its cooking action in the test data.
        assertEquals(1, tapTile(openFromDrawer(R.id.nav_appliance, AppliancesList.class), "Steamer"));
    }
}
