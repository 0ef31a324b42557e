/*
 * After the device finishes booting, enqueues ResetAlarmsService with job id 1003 to set alarms
 * again, because AlarmManager alarms do not survive a reboot. When the recipe-of-the-day
 * preference is on, it also sets a first-call flag and starts RecipeOfTheDayScheduler. Any other
 * broadcast action is ignored.
 */
package cc.seltavik.com.chefchili.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.JobIntentService;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.RecipeOfTheDayScheduler;

public class GetBootEventBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Checks for null before comparing, so an intent without an action is ignored instead
            // of throwing.
            if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {

                // Custom Job Service call to reset alarms
                JobIntentService.enqueueWork(context, ResetAlarmsService.class, 1003, new Intent());

                SharedPreferences preferences = GlobalApplication.getPrefs(context);
                if (preferences.getBoolean("showRecipeOfTheDayNotification", false)) {
                    try {
                        // Written before start(), so the flag is already set when the scheduler
                        // runs.
                        preferences.edit().putBoolean("rod_call_for_first_time", true).apply();
                        RecipeOfTheDayScheduler recipeOfTheDayScheduler = new RecipeOfTheDayScheduler(context);
                        recipeOfTheDayScheduler.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Alarm service gets Stopped");
                }
            }
        } catch (Exception e) {
            // Any exception is printed, so the receiver still returns normally.
            e.printStackTrace();
        }

    }
}
