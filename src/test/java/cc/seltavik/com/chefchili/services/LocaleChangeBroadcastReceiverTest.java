/*
 * Seeds an English install that has already asked for its language, then sends
 * ACTION_LOCALE_CHANGED through the application and drains the main looper so the receiver
 * declared in the manifest runs. With the locale unchanged, no restart flag is written. After the
 * configuration switches to German the flag is set, and a launcher start of SplashActivity must
 * show the language chooser and record that it asked.
 */
package cc.seltavik.com.chefchili.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import cc.seltavik.com.chefchili.activity.SplashActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.TestApp;

import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device language changes while the app is away (ACTION_LOCALE_CHANGED): the next start asks
 * for the app language again.
 */
@RunWith(RobolectricTestRunner.class)
public class LocaleChangeBroadcastReceiverTest {

    private SharedPreferences prefs;

    /** An English install that has been started before (language asked, version recorded). */
    @Before
    public void englishAppStartedBefore() throws Exception {
        TestApp.installData();
        prefs = GlobalApplication.getPrefs(TestApp.app());
        prefs.edit()
                .putString("sp_selected_app_language_locale", "en")
                .putBoolean("is_language_preference_asked", true)
                .putBoolean("is_new_bundle_structure_applied", true)
                .putInt("my_app_version", TestApp.app().getPackageManager()
                        .getPackageInfo(TestApp.app().getPackageName(), 0).versionCode)
                .apply();
    }

    /** The system's broadcast, delivered to the receiver the manifest registers. */
    private void localeChanged() {
        TestApp.app().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver before
        // the asserts read the preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sameLanguageFlagsNothing() {
        localeChanged();
        assertFalse(prefs.getBoolean("restart_app_after_locale_change", false));
        // With a default of true the assert passes while the key is absent or true, so it fails
        // only if the receiver wrote false.
        assertTrue(prefs.getBoolean("is_language_preference_asked_after_locale_change", true));
    }

    @Test
    public void newDeviceLanguageMakesTheNextStartAskForTheLanguage() {
        // Switches the configuration's locale to German, so the device language no longer matches
        // the stored "en".
        RuntimeEnvironment.setQualifiers("de");
        localeChanged();
        assertTrue(prefs.getBoolean("restart_app_after_locale_change", false));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(TestApp.app(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // Idles so that any work SplashActivity posted to the main thread during setup has run
        // before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertNotNull(chooser.findViewById(R.id.selection_list));
        // The default is false here, so only an explicit true written during this start passes.
        assertTrue(prefs.getBoolean("is_language_preference_asked_after_locale_change", false));
    }
}
