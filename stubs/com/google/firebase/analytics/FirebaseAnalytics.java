// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Google Analytics for Firebase: a
// telemetry server, not reachable here): records the logged events in the process.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs each event to logcat (tag "FA") and keeps it in memory.
 */
public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private final List<Bundle> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Bundle event = new Bundle(params == null ? new Bundle() : params);
        event.putString("event_name", name);
        synchronized (events) {
            events.add(event);
        }
        Log.v("FA", "Logging event: name=" + name + ", params=" + params);
    }

    /** Stand-in only (no such call in the real library): the events logged so far, for tests. */
    public List<Bundle> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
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
