/*
 * Schedules a one-shot WorkManager job, tagged for replacement, that runs the recipe-of-the-day
 * worker, after first cancelling any job already queued with that tag. The first scheduling ever
 * waits until the stored hour and minute, and later schedulings wait about a day. Shared
 * preferences hold the first-call flag, the alternation counter and the chosen time. start() must
 * be the entry point, since it alone sets firstCall.
 */
package cc.seltavik.com.chefchili.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.services.RecipeOfTheDayWorkManager;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RecipeOfTheDayScheduler {
    private final Context context;
    /**
     * Defaults to false and is set to true only by start() on the first run ever. It selects the
     * initial delay over the daily interval.
     */
    private boolean firstCall;
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor edt;

    public RecipeOfTheDayScheduler(Context context) {
        this.context = context;
        prefs = GlobalApplication.getAppPreferences(this.context);
        edt = prefs.edit();
    }

    /**
     * Each call increments the persisted counter and returns its sign. 1 gives -5 and 2 gives +5,
     * so consecutive schedules alternate their offset.
     */
    private int getRepeatSecond() {
        int repeatCounter = prefs.getInt("notification_rod_repeat_counter", 0);
        repeatCounter++;
        edt.putInt("notification_rod_repeat_counter", repeatCounter).apply();
        return (repeatCounter % 2 == 0) ? 5 : -5;
    }

    /**
     * 86,400,000 ms plus or minus 5,000, so the result is either 86,395,000 or 86,405,000 ms.
     */
    private long getRepeatInterval() {
        long interval = 1000L * 60 * 60 * 24;
        long delay = 1000L * getRepeatSecond();
        return interval + delay;
    }

    private void scheduleWork() {
        try {
            WorkManager workManager = WorkManager.getInstance(context);
            String tag = "notification_rod_work_tag";
            // Cancelling comes before the preference check, so turning notifications off also
            // removes any job already queued.
            workManager.cancelAllWorkByTag(tag);
            boolean showNotification = prefs.getBoolean("showRecipeOfTheDayNotification", true);
            if (!showNotification) return;

            try {
                OneTimeWorkRequest.Builder notificationRecipeOfTheDayRequest = new OneTimeWorkRequest.Builder(RecipeOfTheDayWorkManager.class);
                long workDelay = firstCall ? getInitialDelay() : getRepeatInterval();
                notificationRecipeOfTheDayRequest.setInitialDelay(workDelay, TimeUnit.MILLISECONDS);
                notificationRecipeOfTheDayRequest.addTag(tag);
                workManager.enqueue(notificationRecipeOfTheDayRequest.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns milliseconds from now until the configured time, which defaults to 08:00.
     */
    private long getInitialDelay() {
        Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date(System.currentTimeMillis());
        calendar.setTime(currentDate);

        calendar.set(Calendar.HOUR_OF_DAY, prefs.getInt("notification_rod_hour", 8));
        calendar.set(Calendar.MINUTE, prefs.getInt("notification_rod_minute", 0));
        // A second of -5 rolls the lenient Calendar back into the previous minute, so 08:00
        // becomes 07:59:55. Milliseconds keep the current clock value.
        calendar.set(Calendar.SECOND, getRepeatSecond());

        // If the target time has already passed today, the same time tomorrow is used.
        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
            calendar.add(Calendar.DATE, 1);
        }

        long diff = calendar.getTimeInMillis() - System.currentTimeMillis();
        System.out.println("Notification time: " + calendar.getTime() + " -- " +
                calendar.getTimeInMillis() + "--" + System.currentTimeMillis() + " diff " + diff);
        return diff;
    }

    public void start() {
        // The preference defaults to true, so only the very first start() gets the time-of-day
        // delay. The counter is reset to 0 at that point.
        boolean isFirstCall = prefs.getBoolean("rod_call_for_first_time", true);
        if (isFirstCall) {
            firstCall = true;
            edt.putBoolean("rod_call_for_first_time", false)
                    .putInt("notification_rod_repeat_counter", 0)
                    .apply();
        }

        try {
            scheduleWork();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
