package cc.seltavik.com.chefchili.tasks;

import android.app.Application;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatDelegate;

import cc.seltavik.com.chefchili.activity.CentralizedActivity;
import cc.seltavik.com.chefchili.activity.SplashActivity;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.database.UserDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;

/**
 * Test support: what a device gives the app and Robolectric leaves empty, and the shipped data as
 * the first start extracts it.
 */
public final class TestApp {

    private TestApp() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A device always has an ANDROID_ID (CentralizedActivity hashes it on every screen). */
    public static void device() {
        // A fixed id makes the hash CentralizedActivity computes the same in every test.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e7c0ffee0b0b5");
        // A process starts with no screen state; Robolectric keeps the app's statics from the
        // previous test (same class loader), so the screens' shared prefs and login cache go.
        ReflectionHelpers.setStaticField(CentralizedActivity.class, "prefs", null);
        ReflectionHelpers.setStaticField(CentralizedActivity.class, "prefsEditor", null);
        ReflectionHelpers.setStaticField(CentralizedActivity.class, "firebaseLoginCache", null);
        // DatabaseManager keeps its own static prefs, which go for the same reason.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "prefs", null);
        // nor earlier tests' screens, which AppCompat would recreate on a night-mode change
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
    }

    /**
     * The device state plus the first start's extraction of the shipped English data, as
     * SplashActivity runs DatabaseExtractTask, without going through the Splash screens.
     */
    public static void installData() {
        device();
        // Both singletons are reset, so the extraction opens new databases rather than an earlier
        // test's.
        DatabaseManager.reset();
        UserDatabase.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.appUpdated = true;
        // The extraction runs on the calling thread, so the data is in place when installData
        // returns.
        new DatabaseExtractTask(splash, "english", false).doInBackground();
        // Mode 0 is MODE_PRIVATE. The language path part matches the "english" extraction above.
        app().getSharedPreferences("chefchili_preferences", 0).edit()
                .putString("sp_selected_app_language_path_part", "english")
                .apply();
    }
}
