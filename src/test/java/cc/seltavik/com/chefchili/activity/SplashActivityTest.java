/*
 * Runs the splash flow from a launcher Intent under a German locale, so the app shows its language
 * chooser dialog. start builds SplashActivity and drains the main looper. choose taps a language
 * row in the latest dialog. awaitHome polls until the splash finishes, optionally answering the
 * consent dialog, and returns the Home Intent it started. State carries across activities through
 * the app's SharedPreferences fetched in setUp. Tests that depend on consent set
 * ConsentInformation's debug geography before starting the splash.
 */
package cc.seltavik.com.chefchili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.TestApp;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;
import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * Starts from the launcher on a device whose language the app does not ship (German), so the
 * splash screen asks for one: later starts, the second language's module, the EEA consent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de")
public class SplashActivityTest {

    /**
     * The same preferences the app reads: writes here act as a prior install, and reads check what
     * the flow stored.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestApp.device();
        prefs = GlobalApplication.getPrefs(TestApp.app());
    }

    private static void idle() {
        // Runs every main-looper task due now, without advancing the simulated clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent launcher() {
        // Matches a start from the home screen's launcher, with the launcher category and action.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(TestApp.app(), SplashActivity.class);
    }

    private static SplashActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume before the looper is
        // drained.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle();
        return splash;
    }

    /** Taps the language in the splash's chooser whose row shows the given name. */
    private static void choose(String language) {
        // Reads the newest dialog, so the chooser must be the last dialog shown.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.selection_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built from the adapter to read its label. The match is by substring, so
            // "English" picks the first row containing that word.
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.text);
            if (row.getText().toString().contains(language)) {
                list.performItemClick(list.getChildAt(i), i, i);
                // One simulated second lets delayed work queued by the choice run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return;
            }
        }
        // Fails the test when no row carries the language name.
        throw new AssertionError(language + " is not offered");
    }

    /** Waits for the background extraction, answering the consent dialog if it comes. */
    private static Intent awaitHome(SplashActivity splash, Integer consentButton) throws InterruptedException {
        // At most 200 polls of 50 ms, about ten seconds of real time, stopping as soon as the
        // splash calls finish.
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The consent dialog is recognised by its yes button. Only then is the requested
            // button clicked; a null consentButton leaves any dialog unanswered.
            if (consentButton != null && dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_consent_yes) != null) {
                dialog.findViewById(consentButton).performClick();
                idle();
            }
        }
        Intent home = shadowOf(splash).getNextStartedActivity();
        // Catches a timeout: a splash that never finished may have started nothing.
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    @Test
    public void anUpdatedFrenchInstallAsksForTheLanguageAgain() {
        // an older version (0) that had extracted the French module and not yet the new bundle structure
        prefs.edit().putInt("my_app_version", 0).putBoolean("sp_module_extracted", true)
                .putString("sp_selected_app_language_path_part", "french").putString("sp_selected_app_language_locale", "fr")
                .putInt("sp_module_extracted_version", 0).putBoolean("is_language_preference_asked", true).apply();
        start(launcher());
        // Passes only if the chooser is shown again despite is_language_preference_asked being
        // true; choose throws when no English row exists.
        choose("English");
    }

    @Test
    public void laterStartSkipsTheChooser() throws InterruptedException {
        SplashActivity first = start(launcher());
        choose("English");
        awaitHome(first, R.id.btn_consent_yes);

        // The latest dialog before the second start; a chooser shown by the later splash would
        // replace it.
        Dialog chooser = ShadowDialog.getLatestDialog();
        SplashActivity later = start(launcher());
        assertEquals(chooser, ShadowDialog.getLatestDialog());
        awaitHome(later, null);
    }

    @Test
    public void secondLanguageFromTheChooserLoadsItsModuleAndRestarts() throws InterruptedException {
        // Outside the EEA no consent dialog interrupts the flow, so nothing needs answering.
        ConsentInformation.getInstance(TestApp.app()).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        SplashActivity splash = start(launcher());
        choose("Français");
        // Choosing a second language starts LanguageLoader with the module key instead of going
        // home.
        Intent loaderIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageLoader.class.getName(), loaderIntent.getComponent().getClassName());
        assertEquals("french", loaderIntent.getStringExtra("bk_language_module_key"));

        LanguageLoader loader = Robolectric.buildActivity(LanguageLoader.class, loaderIntent).setup().get();
        // At most 100 polls of 50 ms, about five seconds, for the loader to finish.
        for (int i = 0; i < 100 && !loader.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        // The module's database file is written, and the chosen language's path part and locale
        // are stored in preferences.
        assertTrue(new File(loader.getFilesDir(), "chefchili.db").exists());
        assertEquals("french", prefs.getString("sp_selected_app_language_path_part", null));
        assertEquals("fr", prefs.getString("sp_selected_app_language_locale", null));
        assertTrue(prefs.getBoolean("sp_module_extracted", false));

        Intent restart = shadowOf(loader).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        SplashActivity again = start(restart);
        Intent homeIntent = awaitHome(again, null);
        // The restarted splash tells Home that a database update is available.
        assertTrue(homeIntent.getBooleanExtra("bk_db_update_available", false));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        idle();
        RecyclerView categories = home.findViewById(R.id.cat_title_list);
        // A non-empty category list shows the loaded database can be read.
        assertTrue(categories.getAdapter().getItemCount() > 0);
    }

    @Test
    public void eeaUserWhoDeclinesGetsNonPersonalisedAds() throws InterruptedException {
        ConsentInformation.getInstance(TestApp.app()).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        SplashActivity splash = start(launcher());
        choose("English");
        // Answers the consent dialog with no, which should store the non-personalised choice.
        awaitHome(splash, R.id.btn_consent_no);
        assertTrue(prefs.getBoolean("is_consent_asked", false));
        assertTrue(prefs.getBoolean("is_ad_non_personalized", false));
    }

    @Test
    public void outsideTheEeaNoConsentIsAsked() throws InterruptedException {
        ConsentInformation.getInstance(TestApp.app()).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        SplashActivity splash = start(launcher());
        choose("English");
        awaitHome(splash, null);
        // Both flags keep their defaults because no consent dialog was shown.
        assertFalse(prefs.getBoolean("is_consent_asked", false));
        assertFalse(prefs.getBoolean("is_ad_non_personalized", false));
    }
}
