/*
 * Sets five daily usage counters to 3, then drives each path that does the recipe-of-the-day work
 * and checks its effects: counters back to 0, a notification under ROD_NOTIFICATION whose tap
 * opens a recipe through SplashActivity, and what remains queued under TAG. The WorkManager path
 * runs the queued Worker by hand through the default factory, while the legacy JobService and
 * alarm receiver are called directly, as the system would call them. Turning the setting off must
 * cancel the queued work, and a run already under way then posts and queues nothing.
 */
package cc.seltavik.com.chefchili.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import cc.seltavik.com.chefchili.activity.SplashActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.RecipeOfTheDayScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily recipe of the day: the work RecipeOfTheDayScheduler queues, run as WorkManager runs a
 * Worker, and the legacy JobService and alarm receiver as the system calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeOfTheDayTest {

    private static final String TAG = "notification_rod_work_tag";
    /**
     * Set to 3 before each test; assertCountersReset reads them with a default of -1, so a missing
     * key fails just as an unreset one does.
     */
    private static final String[] DAILY_COUNTERS = {"nutrition_view_daily_value", "handsfree_daily_value",
            "menu_planner_daily_value", "cook_with_daily_value", "view_tips_daily_use_value"};
    private static final int ROD_NOTIFICATION = 1011912;

    private Context app;
    private SharedPreferences prefs;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        TestApp.installData();
        app = TestApp.app();
        prefs = GlobalApplication.getPrefs(app);
        SharedPreferences.Editor editor = prefs.edit();
        for (String counter : DAILY_COUNTERS) {
            editor.putInt(counter, 3);
        }
        editor.apply();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only work in state ENQUEUED counts, so cancelled or finished requests with the same tag are
     * left out of the sizes the tests check.
     */
    private List<WorkInfo> enqueued() throws Exception {
        List<WorkInfo> enqueued = new ArrayList<>();
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag(TAG).get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                enqueued.add(info);
            }
        }
        return enqueued;
    }

    /** Creates the queued Worker through the default factory and runs it, as WorkManager does. */
    private ListenableWorker.Result run(WorkInfo work) {
        // WorkManager tags each request with its worker's class name, so this confirms that the
        // queued work targets RecipeOfTheDayWorkManager.
        assertTrue(work.getTags().contains(RecipeOfTheDayWorkManager.class.getName()));
        // Hand-built parameters: empty input Data, the request's own id and tags, and
        // Runnable::run as the executor, so any background task runs on the calling thread.
        WorkerParameters parameters = new WorkerParameters(work.getId(), Data.EMPTY, work.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        // The default factory instantiates the worker by reflection from its class name, as
        // WorkManager does when the app registers no factory of its own.
        RecipeOfTheDayWorkManager worker = (RecipeOfTheDayWorkManager) WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, RecipeOfTheDayWorkManager.class.getName(), parameters);
        // doWork runs synchronously on the test thread, so the counters, notification and queue
        // can be checked as soon as it returns.
        return worker.doWork();
    }

    private void assertCountersReset() {
        for (String counter : DAILY_COUNTERS) {
            assertEquals(counter, 0, prefs.getInt(counter, -1));
        }
    }

    private void assertRecipeOfTheDayPosted() {
        Notification notification = shadowOf(notifications).getNotification(ROD_NOTIFICATION);
        String text = notification.extras.getString(Notification.EXTRA_TEXT);
        // word_of_day names the column (fun_fact) whose text is the day's message.
        assertTrue(text, text.startsWith("Street food fact of the day: "));
        assertTrue(text, text.length() > "Street food fact of the day: ".length());
        // A tap opens that recipe through Splash and Home, as a new-recipe push does.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // The recipe id travels as a String extra, so it is parsed before the range check.
        int recipeId = Integer.parseInt(tap.getStringExtra("entityId"));
        assertTrue(recipeId >= 1 && recipeId <= 7);
    }

    @Test
    public void scheduledWorkResetsTheCountersPostsTheRecipeAndSchedulesTheNextRun() throws Exception {
        // As SplashActivity.finishSetup starts it on the first launch.
        new RecipeOfTheDayScheduler(app).start();
        List<WorkInfo> scheduled = enqueued();
        assertEquals(1, scheduled.size());

        assertEquals(ListenableWorker.Result.success(), run(scheduled.get(0)));

        assertCountersReset();
        assertRecipeOfTheDayPosted();
        // After the run exactly one request is enqueued again, and its new id shows that the
        // worker queued a fresh request for the next run rather than the first one remaining.
        List<WorkInfo> next = enqueued();
        assertEquals(1, next.size());
        assertNotEquals(scheduled.get(0).getId(), next.get(0).getId());
    }

    @Test
    public void turningTheNotificationOffCancelsTheWorkAndARunThenPostsNothing() throws Exception {
        new RecipeOfTheDayScheduler(app).start();
        WorkInfo scheduled = enqueued().get(0);

        // What the Settings switch writes when turned off, then restarts the scheduler with.
        prefs.edit().putBoolean("internalNotification", false).putBoolean("showRecipeOfTheDayNotification", false)
                .putBoolean("rod_call_for_first_time", false).apply();
        // Restarting the scheduler after the switch is off must cancel the request captured
        // earlier.
        new RecipeOfTheDayScheduler(app).start();
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(app).getWorkInfoById(scheduled.getId()).get().getState());
        assertTrue(enqueued().isEmpty());

        // A run that was already under way still resets the counters, but posts and queues nothing.
        assertEquals(ListenableWorker.Result.success(), run(scheduled));
        // The replayed request was cancelled, yet running it still resets the counters; only the
        // notification and the next request depend on the switch.
        assertCountersReset();
        assertNull(shadowOf(notifications).getNotification(ROD_NOTIFICATION));
        assertTrue(enqueued().isEmpty());
    }

    @Test
    public void legacyJobServiceDoesTheDailyWorkWhenTheSystemStartsIt() throws Exception {
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Periodic job 1006 is scheduled first so the test can see the service remove it after its
        // run.
        jobs.schedule(new JobInfo.Builder(1006, new ComponentName(app, RecipeOfTheDayJobService.class))
                .setPeriodic(AlarmManager.INTERVAL_DAY).build());
        // The service is only created, because the test calls onStartJob itself.
        RecipeOfTheDayJobService service = Robolectric.buildService(RecipeOfTheDayJobService.class).create().get();

        // The service reads nothing from its JobParameters.
        assertEquals(false, service.onStartJob(null));

        assertCountersReset();
        assertRecipeOfTheDayPosted();
        // The legacy periodic job is cancelled, and one request is queued under TAG in its place.
        assertNull(jobs.getPendingJob(1006));
        assertEquals(1, enqueued().size());
        // The service also reported the job as finished, which matches onStartJob having returned
        // false.
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    @Test
    public void legacyAlarmResetsTheCountersAndCancelsItself() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(app, RecipeOfTheDayAlarmReceiver.class);
        // A daily repeating alarm for the receiver with request code 1011912 and flags 0; the
        // check below passes only if the receiver cancels a PendingIntent that matches this one.
        alarms.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(app, 1011912, intent, 0));

        // Called directly with the same Intent, in place of the alarm firing.
        new RecipeOfTheDayAlarmReceiver().onReceive(app, intent);

        assertCountersReset();
        // No alarm remains, so the receiver cancelled its own repeating alarm.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        // From API 21 the daily work belongs to the scheduler: the alarm posts nothing.
        assertNull(shadowOf(notifications).getNotification(ROD_NOTIFICATION));
    }
}
