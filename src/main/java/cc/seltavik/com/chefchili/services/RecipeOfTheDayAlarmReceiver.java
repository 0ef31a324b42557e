/*
 * On each delivery, resets five daily usage counters in preferences to 0. On Lollipop and later it
 * then cancels the alarm scheduled with request code 1011912. Only on older versions does it show
 * the recipe-of-the-day notification, and only when the preference allows it, which is the
 * default.
 */
package cc.seltavik.com.chefchili.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.RecipeOfTheDayNotifier;

/**
 * A {@link BroadcastReceiver} to receive activation from an alarm
 */
public class RecipeOfTheDayAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            System.out.println("daily alarm call");

            SharedPreferences preferences = GlobalApplication.getPrefs(context);
            preferences.edit()
                    .putInt("nutrition_view_daily_value", 0)
                    .putInt("handsfree_daily_value", 0)
                    .putInt("menu_planner_daily_value", 0)
                    .putInt("cook_with_daily_value", 0)
                    .putInt("view_tips_daily_use_value", 0).apply();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent recipeOfTheDayIntent = new Intent(context, RecipeOfTheDayAlarmReceiver.class);
                // Cancelling needs a PendingIntent that matches the scheduled one: the same
                // receiver class and the same request code, 1011912.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1011912,
                        recipeOfTheDayIntent, 0);
                alarmManager.cancel(pendingIntent);
                System.out.println("daily alarm canceled");
            } else {
                // A missing preference counts as enabled here.
                if (preferences.getBoolean("showRecipeOfTheDayNotification", true)) {
                    RecipeOfTheDayNotifier recipeOfTheDayNotifier = new RecipeOfTheDayNotifier(context);
                    recipeOfTheDayNotifier.showNotification();
                }
            }

        } catch (Exception e) {
            // Any exception is printed, so the broadcast still completes normally.
            e.printStackTrace();
        }
    }
}
