// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Google Analytics for Firebase: a
// telemetry server, not reachable here): writes the logged events to logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs each event to logcat (tag "FA").
 */
public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Unlike Firebase, names and params go unchecked and nothing leaves the device.
     */
    public void logEvent(String name, Bundle params) {
        Log.v("FA", "Logging event: name=" + name + ", params=" + params);
    }

    /** Standard event names. */
    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    /** Standard parameter names. */
    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }
}
