/*
 * Drives the search screen in Robolectric against the installed sample data. openSearch builds the
 * activity and keeps the SearchFragment's root view. type enters a query and runs the main looper
 * until the background search settles, and tap clicks a result row. Each test then checks what the
 * screen shows and which Intent it started, read from the activity's shadow. The static idle and
 * await helpers are shared, and await must follow any action whose result comes from background
 * work.
 */
package cc.seltavik.com.chefchili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.sqlite.db.SimpleSQLiteQuery;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dialog.SearchFragment;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

/** Recipe search (by name, by ingredient), started as the drawer starts the search screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity screen;
    /**
     * Root view of the SearchFragment. It stays null if no such fragment is attached after setup,
     * and then every findViewById below throws.
     */
    private View page;

    @Before
    public void openSearch() {
        TestApp.installData();
        // Set before buildActivity so the value is already in place when setup() runs the
        // activity's creation.
        AppSession.launchGuard = 1;
        screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(TestApp.app(), SearchActivity.class)).setup().get();
        // Lets work posted during setup run before the fragment list is read, so an attached
        // SearchFragment is found.
        idle();
        // If several SearchFragments are attached, the last one in the list wins.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment) page = f.getView();
        }
    }

    static void idle() {
        // Runs every main-looper task due within the next 500 ms of simulated time; it does not
        // wait for other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the main looper a frame at a time until the background work has shown its result. */
    static void await(BooleanSupplier done) {
        // Bounded at 1000 rounds of one frame plus a 20 ms real sleep, so a result that never
        // appears fails after about 20 seconds of wall time.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            // Checked after idling, so results posted back to the main thread have been delivered
            // first.
            if (done.getAsBoolean()) return;
            try {
                // The real sleep gives background threads time to finish, because idling only
                // advances the simulated clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private ListView type(String text) {
        ((SearchView) page.findViewById(R.id.search_view)).setQuery(text, false);
        ListView list = page.findViewById(R.id.listview);
        // Settled means the progress bar is gone and either the results list or the contribute
        // prompt is showing. An empty result shows the contribute layout instead of the list, as
        // the nothing-found test relies on.
        await(() -> page.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && (list.getVisibility() == View.VISIBLE
                || page.findViewById(R.id.contribute_layout).getVisibility() == View.VISIBLE));
        return list;
    }

    private void tap(ListView list, int position) {
        // The row view is built from the adapter, so no laid-out child is needed, and the position
        // doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling lets the click's startActivity be recorded before the caller reads the shadow.
        idle();
    }

    @Test
    public void nameWithASpellingSlipIsFoundBySoundexAndOpensTheRecipe() {
        ListView list = type("Paav Bhajee");
        // Exactly one row for the misspelled query, and it is the correctly spelled name.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Pav Bhaji", list.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.suggestion).getVisibility());

        tap(list, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives a list of ids, here just recipe 1.
        assertEquals(Arrays.asList(1), detail.getIntegerArrayListExtra("recipe_id_list"));
    }

    @Test
    public void aLockedRecipeFoundByNameOpensWithItsNameOnly() {
        // a paid recipe is one whose Room row is not free (see RecipeListActivityTest)
        GlobalApplication.getRecipeDao().rawQuery(new SimpleSQLiteQuery("UPDATE recipe SET free = 0 WHERE recipe_id = 1"));
        tap(type("Pav Bhaji"), 0);
        // The started Intent is fed to a real RecipeDetailActivity so its loading can be observed.
        RecipeDetailActivity detail = Robolectric.buildActivity(RecipeDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        await(() -> "Pav Bhaji".equals(detail.binding.recipeTitle.getText().toString()));
        idle();
        // No ingredients adapter means only the name was shown.
        assertNull(detail.binding.ingredientsList.getAdapter());
    }

    @Test
    public void nothingFoundOffersToContributeTheRecipe() {
        // A nonsense name, so no recipe matches and the contribute prompt appears.
        type("Zzyzx Qux");
        assertEquals(View.VISIBLE, page.findViewById(R.id.contribute_layout).getVisibility());

        page.findViewById(R.id.contribute_button).performClick();
        ShadowActivity.IntentForResult contribute = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ContributeActivity.class.getName(), contribute.intent.getComponent().getClassName());
        // The typed query is passed on as the recipe name to contribute.
        assertEquals("Zzyzx Qux", contribute.intent.getStringExtra("recipe_name"));
    }

    @Test
    public void ingredientSuggestionsAsYouTypeOpenTheRecipesWithIt() {
        // Switches to ingredient search before typing; the mode stays for the later query in this
        // test.
        page.findViewById(R.id.ingredient_name_search).performClick();
        ListView list = type("onio");
        assertEquals("onion", list.getAdapter().getItem(0));

        tap(list, 0);
        Intent recipes = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecipeListActivity.class.getName(), recipes.getComponent().getClassName());
        RecipeFrom from = recipes.getParcelableExtra("recipe_from_parcelable");
        // Ids arrive in ascending order for this data.
        assertEquals(Arrays.asList(1, 2, 3, 5, 6, 7), from.getIds()); // every recipe with onion

        tap(type("chickpe"), 0);
        // getNextStartedActivity removes what it returns, and the onion Intent was already taken,
        // so this reads the Intent from the chickpea tap.
        from = shadowOf(screen).getNextStartedActivity().getParcelableExtra("recipe_from_parcelable");
        assertEquals(Arrays.asList(5), from.getIds()); // Falafel Wrap
    }
}
