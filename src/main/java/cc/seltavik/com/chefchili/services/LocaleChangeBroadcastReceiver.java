/*
 * Compares the device's primary language with the app language stored in preferences. If they
 * differ, it flags the app to ask for the language preference again and to restart. Only flags are
 * written here; the restart happens elsewhere.
 */
package cc.seltavik.com.chefchili.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import cc.seltavik.com.chefchili.application.GlobalApplication;

public class LocaleChangeBroadcastReceiver extends BroadcastReceiver {
    private SharedPreferences preferences;
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("Locale changed call");
        preferences = GlobalApplication.getPrefs(context);
        SharedPreferences.Editor editor = preferences.edit();

        // Null when no language has been chosen. equalsIgnoreCase(null) is false, so the flags are
        // then set.
        String selectedLocale = preferences.getString("sp_selected_app_language_locale", null);
        // Current language of the device
        String currentLocale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();

        // For example, device "fr" and stored "en" set both flags, while "en" and "EN" count as
        // equal.
        if (!currentLocale.equalsIgnoreCase(selectedLocale)) {
            //Flag to restart the App once the Locale change is done
            editor.putBoolean("is_language_preference_asked_after_locale_change", false).putBoolean("restart_app_after_locale_change", true).apply();
            System.out.println("Locale changed & App to restart, deviceLocale:" + currentLocale + " appLocale:" + selectedLocale);
        }
    }
}
