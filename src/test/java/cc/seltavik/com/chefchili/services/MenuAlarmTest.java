/*
 * Plans meals with the MenuPlannerTest helpers, then plays the system's part: firing the scheduled
 * alarm, or clearing every alarm and broadcasting BOOT_COMPLETED. The first test checks the
 * notification's title and text, that the fired alarm's row leaves UserDatabase, and that its tap
 * leads through SplashActivity and HomeActivity to RecipeListActivity with the planned recipe ids.
 * The second stores a past alarm beside a planned one and runs the ResetAlarmsService work by
 * hand, expecting only the future alarm to be set and kept.
 */
package cc.seltavik.com.chefchili.services;

import static cc.seltavik.com.chefchili.activity.MenuPlannerTest.alarms;
import static cc.seltavik.com.chefchili.activity.MenuPlannerTest.plan;
import static cc.seltavik.com.chefchili.activity.MenuPlannerTest.plannerIntent;
import static cc.seltavik.com.chefchili.activity.MenuPlannerTest.tomorrowEvening;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cc.seltavik.com.chefchili.activity.HomeActivity;
import cc.seltavik.com.chefchili.activity.RecipeListActivity;
import cc.seltavik.com.chefchili.activity.SplashActivity;
import cc.seltavik.com.chefchili.database.UserDatabase;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;
import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Calendar;

/** A planned meal's alarm going off, and the alarms set again after a reboot. */
@RunWith(RobolectricTestRunner.class)
public class MenuAlarmTest {

    @Before
    public void setUp() {
        TestApp.installData();
        AppSession.launchGuard = 1;
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) TestApp.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void alarmNotifiesTheMealAndOpensItsRecipes() throws Exception {
        // Plans "Pav Bhaji" and "Chicken Shawarma" with ids 1 and 2 under the title "party", which
        // the notification shows capitalised as "Party".
        plan(plannerIntent(new String[]{"Pav Bhaji", "Chicken Shawarma"}, 1, 2), "party");
        // Delivers the earliest scheduled alarm's PendingIntent; idling then runs whatever that
        // delivery queued on the main thread.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals("Party", shown.extras.getString(Notification.EXTRA_TITLE));
        // The text is the meal type, ":- ", the prep string, then the recipe names joined with ",
        // " and closed by "!!", here "Dinner:- <prep string> Pav Bhaji, Chicken Shawarma!!".
        assertEquals("Dinner:- " + TestApp.app().getString(R.string.hey_its_time_for_prep) + " Pav Bhaji, Chicken Shawarma!!",
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Firing also deletes the alarm's row, so nothing of this meal is left to be set again
        // after a reboot.
        assertTrue(UserDatabase.getInstance(TestApp.app()).getAlarms().isEmpty());

        // tapping it: Splash, then Home, which opens the meal's recipes
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        // Set before SplashActivity is built, so the consent library treats the device as outside
        // the EEA during that start.
        ConsentInformation.getInstance(TestApp.app()).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tapped).setup().get();
        // SplashActivity moves on asynchronously, so this drains the looper and sleeps 50 ms for
        // up to 200 rounds (about 10 s) until it is finishing.
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent recipes = shadowOf(home).getNextStartedActivity();
        assertEquals(RecipeListActivity.class.getName(), recipes.getComponent().getClassName());
        // The ids are the 1 and 2 passed to plannerIntent, carried in the RecipeFrom parcelable.
        assertEquals(Arrays.asList(1, 2), ((RecipeFrom) recipes.getParcelableExtra("recipe_from_parcelable")).getIds());
        // By the end of the tap path the posted notification has been cancelled.
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void afterRebootFutureAlarmsAreSetAgainAndPastOnesDropped() {
        plan(plannerIntent(new String[]{"Pav Bhaji"}, 1), "supper");
        // The stored row's id, expected later as the request code of the re-set alarm's
        // PendingIntent.
        int supper = UserDatabase.getInstance(TestApp.app()).getAlarms().get(0).getId();
        // a breakfast whose time passed while the phone was off
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // A row dated yesterday at 8:00 with the title "brunch", which must be dropped rather than
        // scheduled.
        UserDatabase.getInstance(TestApp.app()).insertAlarm("brunch", "Pav Bhaji, of Brunch for Breakfast", "1", 123456,
                yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH), 8, 0, "", 1);

        ShadowAlarmManager.reset(); // a reboot clears every alarm
        TestApp.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // the job the receiver queued runs its work (an empty Intent) as the system would
        JobScheduler jobs = (JobScheduler) TestApp.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The receiver's visible result is a pending job 1003 for ResetAlarmsService, whose work
        // the next line runs.
        assertEquals(ResetAlarmsService.class.getName(), shadowOf(jobs).getPendingJob(1003).getService().getClassName());
        Robolectric.buildService(ResetAlarmsService.class).create().get().onHandleWork(new Intent());

        // Exactly one alarm is set again, for the supper at tomorrow evening; the brunch row gets
        // no alarm and is gone from the database.
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(tomorrowEvening().getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(supper, shadowOf(alarm.operation).getRequestCode());
        assertEquals(1, UserDatabase.getInstance(TestApp.app()).getAlarms().size());
        assertEquals("supper", UserDatabase.getInstance(TestApp.app()).getAlarms().get(0).getTitle());

        // the re-set alarm carries no meal type: the notification takes it from the description
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notifications().getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)
                .toString().startsWith("Dinner:- "));
    }
}
