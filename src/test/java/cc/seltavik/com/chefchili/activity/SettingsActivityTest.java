/*
 * Drives SettingsActivity under Robolectric. Before each test, openSettings installs fresh data,
 * clears the keto cache, sets launchGuard and builds the screen. Each test then taps one control
 * and checks the outcome in up to four places: the shared preferences, the SQLite database read
 * through queryInt, the WorkManager queue and the next started activity. Work posted to the paused
 * main looper runs only when idle or settle drains it, so any check after a click that starts
 * background work must follow settle. Sub-screens are built from the intent the settings screen
 * recorded, so each test also checks which screen a click opens.
 */
package cc.seltavik.com.chefchili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dialog.KnowHowDialog;
import cc.seltavik.com.chefchili.tasks.BackgroundWork;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The settings screen (SettingsActivity) and the screens and dialogs it opens: food preference,
 * beef/pork, keto phase, recipe-of-the-day notification, units, voice commands, pages, know-how.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Fetched in openSettings before the screen is built; tests read back the values the screen
     * writes here.
     */
    private SharedPreferences prefs;
    private SettingsActivity settings;

    /**
     * Runs every task on the paused main looper that is due now without moving the clock, so
     * delayed posts stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets AsyncTasks start (1 s) and finish on their threads, then runs what they post (and 2 s
     * of delays).
     */
    private static void settle() throws InterruptedException {
        // Runs at least 50 rounds (50 × 20 ms = 1 s), then keeps polling while
        // BackgroundWork.busy() is true, but stops at 1000 rounds (20 s) so a stuck task cannot
        // hang the test; each round drains the main looper so posted results get handled.
        for (int i = 0; i < 1000 && (i < 50 || BackgroundWork.busy()); i++) {
            Thread.sleep(20);
            idle();
        }
        // A last drain catches what the final round posted; idleFor then moves the clock 2 s so
        // delayed posts also run.
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Passes only if the next started intent targets SplashActivity with FLAG_ACTIVITY_CLEAR_TOP
     * set and the activity is finishing; getNextStartedActivity consumes the intent, so each start
     * can be checked once.
     */
    private static void assertRestartsThroughSplash(Activity activity) {
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the app's database file directly and read-only, so the check sees what the app
     * committed; returns column 0 of the first row, so the query must yield a row or getInt
     * throws.
     */
    private static int queryInt(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(TestApp.app().getFilesDir() + "/chefchili.db", null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            // Closed in finally so a failing query does not leave the file open for the next
            // assertion.
            db.close();
        }
    }

    /** The ids of the daily work waiting to run (earlier tests' work may still be listed). */
    private List<UUID> enqueued() throws Exception {
        List<UUID> ids = new ArrayList<>();
        // Only ENQUEUED entries count, because the tag lookup also returns cancelled and finished
        // work; get() blocks on the returned future.
        for (WorkInfo info : WorkManager.getInstance(settings).getWorkInfosByTag("notification_rod_work_tag").get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) ids.add(info.getId());
        }
        return ids;
    }

    @Before
    public void openSettings() {
        // Data and keto cache are reset before the activity is built, so setup(), which runs
        // create, start and resume, sees this test's state and not values left by an earlier test.
        TestApp.installData();
        GlobalApplication.clearKetoCache();
        AppSession.launchGuard = 1; // as SplashActivity leaves it
        prefs = GlobalApplication.getPrefs(TestApp.app());
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Drains what the screen posted while starting, so each test begins with a quiet looper.
        idle();
    }

    /**
     * Robolectric only records the start request, so the helper builds PreferenceActivity from the
     * recorded intent, which also checks that the click targets that class.
     */
    private PreferenceActivity openFoodPreferences() {
        settings.findViewById(R.id.change_food_preferences).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), intent.getComponent().getClassName());
        PreferenceActivity screen = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void veganPreferenceRewritesIngredientsAndKetoCountsThenRestarts() throws Exception {
        // A baseline of 2 makes the later 0 show that the count was recomputed.
        assertEquals(2, queryInt("select keto_phase_3_count from course where course_name='Main Course'"));
        PreferenceActivity screen = openFoodPreferences();

        screen.findViewById(R.id.vegan_pref).performClick();
        // settle rather than idle, so background work and the restart it posts finish before the
        // asserts.
        settle();

        assertEquals("foodPrefVegan", prefs.getString("User_Pref_Food", null));
        // Status 0 marks ingredients the vegan choice switches off (butter, chicken thigh); potato
        // keeps 1.
        assertEquals(0, queryInt("select status from ingredient where ingredient_name='butter'"));
        assertEquals(0, queryInt("select status from ingredient where ingredient_name='chicken thigh'"));
        assertEquals(1, queryInt("select status from ingredient where ingredient_name='potato'"));
        // the only vegan main course (falafel wrap) is in no keto phase
        assertEquals(0, queryInt("select keto_phase_3_count from course where course_name='Main Course'"));
        assertRestartsThroughSplash(screen);
    }

    @Test
    public void nonVegPreferenceAsksBeefAndPorkThenSavesExclusions() throws Exception {
        PreferenceActivity screen = openFoodPreferences();
        screen.findViewById(R.id.non_veg_pref).performClick();
        idle();
        // The tag equals the saved preference value; getView() is non-null only because idle() let
        // the fragment transaction run.
        DialogFragment beefPork = (DialogFragment) screen.getFragmentManager().findFragmentByTag("foodPrefNonVeg");
        View dialog = beefPork.getView();

        dialog.findViewById(R.id.beef_layout).performClick(); // beef no longer allowed
        dialog.findViewById(R.id.save).performClick();
        settle();

        // Only beef was tapped, so pork must stay allowed.
        assertTrue(GlobalApplication.isBeefExcluded(prefs));
        assertFalse(GlobalApplication.isPorkExcluded(prefs));
        assertEquals("foodPrefNonVeg", prefs.getString("User_Pref_Food", null));
        assertEquals(1, queryInt("select status from ingredient where ingredient_name='chicken thigh'"));
        // non-veg without beef: the beef kebab (the appetizer's only phase-1 recipe) leaves the count
        assertEquals(0, queryInt("select keto_phase_1_count from course where course_name='Appetizer'"));
        assertRestartsThroughSplash(screen);
    }

    @Test
    public void beefAndPorkSwitchesSaveTheExclusionAndRestartOnBack() throws Exception {
        // Tapping the label toggles the switch; settle lets the saved exclusion land before it is
        // read.
        settings.findViewById(R.id.porkText).performClick();
        settle();
        assertTrue(GlobalApplication.isPorkExcluded(prefs));

        // Leaving with back after the change must restart through the splash screen rather than
        // just close.
        settings.onBackPressed();
        assertRestartsThroughSplash(settings);
    }

    @Test
    public void recipeOfTheDaySwitchAndTimeRescheduleTheDailyWork() throws Exception {
        settings.findViewById(R.id.notification_recipe_of_day).performClick();
        // The default false makes a missing key fail the check; turning the switch on must also
        // leave exactly one enqueued job.
        assertTrue(prefs.getBoolean("showRecipeOfTheDayNotification", false));
        List<UUID> first = enqueued();
        assertEquals(1, first.size());

        settings.findViewById(R.id.tv_time_notification).performClick();
        // The picker is a plain dialog, so the latest shown dialog is it; updateTime plus the
        // positive button runs the time-set listener as a user would.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(19, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(19, prefs.getInt("notification_rod_hour", -1));
        assertEquals(30, prefs.getInt("notification_rod_minute", -1));
        List<UUID> rescheduled = enqueued();
        assertEquals(1, rescheduled.size()); // the first one cancelled, a new one for 19:30
        // Comparing ids rather than counts: a count of 1 alone would also pass if the old job had
        // simply been kept.
        assertFalse(first.contains(rescheduled.get(0)));

        settings.findViewById(R.id.notification_recipe_of_day).performClick();
        // The second click turns it off; the default true makes a missing key fail, and no daily
        // job may stay queued.
        assertFalse(prefs.getBoolean("showRecipeOfTheDayNotification", true));
        assertTrue(enqueued().isEmpty());
    }

    @Test
    public void unitsSwitchToMetricAndRestart() {
        settings.findViewById(R.id.mks_text).performClick();
        assertTrue(prefs.getBoolean("mks_system_enabled", false));
        // One click must give both a result code of 1001 and the splash restart.
        assertEquals(1001, shadowOf(settings).getResultCode());
        assertRestartsThroughSplash(settings);
    }

    @Test
    public void voiceCommandsAskForTheMicrophoneAndFollowTheAnswer() {
        settings.findViewById(R.id.voice_commands).performClick();
        // Robolectric records the permission request without showing anything, so the test feeds
        // the answer back itself with the same code.
        assertEquals(2022, shadowOf(settings).getLastRequestedPermission().requestCode);

        settings.onRequestPermissionsResult(2022, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Only after the grant is delivered does the flag become true.
        assertTrue(prefs.getBoolean("enableVoiceCommand", false));

        settings.findViewById(R.id.voice_commands).performClick(); // off again
        assertFalse(prefs.getBoolean("enableVoiceCommand", true));
    }

    @Test
    public void ketoPhaseChosenInTheDialogIsSavedAndRestarts() {
        settings.findViewById(R.id.rl_keto_phase).performClick();
        // The keto dialog is a framework DialogFragment, so pending transactions are flushed on
        // getFragmentManager, not the support manager, before findFragmentByTag can see it.
        settings.getFragmentManager().executePendingTransactions();
        View dialog = ((DialogFragment) settings.getFragmentManager().findFragmentByTag("keto_fragment_tag")).getView();
        // For the installed data the phase 3 label must read the subtitle string followed by ":
        // 3".
        assertEquals(settings.getString(R.string.all_recipes_subtitle) + ": 3",
                ((TextView) dialog.findViewById(R.id.phase_3_count)).getText().toString());

        dialog.findViewById(R.id.phase_2_card).performClick();
        // Each click gets one second of looper time so delayed posts from the card and the start
        // button run before the phase is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.phase_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(2, GlobalApplication.getKetoPhase(prefs));
        assertRestartsThroughSplash(settings);
    }

    @Test
    public void disclaimerOpensInTheHtmlScreenAndTermsAndPrivacyInTheBrowser() {
        settings.findViewById(R.id.disclaimer).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(HtmlOpener.class.getName(), page.getComponent().getClassName());
        HtmlOpener opener = Robolectric.buildActivity(HtmlOpener.class, page).setup().get();
        WebView web = opener.findViewById(R.id.web_view);
        // The page is loaded with loadDataWithBaseURL, and the shadow keeps the last data passed,
        // so the HTML can be searched directly.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3 class=\"headings\">Disclaimer</h3>"));

        settings.findViewById(R.id.terms).performClick();
        // Terms and privacy leave the app: the started intent carries the page URL as its data
        // string.
        assertEquals("http://www.app-publisher.example/terms.php",
                shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.privacy).performClick();
        assertEquals("http://www.app-publisher.example/privacy.php",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    /** A swipe of one page width that comes to rest on the next page. */
    private static void swipeToNextPage(ViewPager pager) {
        pager.beginFakeDrag();
        // Negative, because moving the content left brings the next page in; the pager must be
        // laid out so getWidth is non-zero.
        pager.fakeDragBy(-pager.getWidth());
        pager.endFakeDrag();
    }

    @Test
    public void knowHowPagesThroughItsImagesAndClosesOnTheLast() {
        settings.findViewById(R.id.app_info_in_know_how).performClick();
        // Unlike the keto dialog, KnowHowDialog lives in the support fragment manager, so its
        // transactions are flushed there.
        settings.getSupportFragmentManager().executePendingTransactions();
        idle();
        KnowHowDialog knowHow = (KnowHowDialog) settings.getSupportFragmentManager().findFragmentByTag("knowhowfragment");
        ViewPager pager = knowHow.viewPager;
        // Three pages, indexed 0 to 2.
        assertEquals(3, pager.getAdapter().getCount());

        swipeToNextPage(pager);
        swipeToNextPage(pager);
        assertEquals(2, pager.getCurrentItem());
        // Two swipes reach the last page, index 2, where the skip text must be GONE.
        assertEquals(View.GONE, knowHow.getView().findViewById(R.id.textview_skip).getVisibility());
        swipeToNextPage(pager); // a swipe on past the last page closes it
        idle();
        // A null lookup shows the dialog was dismissed and removed, not just hidden.
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("knowhowfragment"));
    }
}
