/*
 * Handles a fired menu-planner alarm by deleting its stored record and posting an alarm-sound
 * notification that reopens the app at its splash screen. The tap intent carries the recipe ids
 * and planner flags. The meal label comes from the "bk_menu_planner_type" extra when it is
 * non-zero; otherwise it comes from planner-choice text found in the "description" extra, and it
 * falls back to lunch. The suggested recipe names are looked up one at a time from the
 * pipe-separated "recipeids" extra. On Android O and later the notification channel is created
 * before posting, and the notification id is the alarm's request code.
 */
package cc.seltavik.com.chefchili.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import cc.seltavik.com.chefchili.activity.SplashActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.database.UserDatabase;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

public class AlarmReceivedBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Runs before any getString call below, so any locale it sets affects the planner labels,
        // title and body text.
        AppUtils.applyAppLocale(context);
        // getExtras() is dereferenced without a check, so the alarm intent must carry extras. A
        // missing "recipeids" only leaves the recipe-name list empty.
        String recipeIds = intent.getExtras().getString("recipeids");
        UserDatabase userDatabase = UserDatabase.getInstance(context);
        // The stored alarm is removed by its request code as soon as it fires. getInt returns 0
        // here when the extra is missing, while the notification id below defaults to 1545.
        userDatabase.deleteAlarm(intent.getExtras().getInt("requestCode"));

        Intent intentMenuPlanner = new Intent().setClass(context, SplashActivity.class);
        // NEW_TASK is required to start an activity from a receiver context. CLEAR_TASK drops any
        // existing task so the splash screen starts a fresh one.
        intentMenuPlanner.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Keys must match exactly, spelling included, what the launched activity reads from its
        // extras.
        Bundle bundle = new Bundle();
        bundle.putString("recipeids", recipeIds);
        bundle.putBoolean("fromMenuPlammerAlarm", true);
        bundle.putBoolean("intentFromRecipeOfTheDay", false);
        // Passes the same id used in the notify call at the end, with the same 1545 fallback, so
        // the opened screen can refer to this notification.
        bundle.putInt("notification_id_menu_planner", intent.getExtras().getInt("requestCode", 1545));
        intentMenuPlanner.putExtras(bundle);

        // Unique action so each alarm gets its own pending intent
        intentMenuPlanner.setAction(Long.toString(System.currentTimeMillis()));

        SharedPreferences preferences = GlobalApplication.getPrefs(context);
        preferences.edit().putBoolean("sp_menu_planner_alarm_shown", false).apply();

        // FLAG_ONE_SHOT lets this pending intent fire once. The body tap and the "view recipes"
        // action share it, so only the first of them launches the app.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                0, intentMenuPlanner, PendingIntent.FLAG_ONE_SHOT);

        String notificationTitle = AppUtils.capitalizeWords(intent.getExtras().getString("title"), " ");
        // Lunch is the default label. It is kept when the saved type is an unknown number or when
        // no planner word is found in the description.
        String mealPlanner = context.getString(R.string.lunch_planner_choice);
        String noOfAlarmsAsString = intent.getExtras().getString("description", "");
        // The type values map 1 to breakfast, 2 to lunch and 3 to dinner, and 0 means no saved
        // type. For example, type 3 gives the dinner label, and type 5 matches no case and keeps
        // lunch.
        int savedMealPlanner = intent.getExtras().getInt("bk_menu_planner_type", 0);

        if (savedMealPlanner != 0) {
            switch (savedMealPlanner) {
                case 1:
                    mealPlanner = context.getString(R.string.breakfast_planner_choice);
                    break;
                case 2:
                    mealPlanner = context.getString(R.string.lunch_planner_choice);
                    break;
                case 3:
                    mealPlanner = context.getString(R.string.dinner_planner_choice);
                    break;
            }
        }
        // No saved planner type: derive it from the description
        else {
            if (noOfAlarmsAsString != null) {
                // Matches are tried in the order lunch, breakfast, dinner, so a description
                // containing both the lunch and dinner words yields lunch.
                if (noOfAlarmsAsString.contains(context.getString(R.string.lunch_planner_choice))) {
                    mealPlanner = context.getString(R.string.lunch_planner_choice);
                } else if (noOfAlarmsAsString.contains(context.getString(R.string.breakfast_planner_choice))) {
                    mealPlanner = context.getString(R.string.breakfast_planner_choice);
                } else if (noOfAlarmsAsString.contains(context.getString(R.string.dinner_planner_choice))) {
                    mealPlanner = context.getString(R.string.dinner_planner_choice);
                }
            }
        }

        StringBuilder suggestedRecipeNames = new StringBuilder("");
        if (recipeIds != null) {
            // The pipe is escaped because split takes a regex. For example, "12|40" becomes the
            // names of recipes 12 and 40 joined as "Name12, Name40". A piece that is not an
            // integer makes parseInt throw, and the notification is then never posted.
            final String[] recipeIdArray = recipeIds.split("\\|");
            for (int i = 0; i < recipeIdArray.length; i++) {
                if (i > 0)
                    suggestedRecipeNames.append(", ");
                suggestedRecipeNames.append(DatabaseManager.getInstance(context).getRecipeName(Integer.parseInt(recipeIdArray[i])));
            }
        }

        // Example result: "Dinner:- <prep text> Soup, Salad!!". With no recipe ids the names part
        // is empty.
        String notificationBody = mealPlanner + ":- " + context.getString(R.string.hey_its_time_for_prep)
                + " " + suggestedRecipeNames + "!!";

        // This channel id, including its leading space, must match the id of the channel created
        // below, or the notification is not shown on Android O and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, " chefchili_menu_planner_notifications");
        Uri ringToneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSmallIcon(AppUtils.getNotificationIcon());
        notificationBuilder.setTicker(notificationTitle);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.headerColor));
        // Routes the sound to the alarm volume stream. On Android O and later the channel's own
        // settings govern sound instead.
        notificationBuilder.setSound(ringToneUri, AudioManager.STREAM_ALARM);
        notificationBuilder.setContentTitle(notificationTitle);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(notificationBody);
        notificationBuilder.setStyle(style);
        notificationBuilder.setContentText(notificationBody);
        notificationBuilder.addAction(0, context.getResources().getString(R.string.view_recipes), pendingIntent);

        // A failure to load the large icon is only printed, so the notification is still posted
        // without one.
        try {
            Bitmap notificationIcon;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationIcon = AppUtils.getAppIconBitmap(context.getPackageManager(), context.getPackageName());
            } else {
                notificationIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            }
            notificationBuilder.setLargeIcon(notificationIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Notification notification = notificationBuilder.build();
        // Assigning the flags replaces those set by the builder, so auto-cancel is set again here.
        // FLAG_INSISTENT repeats the sound until the notification is opened or cancelled.
        notification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose id already exists only updates its name and description, so
        // this can run on every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(" chefchili_menu_planner_notifications",
                    context.getResources().getString(R.string.app_name) + " Daily Notifications", importance);
            notificationChannel.setDescription("Menu Planner Notifications");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Reposting with the same request code replaces any earlier notification that has the same
        // id.
        notificationManager.notify(intent.getExtras().getInt("requestCode", 1545), notification);
    }
}
