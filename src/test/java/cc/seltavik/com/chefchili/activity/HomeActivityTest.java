/*
 * Robolectric tests of the home screen and the base-screen features it hosts, each starting from a
 * signed-out home built in openHome. The helpers drive the main looper by hand: idle runs tasks
 * that are due now, idleFor also moves the clock for delayed ones, and waitFor polls for work that
 * ends on other threads. select fires a drawer item directly and returns the next started intent,
 * and open builds that intent's activity to prove it stays open. Sign-in runs the sign-in screen
 * as its own activity and hands its result back to home, because Robolectric passes no results
 * between activities.
 */
package cc.seltavik.com.chefchili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.CountResult;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.services.MigrateAnonymousUserDataToPrimary;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.firebase.ui.auth.KickoffActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The home screen and the jobs of the base screen it hosts: the drawer's destinations, sign-in,
 * theme, exit, in-app review and recent recipes. Home is opened with the Intent SplashActivity
 * builds, after the first start's data extraction.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The controller is kept, not only the activity, because a theme change recreates the activity
     * and chooseTheme must fetch the new one from it.
     */
    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;
    /**
     * Set by openFirstRecipe and read by the recent-recipes test.
     */
    private int openedRecipeId;

    /**
     * Runs only tasks that are due now; work posted with a delay needs idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its delayed tasks included (the drawer is set up 10 ms late). */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for work of background threads that reports to the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 50 ms sleep plus 100 ms of looper time, which is about 20 s of
        // real time and 40 s of looper time; the final assert fails the test if the condition
        // never came true.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idleFor(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void openHome() {
        TestApp.installData();
        // Each test starts signed out, which the header text checks and the sign-in steps depend
        // on.
        FirebaseAuth.getInstance().signOut();
        AppSession.launchGuard = 1; // as SplashActivity leaves it
        homeScreen = Robolectric.buildActivity(HomeActivity.class, new Intent(TestApp.app(), HomeActivity.class)).setup();
        home = homeScreen.get();
        idle();
    }

    private Intent select(int itemId) {
        // The listener is called directly instead of clicking the drawer. Items that open a dialog
        // or sheet instead of an activity make this return null.
        NavigationView drawer = home.findViewById(R.id.nv);
        MenuItem item = drawer.getMenu().findItem(itemId);
        home.onNavigationItemSelected(item);
        idle();
        // getNextStartedActivity consumes the intent, so a second call returns the next one or
        // null.
        return shadowOf(home).getNextStartedActivity();
    }

    private void open(Intent intent) {
        Class<? extends Activity> screen;
        try {
            // The class is resolved from the intent's component name, so any destination can be
            // built without naming it in the test.
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        // The screen's simple name is the failure message, so a destination that finishes during
        // setup can be told apart from the others.
        assertFalse(screen.getSimpleName(), activity.isFinishing());
    }

    private TextView drawerHeaderName() {
        NavigationView drawer = home.findViewById(R.id.nv);
        return drawer.getHeaderView(0).findViewById(R.id.user_name);
    }

    private void clickDialog(int viewId) {
        // Clicks inside whichever dialog was shown last.
        ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
        idle();
    }

    private void clickAlert(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Signs in from the drawer header's login dialog with email and password. */
    private void signInByEmail(String email) {
        drawerHeaderName().performClick();
        clickDialog(R.id.login_email_ll);
        // Choosing email in the login dialog starts the sign-in screen for a result with request
        // code 1007.
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1007, signIn.requestCode);
        // The sign-in screen is built from the exact intent home started; its platform-id fields
        // take the email and the password, and button1 submits them.
        KickoffActivity signInScreen = Robolectric.buildActivity(KickoffActivity.class, signIn.intent).setup().get();
        ((EditText) signInScreen.findViewById(android.R.id.text1)).setText(email);
        ((EditText) signInScreen.findViewById(android.R.id.text2)).setText("secret1");
        signInScreen.findViewById(android.R.id.button1).performClick();
        idle();
        // The sign-in screen's result code and intent are forwarded by hand, which is what lets
        // home finish signing in.
        shadowOf(home).receiveResult(signIn.intent, shadowOf(signInScreen).getResultCode(), shadowOf(signInScreen).getResultIntent());
        idle();
    }

    @Test
    public void emailSignInFromTheDrawerHeaderAndSignOut() throws InterruptedException {
        // The drawer is set up 10 ms late, so the clock moves 50 ms before the header is read.
        idleFor(50);
        assertEquals("Hello, sign in", drawerHeaderName().getText().toString());
        signInByEmail("home.cook@example.com");
        assertTrue(home.isSignedIn());
        assertEquals("home.cook@example.com", drawerHeaderName().getText().toString());
        NavigationView drawer = home.findViewById(R.id.nv);
        assertTrue(drawer.getMenu().findItem(R.id.nav_sign_out).isVisible());

        select(R.id.nav_sign_out);
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        // Sign-out completes away from the main looper, so the test polls instead of idling once.
        waitFor(() -> !home.isSignedIn());
        idleFor(300);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Hello, sign in", drawerHeaderName().getText().toString());
        assertFalse(drawer.getMenu().findItem(R.id.nav_sign_out).isVisible());
        // After signing out, home starts a fresh HomeActivity.
        Intent backHome = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), backHome.getComponent().getClassName());
    }

    @Test
    public void aDietPreferenceInTheCloudFillsTheDietRowAtSignIn() throws InterruptedException {
        // Creating the account also signs it in, which is why getCurrentUser gives the uid here
        // and a sign-out follows.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("diet.cook@example.com", "secret1");
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Vegetarian (diet id 2) chosen once, as Filter syncs it: id and count only
        CloudSync.dietPreferenceCollection(GlobalApplication.getDefaultFirestore(), userId).document("2")
                .set(new CountResult(2, 1).toMap());
        FirebaseAuth.getInstance().signOut();
        idleFor(50);

        signInByEmail("diet.cook@example.com");
        // the sync reports done before its insert lands (as its comment says), so the row that
        // Home reloads then may still be empty; Home's next start shows it
        waitFor(() -> GlobalApplication.getRecipeDao().getDietCount(2) == 1);
        // A second home, built without extras, stands for the next start that the comment above
        // describes.
        HomeActivity nextHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView dietRow = nextHome.findViewById(R.id.healthy_diet_pref_list);
        waitFor(() -> dietRow.getAdapter() != null && dietRow.getAdapter().getItemCount() == 3); // the vegetarian recipes
    }

    @Test
    public void guestSignInThenLinkToANewEmail() throws InterruptedException {
        idleFor(50);
        drawerHeaderName().performClick();
        clickDialog(R.id.login_guest_ll);
        // Guest sign-in finishes off the main looper, hence the poll.
        waitFor(() -> home.isSignedIn());
        assertEquals("Guest", drawerHeaderName().getText().toString());
        // The guest uid is kept to show later that linking kept the same account.
        String guestId = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // signing out as a guest offers to link the account first
        select(R.id.nav_sign_out);
        // Confirming sign-out as a guest opens the link dialog instead of signing out.
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        Dialog link = ShadowDialog.getLatestDialog();
        ((EditText) link.findViewById(R.id.edit_email)).setText("home.guest@example.com");
        // The first press, with only an email, reveals the name and password fields; the poll
        // waits for them before they are filled.
        link.findViewById(R.id.btn_ok_link).performClick();
        waitFor(() -> link.findViewById(R.id.edit_name).getVisibility() == View.VISIBLE);
        ((EditText) link.findViewById(R.id.edit_name)).setText("Gina");
        ((EditText) link.findViewById(R.id.edit_password)).setText("secret1");
        // The second press, with all three fields filled, links the guest account to the email.
        link.findViewById(R.id.btn_ok_link).performClick();
        waitFor(() -> "Gina".equals(FirebaseAuth.getInstance().getCurrentUser().getDisplayName()));

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The same uid with a non-anonymous user shows the guest account was upgraded, not
        // replaced by a new one.
        assertEquals(guestId, user.getUid());
        assertFalse(user.isAnonymous());
        // the guest's data moves in the queued migration job; its end completes the sign-in
        ReflectionHelpers.callInstanceMethod(Robolectric.buildService(MigrateAnonymousUserDataToPrimary.class).create().get(),
                "onHandleWork", ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()));
        waitFor(() -> "Gina".equals(drawerHeaderName().getText().toString()));
    }

    @Test
    public void languageFromTheDrawerLoadsItsModuleAndRestarts() throws InterruptedException {
        select(R.id.nav_change_language);
        // The language list lives in a platform fragment tagged langSelection, not in the support
        // fragment manager.
        ListView languages = home.getFragmentManager().findFragmentByTag("langSelection").getView().findViewById(R.id.selection_list);
        int french = -1;
        for (int i = 0; i < languages.getCount(); i++) {
            TextView row = languages.getAdapter().getView(i, null, languages).findViewById(R.id.text);
            // Rows are matched by their shown text, so the test does not depend on the order of
            // languages.
            if (row.getText().toString().contains("Français")) french = i;
        }
        // getChildAt needs the row laid out, which setup and idle provide.
        languages.performItemClick(languages.getChildAt(french), french, french);
        // A full second of looper time runs any delayed task before the started intent is read.
        idleFor(1000);
        Intent loaderIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(LanguageLoader.class.getName(), loaderIntent.getComponent().getClassName());
        assertEquals("french", loaderIntent.getStringExtra("bk_language_module_key"));

        LanguageLoader loader = Robolectric.buildActivity(LanguageLoader.class, loaderIntent).setup().get();
        // The loader finishes itself once the module is loaded, so its finishing marks the end of
        // the work.
        waitFor(loader::isFinishing);
        Intent restart = shadowOf(loader).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The saved preferences are what the restarted app reads: path part, locale, extracted
        // flag and post-change flag.
        SharedPreferences prefs = GlobalApplication.getPrefs(home);
        assertEquals("french", prefs.getString("sp_selected_app_language_path_part", null));
        assertEquals("fr", prefs.getString("sp_selected_app_language_locale", null));
        assertTrue(prefs.getBoolean("sp_module_extracted", false));
        assertTrue(prefs.getBoolean("is_post_language_change_call", false));
    }

    /**
     * Picks a theme in the sheet the drawer opened; the screen is then recreated in that mode,
     * the sheet still open.
     */
    private void chooseTheme(int buttonId) {
        // The theme sheet is found by its tag, and idle lets the recreation that the click causes
        // run.
        home.getSupportFragmentManager().findFragmentByTag("bottomSheetThemeDialog").getView().findViewById(buttonId).performClick();
        idle();
        // The old activity is gone after recreation, so the field is refreshed from the
        // controller.
        home = homeScreen.get();
        idleFor(50);
    }

    private boolean nightConfiguration() {
        // Only the night bits of uiMode are compared, so other mode bits don't affect the check.
        return (home.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Test
    public void themeChoiceSwitchesNightMode() {
        assertFalse(nightConfiguration());
        select(R.id.nav_theme_setting);
        chooseTheme(R.id.theme_dark);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(nightConfiguration());
        chooseTheme(R.id.theme_lite);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(nightConfiguration());
        chooseTheme(R.id.theme_system_default);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void backShowsTheExitDialogAndConfirmingEndsTheApp() {
        // Back does not finish home directly; it starts the exit screen for a result.
        home.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AppExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        AppExitActivity dialog = Robolectric.buildActivity(AppExitActivity.class, exit.intent).setup().get();
        assertEquals(home.getString(R.string.exit_app_msg), ((TextView) dialog.findViewById(R.id.exitTitle)).getText().toString());
        dialog.findViewById(R.id.exitYes).performClick();
        assertTrue(dialog.isFinishing());
        // The exit screen's result is forwarded by hand, and home finishes only after receiving
        // it.
        shadowOf(home).receiveResult(exit.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertTrue(home.isFinishing());
        assertTrue(shadowOf(home).getResultIntent().getBooleanExtra("is_to_app_exit", false));
    }

    /** Opens the first recipe of the home's ranked row in the detail screen. */
    private RecipeDetailActivity openFirstRecipe() {
        RecyclerView ranked = home.findViewById(R.id.cat_item_list);
        // The ranked row must be laid out for position 0 to have a view holder, which setup and
        // idle ensure.
        ranked.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first id the detail intent carries is kept for the recent-recipes check.
        openedRecipeId = detail.getIntegerArrayListExtra("recipe_id_list").get(0);
        RecipeDetailActivity screen = Robolectric.buildActivity(RecipeDetailActivity.class, detail).setup().get();
        // Half a second of looper time lets the detail screen's delayed work, the review check
        // included, get under way.
        idleFor(500);
        return screen;
    }

    @Test
    public void inAppReviewFallsBackToTheStoreLinkWithoutPlayStore() throws InterruptedException {
        // as on a device without the Play Store: its review service can't be bound
        shadowOf(TestApp.app()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        // the fifth recipe opening asks for a review
        GlobalApplication.getPrefs(home).edit().putInt("sp_inapp_review_recipe_detail_open_counter", 4).apply();
        RecipeDetailActivity detail = openFirstRecipe();
        Intent store = null;
        // Polls up to 100 times, draining every intent the detail screen started and keeping the
        // ACTION_VIEW one, since other intents may be started before it.
        for (int i = 0; i < 100 && store == null; i++) {
            Thread.sleep(50);
            idle();
            for (Intent next = shadowOf(detail).getNextStartedActivity(); next != null; next = shadowOf(detail).getNextStartedActivity()) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) store = next;
            }
        }
        assertNotNull(store);
        // The fallback opens the store page for this app's own package.
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
    }

    @Test
    public void recentRecipesOpensTheRecipeList() throws InterruptedException {
        openFirstRecipe();
        // Opening a recipe records it as recent off the main looper, so the drawer item is used
        // only once the row exists.
        waitFor(() -> GlobalApplication.getRecipeDao().getRecentRecipeCount() > 0);
        Intent list = select(R.id.nav_recent_recipes);
        // The recent list's intent may be started after select returns, so it is polled for up to
        // 100 times.
        for (int i = 0; i < 100 && list == null; i++) {
            Thread.sleep(50);
            idle();
            list = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(RecipeListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(home.getString(R.string.recent_recipes_options_menu_text), list.getStringExtra("title"));
        RecipeFrom recent = list.getParcelableExtra("recipe_from_parcelable");
        // Only one recipe was opened, so it must head the recent list.
        assertEquals(openedRecipeId, (int) recent.getIds().get(0));
        open(list);
    }

    @Test
    public void favouriteOnARecipeTileIsStoredAndOffersSignIn() throws InterruptedException {
        RecyclerView ranked = home.findViewById(R.id.cat_item_list);
        View tile = ranked.findViewHolderForAdapterPosition(0).itemView;
        // The tile's edubank view is the favourite control this test clicks.
        tile.findViewById(R.id.edubank).performClick();
        idle();
        // the first favourite ever asks to sign in, so favourites can follow the user
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.login_email_ll));
        // the favourites list (the drawer's favourites) now holds the recipe
        String favourites = DatabaseManager.getInstance(home).buildFavoriteQuery(null, false);
        waitFor(() -> GlobalApplication.getRecipeDao().getRecipesByFilter(new SimpleSQLiteQuery(favourites)).size() == 1);
        // Matching names proves the stored favourite is the clicked tile's recipe, not just any
        // recipe.
        assertEquals(((TextView) tile.findViewById(R.id.name)).getText().toString(),
                GlobalApplication.getRecipeDao().getRecipesByFilter(new SimpleSQLiteQuery(favourites)).get(0).getName());
    }

    @Test
    public void drawerOpensEachDestination() {
        // items and screens are parallel arrays read by the same index; several drawer categories
        // share CourseListActivity.
        int[] items = {R.id.nav_all_recipes, R.id.nav_search, R.id.nav_cook_with, R.id.nav_tips,
                R.id.nav_shopping_list, R.id.nav_menu_planner, R.id.nav_bmi_calc, R.id.nav_contribute,
                R.id.nav_settings, R.id.nav_course, R.id.nav_food_type, R.id.nav_appliance,
                R.id.nav_cooking_type, R.id.nav_taste_bud, R.id.nav_edubank, R.id.nav_upgrade_to_premium};
        Class<?>[] screens = {RecipeListActivity.class, SearchActivity.class, CookWithActivity.class, TipsActivity.class,
                ShoppingListActivity.class, MenuPlannerListActivity.class, BmiCalculator.class, ContributeActivity.class,
                SettingsActivity.class, CourseListActivity.class, CourseListActivity.class, AppliancesList.class,
                CourseListActivity.class, CourseListActivity.class, RecipeListActivity.class, PremiumActivity.class};
        for (int i = 0; i < items.length; i++) {
            Intent intent = select(items[i]);
            assertNotNull(home.getResources().getResourceEntryName(items[i]), intent);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only these three destinations are built, to check that they stay open after setup.
            if (items[i] == R.id.nav_search || items[i] == R.id.nav_shopping_list || items[i] == R.id.nav_settings) {
                open(intent);
            }
        }
        assertEquals("market://details?id=" + home.getPackageName(), select(R.id.nav_rate).getDataString());
        // Share starts a chooser, so the text is read from the intent wrapped in EXTRA_INTENT.
        Intent share = select(R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Intent.ACTION_VIEW, select(R.id.nav_more_apps).getAction());
        select(R.id.nav_get_in_touch);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("GET_IN_TOUCH_DIALOG"));
        // reviews are a signed-in user's: signed out, the login dialog comes first
        assertNull(select(R.id.nav_user_reviews));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.login_email_ll));
    }

    @Test
    public void aTileReusedForAnotherRecipeShowsOnlyThatRecipesCounts() {
        signInByEmail("counts.cook@example.com");
        RecyclerView ranked = home.findViewById(R.id.cat_item_list);
        // Rebinding after sign-in makes the tiles refresh their counts for the signed-in user.
        ranked.getAdapter().notifyDataSetChanged();
        idle();
        RecyclerView.ViewHolder tile = ranked.findViewHolderForAdapterPosition(0);
        String first = ((TextView) tile.itemView.findViewById(R.id.name)).getText().toString();
        // scrolled on: the first tile is reused for a later recipe
        for (int i = 0; i < 8 && tile.getAdapterPosition() <= 0; i++) {
            ranked.scrollBy(ranked.getWidth() / 2, 0);
            idle();
        }
        assertTrue(tile.getAdapterPosition() > 0);
        // Finds the first recipe's id by matching its label to the name the tile showed, trying
        // ids upward from 1.
        int firstId = 1;
        while (!GlobalApplication.getRecipeDao().getRecipe(firstId).getLabel().equals(first)) {
            firstId++;
        }
        // the first recipe is made a favourite somewhere else
        CloudSync.entityCollection(GlobalApplication.getDefaultFirestore()).document("recipe_" + firstId)
                .set(Collections.singletonMap("favourite_count", 7));
        idle();
        assertEquals(View.GONE, tile.itemView.findViewById(R.id.edubank_counter).getVisibility());
    }
}
