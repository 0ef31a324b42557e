/*
 * Opens SearchActivity with the bk_for_turbo_search extra and keeps the view of the attached
 * TurboSearchFragment; the set-up also checks that the pager starts on item 1. pick taps a
 * category in the first list and then the named item in the second. search presses the search
 * button and returns the RecipeFrom parcelable from the RecipeListActivity intent it starts. Each
 * test also checks the interstitial counter in the preferences after its search.
 */
package cc.seltavik.com.chefchili.activity;

import static cc.seltavik.com.chefchili.activity.SearchActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dialog.TurboSearchFragment;
import cc.seltavik.com.chefchili.dto.NamedCount;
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

/** Turbo search: the drawer opens the search screen on this tab ("bk_for_turbo_search"). */
@RunWith(RobolectricTestRunner.class)
public class TurboSearchTest {

    private SearchActivity screen;
    private View page;
    private SharedPreferences prefs;

    @Before
    public void openTurboSearch() {
        TestApp.installData();
        AppSession.launchGuard = 1;
        prefs = GlobalApplication.getPrefs(TestApp.app());
        Intent intent = new Intent(TestApp.app(), SearchActivity.class);
        intent.putExtra("bk_for_turbo_search", true);
        screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // page stays null when no TurboSearchFragment is attached, and pick then fails on its
            // first lookup.
            if (f instanceof TurboSearchFragment) page = f.getView();
        }
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
    }

    private static void tap(ListView list, int position) {
        // Builds a fresh row view from the adapter, so the row need not be on screen;
        // performItemClick calls the item click listener, with the position doubling as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Picks the item of that name from the given category (0 is the base ingredients). */
    private void pick(int category, String item) {
        tap(page.findViewById(R.id.category_list), category);
        ListView items = page.findViewById(R.id.sub_category_list);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // The name must match exactly, case included; an item not in the list fails the test
            // with its name.
            if (((NamedCount) items.getAdapter().getItem(i)).getName().equals(item)) {
                tap(items, i);
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    private RecipeFrom search() {
        page.findViewById(R.id.go_turbo_search).performClick();
        idle();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecipeListActivity.class.getName(), list.getComponent().getClassName());
        // The matching recipe ids reach the list screen inside this parcelable.
        return list.getParcelableExtra("recipe_from_parcelable");
    }

    @Test
    public void pickedItemsOfSeveralCategoriesListTheRecipesHavingAllOfThem() {
        pick(0, "Garlic");
        pick(1, "Snack");
        // Garlic plus Snack leave recipes 5 and 7, in that order, and the counter moves from 0 to
        // 1.
        assertEquals(Arrays.asList(5, 7), search().getIds());
        assertEquals(1, prefs.getInt("sp_turbo_search_interstitial_count", 0));
    }

    @Test
    public void everyFourthSearchGoesThroughTheInterstitialAndStillSearches() {
        // A counter of 3 makes this search the fourth.
        prefs.edit().putInt("sp_turbo_search_interstitial_count", 3).apply();
        pick(4, "Steaming");
        // no ad is served: the search runs at once and the ad is due again on the next search
        assertEquals(Arrays.asList(7), search().getIds());
        assertEquals(3, prefs.getInt("sp_turbo_search_interstitial_count", 0));
    }
}
