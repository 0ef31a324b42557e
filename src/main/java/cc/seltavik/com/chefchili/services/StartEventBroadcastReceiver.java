/*
 * Handles the "FireEventActivityBrodCast" broadcast by posting a holiday notification that shows a
 * randomly picked message and opens SplashActivity. From November 23 to 25, when the
 * internalNotification preference is set, it also arms an alarm that sends the same broadcast to
 * this receiver four hours later. As a result the notification repeats every four hours through
 * those days while the preference stays set.
 */
package cc.seltavik.com.chefchili.services;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import cc.seltavik.com.chefchili.activity.SplashActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StartEventBroadcastReceiver extends BroadcastReceiver {
    public StartEventBroadcastReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and the match ignores case.
        if(intent.getAction().equalsIgnoreCase("FireEventActivityBrodCast")){
            SharedPreferences prefs = GlobalApplication.getPrefs(context);
            AppUtils.applyAppLocale(context);

            Calendar c = Calendar.getInstance();
            // The "MM" pattern gives a 1-based month, so November reads as 11 in the date check
            // below; both values come from the same calendar instant.
            @SuppressLint("SimpleDateFormat") int month = Integer.parseInt(new SimpleDateFormat("MM").format(c.getTime()));
            @SuppressLint("SimpleDateFormat") int day = Integer.parseInt(new SimpleDateFormat("dd").format(c.getTime()));

            Intent noteIntent = new Intent(context, SplashActivity.class);
            boolean isRunning = AppUtils.isProcessRunning(context, context.getPackageName());
            // NEW_TASK and CLEAR_TOP are added only when the app's process is reported as running;
            // otherwise the intent carries no extra flags.
            if (isRunning) {
                noteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                System.out.println("App is Running");
            }
            Bundle data = new Bundle();
            data.putBoolean("thnaksgiving", true);
            noteIntent.putExtras(data);

            // Request code 0 with flags 0 makes every post of this notification reuse the matching
            // PendingIntent for SplashActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, noteIntent, 0);

            DateFormat df = new SimpleDateFormat("dd/MM/yy HH:mm:ss");

            String[] thanksGivingMessages = context.getResources().getStringArray(R.array.thanks_giving_msgs);
            // Math.random() returns a value in [0,1), so the index always falls inside the array;
            // with five messages it is 0 to 4.
            int rnd = (int) (Math.random() * thanksGivingMessages.length);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 a notification without a channel is dropped.
                NotificationChannel channel = new NotificationChannel("chefchili_app_notifications",
                        context.getString(R.string.app_name) + " App Notifications", NotificationManager.IMPORTANCE_DEFAULT);
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "chefchili_app_notifications");
            builder.setContentTitle(context.getString(R.string.thanksgiving_title));
            builder.setContentText(String.valueOf(thanksGivingMessages[rnd]));
            // The ticker text is the current time in dd/MM/yy HH:mm:ss form.
            builder.setTicker(df.format(new Date()));
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);

            Notification notification = builder.build();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is fixed at 0, so each repeat replaces the previous holiday
            // notification instead of stacking.
            notificationManager.notify(0, notification);
            if (month == 11 && day >= 23 && day <= 25) {
                if (prefs.getBoolean("internalNotification", false)) {
                    // 14400000 ms is 4 × 60 × 60 × 1000, which is four hours.
                    int eventTimerPeriod = 14400000;

                    Intent intentReminderService = new Intent(context, StartEventBroadcastReceiver.class);
                    intentReminderService.setAction("FireEventActivityBrodCast");
                    // The same request code, action and target match any earlier PendingIntent, so
                    // AlarmManager.set replaces a pending repeat rather than adding a second one.
                    // RTC does not wake the device, so the alarm fires only once the device is
                    // awake.
                    PendingIntent pendingIntentReminderService = PendingIntent.getBroadcast(context, 0, intentReminderService, 0);
                    AlarmManager alarmManagerReminderService = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                    alarmManagerReminderService.set(AlarmManager.RTC, System.currentTimeMillis() + eventTimerPeriod, pendingIntentReminderService);
                }
            }
        }
    }
}
