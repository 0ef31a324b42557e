/*
 * Fetches the current Firebase Cloud Messaging token, stores it in the app's shared preferences
 * and subscribes the device to two topics built from the stored "subscribed_topic" value.
 * onHandleWork loads the preferences, attaches a completion listener and returns. The token
 * arrives later in onTokenComplete, which relies on prefs and prefsEditor already being set. On
 * success it sets "fcm_token_generated_new" and calls saveRegistrationId, which records the token
 * and versionCode, builds the registration URL and subscribes.
 */
package cc.seltavik.com.chefchili.pushNotification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import cc.seltavik.com.chefchili.application.GlobalApplication;

import com.seltavik.cc.street_food.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;

public class FcmRegistrationIntentService extends JobIntentService {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Throws RuntimeException if the app's own package cannot be found. onTokenComplete catches
     * it, and because it is thrown first in saveRegistrationId, neither the token nor the version
     * is stored.
     */
    private int getAppVersionCode(){
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            throw new RuntimeException("Could not get package name: " + nameNotFoundException);
        }
    }

    private void onTokenComplete(Task<String> task){
        // On failure only a warning is logged; no token is stored and no topic is subscribed.
        if (!task.isSuccessful()) {
            Log.w("RegIntentService", "Fetching FCM registration token failed", task.getException());
            return;
        }
        // Get new Instance ID token
        try {
            String fcmToken = task.getResult();
            Log.d("RegIntentService", "fcm token received");
            // Save fcm token
            if(fcmToken != null){
                // Written before saving, so the flag is set even if saveRegistrationId then
                // throws.
                prefsEditor.putBoolean("fcm_token_generated_new", true).apply();
                saveRegistrationId(fcmToken);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private String registerDeviceWithServer(String fcmToken){
        String message = "".trim();
        try {
            // The registration URL is only built here; no request is sent.
            String appId = "979";
            // Spaces are percent-encoded by hand, so "My App" becomes "My%20App"; other characters
            // are left unchanged.
            String appName = getString(R.string.app_name).replace(" ", "%20");
            // Short display name of the default zone without daylight time (style 0 is
            // TimeZone.SHORT), with spaces encoded the same way.
            String timezone = Calendar.getInstance().getTimeZone().getDisplayName(false, 0);
            timezone = timezone.replace(" ","%20");
            String targetUrl = "http://registration.example/deviceRegistration?";
            // With no stored topic, the topic parameter is "979.1.0".
            targetUrl+="appid="+appId+"&appname="+appName+"&platform=android&devicetoken="+fcmToken+"&devicetype=&server=" +
                    "prod&certiname=YOUR_FCM_SERVER_KEY" +
                    "&devicezone="+timezone+"&topic=" + appId + "." + prefs.getString("subscribed_topic", "1.0");
        }catch(Exception e){
            e.printStackTrace();
        }
        // Returns the empty string it started with.
        return message;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        prefs = GlobalApplication.getPrefs(FcmRegistrationIntentService.this);
        prefsEditor = prefs.edit();
        // The listener runs when the task completes, which can be after this method has returned.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenComplete(task));
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param regId registration ID
     */
    void saveRegistrationId(String regId) {
        int appVersion = getAppVersionCode();
        Log.i("RegIntentService","Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("REG_ID", regId);
        editor.putInt("appVersion", appVersion);
        editor.apply();
        try {
            registerDeviceWithServer(regId);
            // TOPIC SUBSCRIPTION BEGIN...
            try {
                // With no stored topic this subscribes to "979.1.0" and then to "and.979.1.0";
                // FcmUpdateDbIntentService moves both when the topic changes.
                String topic = "979." + prefs.getString("subscribed_topic", "1.0");
                // subscribeToTopic is asynchronous, so the log line records the request, not a
                // confirmed subscription.
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
                Log.d("RegIntentService", "Topic subscribed:" + topic);
                String topic2 = "and." + topic;
                FirebaseMessaging.getInstance().subscribeToTopic(topic2);
                Log.d("RegIntentService", "Topic subscribed:" + topic2);
            }catch (Exception e){
                e.printStackTrace();
            }
            // TOPIC SUBSCRIPTION END...
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
