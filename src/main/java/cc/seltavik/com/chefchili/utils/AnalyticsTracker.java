/*
 * Sends events to Firebase Analytics through one shared tracker. getInstance must be called first:
 * its first call creates the tracker and the FirebaseAnalytics handle from that context, and later
 * calls return them, ignoring their context. Both logEvent overloads skip a null argument and
 * print, rather than throw, any exception.
 */
package cc.seltavik.com.chefchili.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {

    private static FirebaseAnalytics analytics;

    private static AnalyticsTracker instance;

    private AnalyticsTracker(){

    }

    public static AnalyticsTracker getInstance(Context context){
        if(instance == null) {
            instance = new AnalyticsTracker();
            analytics = FirebaseAnalytics.getInstance(context);
        }
        return instance;
    }

    public void logEvent(String type, String id){
        if(type!=null) {
            try {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
                params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
                // The id fills both the item id and the item name.
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, id);
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void logEvent(String event){
        if(event!=null) {
            try {
                Bundle params = new Bundle();

                // Spaces become underscores, so "open recipe" is logged as "open_recipe", with no
                // parameters.
                analytics.logEvent(event.replaceAll(" ", "_"), params);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
