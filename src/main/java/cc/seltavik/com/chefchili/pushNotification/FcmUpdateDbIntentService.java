/*
 * Applies a server-sent list of database changes, then may show a notification and move the device
 * to the next topic. onHandleWork copies the intent extras into fields, and processUpdateData
 * splits the data body into update, delete and image-change records. It applies each list in that
 * order through DatabaseManager, UserDatabase and the images folder. The notification and the
 * topic switch happen only when dataUpdated ends up true, so processUpdateData must run before
 * them.
 */
package cc.seltavik.com.chefchili.pushNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import cc.seltavik.com.chefchili.activity.SplashActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.database.UserDatabase;
import cc.seltavik.com.chefchili.dto.TextQuad;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class FcmUpdateDbIntentService extends JobIntentService {

    /**
     * Set by processUpdateData: true once any action list is non-empty, cleared by an outer
     * failure, and it gates the notification and the topic switch.
     */
    private boolean dataUpdated = false;
    /**
     * imageName here holds the notification picture URL; processUpdateData uses a local variable
     * of the same name for stored image file names.
     */
    private String message = null, dataBody = null, notificationId = null, imageName = null;
    private ArrayList<TextQuad> updateItems, deleteItems, imageChangeItems;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * The tap always opens SplashActivity with CLEAR_TOP and the fromGcm extra, with no entity
     * routing; the picture is downloaded on the job's worker thread.
     */
    private void showNotification(){
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setSummaryText(message);
        Bitmap image = null;
        try{
            if(AppUtils.isNotEmptyString(imageName)) {
                image = BitmapFactory.decodeStream((InputStream) new URL(imageName).getContent());
                bigPictureStyle.bigPicture(image);
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent nIntent = new Intent();
        nIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        nIntent.setClass(getApplicationContext(),SplashActivity.class);
        nIntent.putExtra("fromGcm",true);
        // Request code 0 with FLAG_UPDATE_CURRENT shares one PendingIntent slot for matching
        // intents and refreshes its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,nIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel("chefchili_app_notifications",
                    getResources().getString(R.string.app_name) + " App Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("General app Notifications");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(getApplicationContext().getResources().getColor(R.color.headerColor));
            notificationChannel.enableVibration(true);
            nm.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notification;
        // With an image, the big-picture style set last replaces the big-text style.
        if(AppUtils.isNotEmptyString(imageName)){
            notification = new NotificationCompat.Builder(getApplicationContext(), "chefchili_app_notifications");
            notification.setSmallIcon(AppUtils.getNotificationIcon());
            notification.setTicker(getResources().getString(R.string.app_name));
            notification.setWhen(0L);
            notification.setAutoCancel(true);
            notification.setContentTitle(getResources().getString(R.string.app_name));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            notification.setStyle(bigTextStyle);
            notification.setColor(getApplicationContext().getResources().getColor(R.color.headerColor));
            notification.setContentIntent(contentIntent);
            notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notification.setContentText(message);
            notification.setStyle(bigPictureStyle);
        }
        else{
            notification = new NotificationCompat.Builder(getApplicationContext(), "chefchili_app_notifications");
            notification.setSmallIcon(AppUtils.getNotificationIcon());
            notification.setTicker(getResources().getString(R.string.app_name));
            notification.setWhen(0L);
            notification.setAutoCancel(true);
            notification.setContentTitle(getString(R.string.app_name));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            notification.setStyle(bigTextStyle);
            notification.setColor(getApplicationContext().getResources().getColor(R.color.headerColor));
            notification.setContentIntent(contentIntent);
            notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notification.setContentText(message);
        }
        Notification n = notification.build();
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // notificationId is "979", the same id the message service uses, so this replaces any
        // notification already shown under it.
        nm.notify(Integer.parseInt(notificationId), n);
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix test.
     * The added trailing separator stops a sibling such as "/data/imgs2/a.png" from matching the
     * folder "/data/imgs".
     */
    private boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            folderPath += File.separator;
        }
        return file.getCanonicalPath().startsWith(folderPath);
    }

    private void processUpdateData(Context context){
        // The lists and the flag are rebuilt on every call, so nothing carries over from an
        // earlier job.
        dataUpdated = false;
        updateItems = new ArrayList<>();
        deleteItems = new ArrayList<>();
        imageChangeItems = new ArrayList<>();
        if(dataBody != null && !dataBody.equalsIgnoreCase("")){
            String updateRawStr = dataBody;
            // Records are split on "^^", fields on "#@#", and each label from its value on "#$#".
            // Example:
            // "entity_id#$#12#@#table_name#$#recipes#@#action#$#delete^^entity_id#$#7#@#table_name#$#recipes#@#value#$#b.png#@#action#$#imagechange"
            // yields one delete item and one image-change item.
            String[] records = updateRawStr.split("\\^\\^");
            for (int x = 0; x < records.length; x++) {
                String[] fields = records[x].split("#@#");
                TextQuad item = new TextQuad();
                boolean isUpdateAction = false, isDeleteAction = false, isImageChangeAction = false;
                for (int y = 0; y < fields.length; y++) {
                    String label = fields[y].split("#\\$#")[0];
                    // The limit -1 keeps a trailing empty value, so "value#$#" gives an empty
                    // string instead of a one-element array.
                    String value = fields[y].split("#\\$#", -1)[1];
                    // Labels are matched case-insensitively, and unknown labels are ignored.
                    if ("entity_id".equalsIgnoreCase(label)) {
                        item.setEntityId(value);
                    } else if ("table_name".equalsIgnoreCase(label)) {
                        item.setTableName(value);
                    } else if ("column_name".equalsIgnoreCase(label)) {
                        item.setColumnName(value);
                    } else if ("value".equalsIgnoreCase(label)) {
                        item.setValue(value);
                    } else if ("action".equalsIgnoreCase(label)) {
                        // Only update, delete and imagechange are recognised; a record with none
                        // of them goes into no list.
                        if ("update".equalsIgnoreCase(value)) {
                            isUpdateAction = true;
                        } else if ("delete".equalsIgnoreCase(value)) {
                            isDeleteAction = true;
                        }
                        else if("imagechange".equalsIgnoreCase(value)){
                            isImageChangeAction = true;
                        }
                    }
                }
                // Action
                if (isUpdateAction) {
                    updateItems.add(item);
                } else {
                    if (isDeleteAction) {
                        deleteItems.add(item);
                    }
                    else{
                        if(isImageChangeAction){
                            imageChangeItems.add(item);
                        }
                    }
                }
            }
        }
        // Process updates.
        if(updateItems != null && updateItems.size() > 0){
            // Set as soon as the list is non-empty; a failed database call is caught inside the
            // loop and does not clear it.
            dataUpdated = true;
            for(int u = 0; u < updateItems.size(); u++){
                try{
                    String table = updateItems.get(u).getTableName();
                    String entityId = updateItems.get(u).getEntityId();
                    String columnName = updateItems.get(u).getColumnName();
                    String value = updateItems.get(u).getValue();
                    // A record whose getters return null for any of the four values is skipped,
                    // and the values are trimmed before use.
                    if(table != null && entityId != null && columnName != null && value != null){
                        // Update database.
                        try {
                            DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                            databaseManager.updateRecipeField(table.trim(), entityId.trim(), columnName.trim(), value.trim());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Only a failure outside the inner try clears the flag and stops this list; a
                    // later non-empty list sets the flag again.
                    dataUpdated = false;
                    break;
                }
            }
        }
        // Process deletions.
        if(deleteItems != null && deleteItems.size() > 0){
            dataUpdated = true;
            for(int u=0; u<deleteItems.size(); u++){
                try{
                    String table = deleteItems.get(u).getTableName();
                    String entityId = deleteItems.get(u).getEntityId();
                    if(table != null && entityId != null){
                        try {
                            DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                            databaseManager.deleteRecipe(table.trim(), entityId.trim());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Remove favourite.
                    if(table != null && entityId != null){
                        try {
                            UserDatabase userDatabase = UserDatabase.getInstance(context);
                            userDatabase.removeFavourite(entityId.trim());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    dataUpdated = false;
                    break;
                }
            }
        }
        // Process image changes. Delete old images.
        if(imageChangeItems != null && imageChangeItems.size() > 0){
            dataUpdated = true;
            String imagePath = GlobalApplication.getImagesPath(context);
            for(int u=0; u<imageChangeItems.size(); u++){
                try{
                    String table = imageChangeItems.get(u).getTableName();
                    String entityId = imageChangeItems.get(u).getEntityId();
                    // The value names the old image file; when it is null, the current name is
                    // read from the row through DatabaseManager.
                    String imageName = imageChangeItems.get(u).getValue();
                    if(imageName == null){
                        if(table != null && entityId != null){
                            try {
                                DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                                imageName = databaseManager.getImage(table.trim(), entityId.trim());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    // Delete old image file.
                    try {
                        if(imageName != null){
                            File imageFile = new File(imagePath + "/" + imageName);
                            // The file is deleted only if it resolves inside the images folder, so
                            // a name such as "../x.db" is not removed.
                            if (isInsideFolder(new File(imagePath + "/"), imageFile) && imageFile.exists()) {
                                imageFile.delete();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    dataUpdated = false;
                    break;
                }
            }
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent != null) {
            prefs = GlobalApplication.getPrefs(FcmUpdateDbIntentService.this);
            prefsEditor = prefs.edit();
            AppUtils.applyAppLocale(FcmUpdateDbIntentService.this);
            try {
                notificationId = "979";
            }catch (NumberFormatException e) {
                e.printStackTrace();
            }
            message = intent.getStringExtra("intent_fcm_message_str");
            dataBody = intent.getStringExtra("intent_fcm_update_data_body_str");
            imageName = intent.getStringExtra("imageName");
            // Read here but used only after the update succeeds, to switch topics.
            String nextTopic = intent.getStringExtra("intent_fcm_next_ready_topic");
            // Update database.
            processUpdateData(FcmUpdateDbIntentService.this);
            if(dataUpdated){
                // Show notification.
                if(message != null && !message.trim().equalsIgnoreCase("")){
                    showNotification();
                }
                // Update subscribed topic.
                try{
                    // Subscribe next available topic.
                    if(nextTopic != null && !nextTopic.equalsIgnoreCase("")) {
                        // Example: stored "1.0" and nextTopic "1.1" unsubscribe "979.1.0" and
                        // "and.979.1.0", then subscribe "979.1.1" and "and.979.1.1".
                        String topic1 = "979." + prefs.getString("subscribed_topic", "1.0");
                        String nextTopic1 = "979." + nextTopic;
                        // Unsub current.
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic1);
                        // Sub next.
                        FirebaseMessaging.getInstance().subscribeToTopic(nextTopic1);
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("and." + topic1);
                        FirebaseMessaging.getInstance().subscribeToTopic("and." + nextTopic1);
                        // Set next as current; the stored value carries no app id prefix.
                        prefsEditor.putString("subscribed_topic", nextTopic).apply();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // TOPIC UPDATE END ...
            }
        }
    }
}
