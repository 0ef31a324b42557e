/*
 * Opens RecipeListActivity from the HomeActivity drawer and reads its RecyclerView by binding rows
 * through the adapter, so assertions do not depend on which rows are laid out. The list fills in
 * later, so tests poll with waitUntil, idling the main looper between sleeps, before reading the
 * shown names. Each test reinstalls data and rebuilds home. The favourites test signs a user in
 * through FirebaseAuth, and signOut after each test ends that session.
 */
package cc.seltavik.com.chefchili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.google.firebase.auth.FirebaseAuth;
import com.seltavik.cc.street_food.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The recipe list as the drawer of the home screen opens it: all recipes, sorting, the in-list
 * search, and EduBank favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeListActivityTest {

    /**
     * Built fresh before each test; drawer items are selected on it to start each list screen.
     */
    private HomeActivity home;

    /**
     * Polls up to 1000 rounds, each idling the main looper and sleeping 20 ms, so a condition gets
     * about 20 seconds. A final idle and assertion then fail with "timed out" if it still does not
     * hold.
     */
    static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A row of a list as its adapter binds it. */
    static RecyclerView.ViewHolder bound(RecyclerView recyclerView, int position) {
        // Creates and binds a new holder instead of reading the RecyclerView's children, so any
        // position can be read even when it is not laid out. Clicks on the holder's views still
        // reach the listeners set during binding.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    static RecyclerView.ViewHolder row(RecipeListActivity list, int position) {
        return bound(list.findViewById(R.id.recycler_view), position);
    }

    /** The recipe names as the list shows them, in order (the contribute card left out). */
    static List<String> shownNames(RecipeListActivity list) {
        RecyclerView recyclerView = list.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        // The null check yields an empty list while no adapter is set, so waitUntil keeps polling
        // instead of throwing. Only view type 0 rows are recipes; any other type is skipped.
        for (int i = 0; recyclerView.getAdapter() != null && i < recyclerView.getAdapter().getItemCount(); i++) {
            if (recyclerView.getAdapter().getItemViewType(i) == 0) {
                names.add(((TextView) row(list, i).itemView.findViewById(R.id.name)).getText().toString());
            }
        }
        return names;
    }

    static RecipeListActivity openFromDrawer(HomeActivity home, int itemId) {
        // RoboMenuItem carries just the item id. Selecting it starts an activity rather than
        // returning one, so the intent is read from home's shadow, checked to target
        // RecipeListActivity, and replayed to build the list with the drawer's extras.
        home.onNavigationItemSelected(new RoboMenuItem(itemId));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(RecipeListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RecipeListActivity.class, intent).setup().get();
    }

    @Before
    public void openHome() {
        TestApp.installData();
        AppSession.launchGuard = 1; // as SplashActivity leaves it
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut(); // the stand-in keeps its user for the whole test JVM
    }

    @Test
    public void allRecipesShowMostPopularFirstAndSortAndSearchWithinTheList() {
        RecipeListActivity list = openFromDrawer(home, R.id.nav_all_recipes);
        // Seven is the recipe count in the installed data; the first name checks the default
        // most-popular order.
        waitUntil(() -> shownNames(list).size() == 7);
        assertEquals("Chicken Shawarma", shownNames(list).get(0));

        // Sort key and direction are picked in two rounds of sorting_button. With alphabetical
        // ascending, the seven names run from Beef Kebab Skewers at position 0 to Vegetable Spring
        // Rolls at position 6.
        list.findViewById(R.id.sorting_button).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.sorting_layout).getVisibility());
        list.findViewById(R.id.alphabet_radio_button).performClick();
        list.findViewById(R.id.sorting_button).performClick();
        list.findViewById(R.id.ascending_radio_button).performClick();
        waitUntil(() -> "Beef Kebab Skewers".equals(shownNames(list).get(0)));
        assertEquals("Vegetable Spring Rolls", shownNames(list).get(6));

        Toolbar toolbar = list.findViewById(R.id.toolbar);
        // The search view is the action view of the toolbar's nav_search item. Setting the query
        // without submitting still narrows the seven recipes to Fish Tacos alone.
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.nav_search).getActionView();
        searchView.setQuery("taco", false);
        waitUntil(() -> shownNames(list).size() == 1);
        assertEquals("Fish Tacos", shownNames(list).get(0));
    }

    @Test
    public void aFavouriteMadeInTheListShowsInEduBankUntilItIsRemoved() {
        // A user is signed in and is_firebase_login is set before the list opens; the edubank
        // button on row 1 then marks Pav Bhaji as a favourite.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("list-fav@example.com", "secret1");
        GlobalApplication.getPrefs(home).edit().putBoolean("is_firebase_login", true)
                .putBoolean("first_item_favorited", false).apply();
        RecipeListActivity list = openFromDrawer(home, R.id.nav_all_recipes);
        waitUntil(() -> shownNames(list).size() == 7);
        row(list, 1).itemView.findViewById(R.id.edubank).performClick();

        // EduBank is the same activity opened from another drawer item and lists only favourites,
        // so exactly one row appears.
        RecipeListActivity eduBank = openFromDrawer(home, R.id.nav_edubank);
        waitUntil(() -> shownNames(eduBank).size() == 1);
        assertEquals("Pav Bhaji", shownNames(eduBank).get(0));

        // Pressing edubank again removes the favourite: the EduBank list empties and
        // getRecipeAt(1) no longer reports it as favourite.
        row(eduBank, 0).itemView.findViewById(R.id.edubank).performClick();
        waitUntil(() -> shownNames(eduBank).isEmpty());
        assertFalse(GlobalApplication.getRecipeDao().getRecipeAt(1).isFavourite());
    }

    @Test
    public void aLockedRecipeOpensOnlyAfterARewardedVideoUnlocksTheHour() {
        // The shipped data leaves every recipe free (DatabaseManager.resetPaidRecipes); a paid
        // recipe is one whose Room row is not free.
        GlobalApplication.getRecipeDao().rawQuery(new SimpleSQLiteQuery("UPDATE recipe SET free = 0 WHERE recipe_id = 2"));
        // After this update, row 0 of the list (Chicken Shawarma) is the locked recipe.
        assertFalse(GlobalApplication.getRecipeDao().getRecipeAt(2).isFree());
        RecipeListActivity list = openFromDrawer(home, R.id.nav_all_recipes);
        waitUntil(() -> shownNames(list).size() == 7);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rewarded_video_label).getVisibility());

        // Tapping the locked row shows a dialog and starts nothing; its positive button leads to
        // PremiumActivity.
        row(list, 0).itemView.performClick();
        AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(shadowOf(list).getNextStartedActivity());
        locked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PremiumActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        row(list, 0).itemView.performClick();
        // The negative button takes the rewarded-video path. Three seconds of looper time hide the
        // label and store an unlock time about an hour ahead: now plus 3,600,000 ms gives
        // unlockedFor just under 3,600,000, inside the checked range above 3,540,000.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, list.findViewById(R.id.rewarded_video_label).getVisibility());
        long unlockedFor = GlobalApplication.getPrefs(list).getLong("recipes_unlocked_till_time", 0) - System.currentTimeMillis();
        assertTrue(unlockedFor > 59 * 60 * 1000 && unlockedFor <= 60 * 60 * 1000);
        // Once the list reloads, the same row opens RecipeDetailActivity, while isPremium stays
        // false because the unlock does not count as a purchase.
        waitUntil(() -> shownNames(list).size() == 7);
        row(list, 0).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        RecipeDetailActivity recipe = Robolectric.buildActivity(RecipeDetailActivity.class, detail).setup().get();
        waitUntil(() -> "Chicken Shawarma".equals(recipe.binding.recipeTitle.getText().toString()));
        assertFalse(GlobalApplication.isPremium(GlobalApplication.getPrefs(list)));
    }
}
