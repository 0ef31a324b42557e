/*
 * Receives Firebase Cloud Messaging messages and turns them into local notifications or queued
 * database-update work. A message with a "newentity" data key goes straight to a notification that
 * opens SplashActivity with that entity. Any other message has its "gcmdata" JSON string parsed
 * into the instance fields, which the no-argument showNotification then reads. When that JSON
 * holds a non-blank "dataquery", the values are handed as extras to FcmUpdateDbIntentService and
 * nothing is shown here; otherwise a non-blank message is shown directly. A token refresh only
 * enqueues FcmRegistrationIntentService, which fetches the token itself.
 */
package cc.seltavik.com.chefchili.pushNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import cc.seltavik.com.chefchili.activity.SplashActivity;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmIntentService extends FirebaseMessagingService{

    /**
     * Fetched again at the start of each show method, so it is set before any channel is created
     * or notify is called.
     */
    private NotificationManager notificationManager;
    /**
     * These fields, apart from dataQuery, persist across messages on the same service instance, so
     * a payload lacking a key reuses the previous message's value.
     */
    private String targetPackage = "", entity, dataQuery = "", topicReady = "";
    /**
     * Keeps the last downloaded picture after display; only imageUrl decides whether a later
     * notification uses a picture.
     */
    private Bitmap largeIcon;
    /**
     * notificationId is parsed with Integer.parseInt when posting, so it must stay a numeric
     * string; it is reset to "979" for every gcmdata message.
     */
    private String message = null, imageUrl = null, notificationId = "979";

    /**
     * Builds and posts the notification from the current field values, choosing the tap target
     * from targetPackage and entity. It relies on onMessageReceived having filled message,
     * imageUrl, targetPackage and entity first.
     */
    private void showNotification(){
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setSummaryText(message);
        try{
            if(AppUtils.isNotEmptyString(imageUrl)){
                // Downloads the picture synchronously on the calling thread, which
                // FirebaseMessagingService runs off the main thread. A malformed URL is also an
                // IOException, so any download failure just leaves the picture out and the
                // notification still posts.
                largeIcon = BitmapFactory.decodeStream((InputStream) new URL(imageUrl).getContent());
                bigPictureStyle.bigPicture(largeIcon);
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        // Starts with no target; if no branch below matches, it carries only the fromGcm extra.
        Intent intent = new Intent();
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        PackageManager pm = getApplicationContext().getPackageManager();
        try{
            // Null when the package is not installed or has no launcher activity, which decides
            // between the first three branches.
            Intent ad = pm.getLaunchIntentForPackage(this.targetPackage);
            // Own package with an entity: open SplashActivity directly rather than the launcher
            // intent, passing the entity.
            if(ad != null && this.targetPackage != null && !this.targetPackage.equalsIgnoreCase("")
                    && getPackageName().equalsIgnoreCase(this.targetPackage) && entity != null
                    && !entity.equalsIgnoreCase("")){
                intent.setClass(getApplicationContext(), SplashActivity.class);
                Bundle ex = new Bundle();
                ex.putString("entity", entity);
                intent.putExtras(ex);
            }else if(ad != null && this.targetPackage != null && !this.targetPackage.equalsIgnoreCase("")
                    && !getPackageName().equalsIgnoreCase(this.targetPackage) && entity != null
                    && !entity.equalsIgnoreCase("")){
                // Another installed app with an entity: open that app's launcher and pass the
                // entity along to it.
                intent = pm.getLaunchIntentForPackage(this.targetPackage);
                intent.putExtra("entity", entity);
            }else if(this.targetPackage != null && !this.targetPackage.equalsIgnoreCase("") && !getPackageName().equalsIgnoreCase(this.targetPackage)){
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + this.targetPackage));
            }else if(entity != null){
                if(!entity.equalsIgnoreCase("")){
                    intent.setClass(getApplicationContext(), SplashActivity.class);
                    Bundle ex1 = new Bundle();
                    ex1.putString("entity", entity);
                    intent.putExtras(ex1);
                }
            }
        } catch (Exception e2){
            // Any exception while resolving the package ends in the same SplashActivity fallback
            // as the last branch.
            if(entity != null){
                if(!entity.equalsIgnoreCase("")){
                    intent.setClass(getApplicationContext(), SplashActivity.class);
                    Bundle ex2 = new Bundle();
                    ex2.putString("entity", entity);
                    intent.putExtras(ex2);
                }
            }
        }
        // Added in every case so the opened screen can tell it was started from a notification.
        intent.putExtra("fromGcm",true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for matching intents
        // and replaces its extras with the newest ones.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Channels exist only from Android 8.0. Creating a channel whose id already exists keeps
        // the first importance, so repeating this on every notification does not reset user
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel("chefchili_app_notifications",
                    getResources().getString(R.string.app_name) + " App Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("General app Notifications");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(getApplicationContext().getResources().getColor(R.color.headerColor));
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notification;
        // With an image, the big-picture style set last replaces the big-text style, so the
        // message appears as the picture summary and the content text.
        if(AppUtils.isNotEmptyString(imageUrl)) {
            notification = new NotificationCompat.Builder(getApplicationContext(),"chefchili_app_notifications");
            notification.setSmallIcon(AppUtils.getNotificationIcon());
            notification.setTicker(getString(R.string.app_name));
            notification.setWhen(0L);
            notification.setAutoCancel(true);
            notification.setContentTitle(getString(R.string.app_name));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            notification.setStyle(bigTextStyle);
            notification.setColor(ContextCompat.getColor(this, R.color.headerColor));
            notification.setContentIntent(contentIntent);
            notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notification.setContentText(message);
            notification.setStyle(bigPictureStyle);
        }else{
            notification = new NotificationCompat.Builder(getApplicationContext(),"chefchili_app_notifications");
            notification.setSmallIcon(AppUtils.getNotificationIcon());
            notification.setTicker(getString(R.string.app_name));
            notification.setWhen(0L);
            notification.setAutoCancel(true);
            notification.setContentTitle(getString(R.string.app_name));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            notification.setStyle(bigTextStyle);
            notification.setColor(ContextCompat.getColor(this, R.color.headerColor));
            notification.setContentIntent(contentIntent);
            notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notification.setContentText(message);
        }
        Notification n = notification.build();
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // notificationId is "979" here, so the id is 979 and each notification replaces the
        // previous one.
        notificationManager.notify(Integer.parseInt(notificationId), n);
    }

    /**
     * Posts the notification for a "newentity" message; message is null when the payload had no
     * notification part. The entity reaches SplashActivity under the "entityId" key, not "entity"
     * as in showNotification.
     */
    private void showNewEntityNotification(final String message, String entity){
        Intent resultIntent = new Intent(this, SplashActivity.class);
        resultIntent.putExtra("fromGcm",true);
        resultIntent.putExtra("entityId",entity);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent fire only once, and FLAG_UPDATE_CURRENT puts the
        // latest entity id into it.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel("chefchili_app_notifications",
                    getResources().getString(R.string.app_name) + " App Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("General app Notifications");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(getApplicationContext().getResources().getColor(R.color.headerColor));
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(),"chefchili_app_notifications");
        notification.setSmallIcon(AppUtils.getNotificationIcon());
        notification.setTicker(getResources().getString(R.string.app_name));
        notification.setWhen(0L);
        notification.setAutoCancel(true);
        notification.setContentTitle(getResources().getString(R.string.app_name));
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        notification.setStyle(bigTextStyle);
        notification.setColor(getApplicationContext().getResources().getColor(R.color.headerColor));
        notification.setContentIntent(pIntent);
        notification.setSound(alarmSound);
        notification.setContentText(message);
        Notification n = notification.build();
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // The same fixed id "979" as the message notifications, so each replaces the previous one.
        notificationManager.notify(Integer.parseInt(notificationId), n);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Runs before any resource string is read for a notification.
        AppUtils.applyAppLocale(FcmIntentService.this);
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // A "newentity" key takes precedence, and such a message skips the gcmdata path entirely.
        if(remoteMessage.getData().containsKey("newentity")){
            String entity = remoteMessage.getData().get("newentity");
            // A data-only "newentity" message has no notification payload and is shown without body.
            String body = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null;
            showNewEntityNotification(body,entity);
        }else{
            String gcmdataJsonStr = remoteMessage.getData().get("gcmdata");
            JSONObject jsonData = null;
            try {
                // A missing "gcmdata" key yields null, which is not parsed, so the message is ignored.
                if(gcmdataJsonStr != null) {
                    jsonData = new JSONObject(gcmdataJsonStr);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
            if(jsonData != null) {
                // Common data.
                message = "";
                imageUrl = "";
                dataQuery = "";
                // Restored before showNotification parses it as the notification id.
                notificationId = "979";
                if(jsonData != null) {
                    // Notification data.
                    try {
                        // getString throws when a key is absent, so each key has its own try and
                        // one missing key does not stop the others from being read.
                        message = jsonData.getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Image.
                    try {
                        imageUrl = jsonData.getString("image");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Package.
                    try {
                        targetPackage = jsonData.getString("package");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Entity.
                    try {
                        entity = jsonData.getString("entity");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Table.
                    try {
                        String table = jsonData.getString("table");
                        if(table != null && !table.trim().equalsIgnoreCase("")){

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Data query.
                    try {
                        dataQuery = jsonData.getString("dataquery");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Fetch topic ready type.
                    try {
                        topicReady = jsonData.getString("topic_ready");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A non-blank dataquery routes the message to the database job, which shows
                    // the message itself after applying the update, so no notification is posted
                    // here.
                    if(dataQuery != null && !dataQuery.trim().equalsIgnoreCase("")){
                        try {
                            Intent it = new Intent();
                            it.putExtra("intent_fcm_message_str", message);
                            it.putExtra("intent_fcm_update_data_body_str", dataQuery);
                            it.putExtra("intent_fcm_next_ready_topic", topicReady);
                            it.putExtra("imageName", imageUrl);
                            // JobIntentService requires the same job id for every enqueue of a
                            // given service class, so 1032 must stay fixed for
                            // FcmUpdateDbIntentService.
                            JobIntentService.enqueueWork(getApplicationContext(), FcmUpdateDbIntentService.class, 1032, it);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(message != null && !message.trim().equalsIgnoreCase("")){
                        try {
                            showNotification();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onNewToken(String arg0) {
        super.onNewToken(arg0);
        Intent it = new Intent();
        // The new token is not passed on; the job fetches the current token itself, under its own
        // fixed job id 1031.
        JobIntentService.enqueueWork(FcmIntentService.this, FcmRegistrationIntentService.class, 1031, it);
    }
}
