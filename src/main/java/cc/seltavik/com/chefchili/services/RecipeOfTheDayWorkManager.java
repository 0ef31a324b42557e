/*
 * Does the same daily work as the JobService version, but under WorkManager. It zeroes the five
 * per-day usage counters. Then, if the recipe-of-the-day preference is on (default true), it posts
 * the notification and has RecipeOfTheDayScheduler queue the next run.
 */
package cc.seltavik.com.chefchili.services;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.RecipeOfTheDayNotifier;
import cc.seltavik.com.chefchili.utils.RecipeOfTheDayScheduler;

public class RecipeOfTheDayWorkManager extends Worker {

    public RecipeOfTheDayWorkManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        SharedPreferences prefs = GlobalApplication.getPrefs(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("nutrition_view_daily_value", 0).putInt("handsfree_daily_value", 0).
                putInt("menu_planner_daily_value",0).putInt("cook_with_daily_value",0).putInt("view_tips_daily_use_value",0).apply();

        boolean isNotificationEnabled = prefs.getBoolean("showRecipeOfTheDayNotification",true);
        if(isNotificationEnabled) {
            RecipeOfTheDayNotifier notifier = new RecipeOfTheDayNotifier(getApplicationContext());
            notifier.showNotification();

            // The next run is queued from here only while the preference is on.
            new RecipeOfTheDayScheduler(getApplicationContext()).start();
        }

        // Success is returned whenever the method reaches this point, so WorkManager does not
        // retry the work.
        return Result.success();
    }
}
