// Stand-in for com.google.ads.consent.ConsentInformation of the Google Mobile Ads Consent SDK,
// which asks an ad server where the user is. No server can be reached here, so the location stays
// unknown (reported as "in the EEA or unknown", as the SDK does before it hears back) unless a
// debug geography is set, as the SDK allows for test devices.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/** What the consent SDK knows about the user's location, kept in the app's preferences. */
public class ConsentInformation {
    private static final String PREFS_NAME = "mobileads_consent";
    private static final String KEY_DEBUG_GEOGRAPHY = "debug_geography";

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /** Sets where the user is taken to be, in place of the answer the ad server would give. */
    public void setDebugGeography(DebugGeography debugGeography) {
        // Applied on any device here; the SDK honours it only on test devices.
        prefs.edit().putString(KEY_DEBUG_GEOGRAPHY, debugGeography.name()).apply();
    }

    private DebugGeography getDebugGeography() {
        return DebugGeography.valueOf(prefs.getString(KEY_DEBUG_GEOGRAPHY, DebugGeography.DEBUG_GEOGRAPHY_DISABLED.name()));
    }

    /** True unless a debug geography outside the EEA was set: without it the location is unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return getDebugGeography() != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
    }
}
