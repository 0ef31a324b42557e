package cc.seltavik.com.chefchili.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cc.seltavik.com.chefchili.activity.SplashActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.TestApp;

import com.seltavik.cc.street_food.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The seasonal (Thanksgiving) alarm as AlarmManager delivers it. The receiver reads the date from
 * Calendar.getInstance(), the wall clock in the default time zone, so a test moves the date through
 * the time zone: a zone offset reaches at most about 24 days away. From about 31 October to 18
 * December the tests run inside the event's dates; on other days they check the outside case.
 */
@RunWith(RobolectricTestRunner.class)
public class StartEventBroadcastReceiverTest {

    /**
     * The default zone is kept so that restoreZone can put it back. TimeZone.setDefault is
     * JVM-wide, so without the restore, later tests would read a shifted date.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Context app;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        app = TestApp.app();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // As SplashActivity writes on the first launch.
        GlobalApplication.getPrefs(app).edit().putBoolean("internalNotification", true).apply();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Makes the local date the given day of November this year (or the nearest), if a zone reaches it. */
    private static boolean dateIsNovember(int day) {
        // Aims at noon UTC on the given day. From January to April it aims at the previous
        // November, so the target is always the nearest one, not one about ten months ahead.
        long now = System.currentTimeMillis();
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        target.setTimeInMillis(now);
        target.set(target.get(Calendar.YEAR) + (target.get(Calendar.MONTH) < Calendar.MAY ? -1 : 0),
                Calendar.NOVEMBER, day, 12, 0);
        // The offset is target minus now. A zone with this offset makes local time now equal that
        // noon. For example, from 20 November 12:00 UTC to day 24 the offset is 96 h, which is
        // 345,600,000 ms.
        long offset = target.getTimeInMillis() - now;
        // SimpleTimeZone takes an int of milliseconds, so it reaches at most Integer.MAX_VALUE ms,
        // about 24.8 days. Past that the zone is left as it is, and the date stays today.
        if (Math.abs(offset) > Integer.MAX_VALUE) {
            return false;
        }
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "event"));
        return true;
    }

    private static void fire(Context context) {
        new StartEventBroadcastReceiver().onReceive(context, new Intent("FireEventActivityBrodCast"));
    }

    @Test
    public void itPostsTheMessageAndWithinItsDatesReArmsInFourHours() {
        // This is true only if a zone reached 24 November. Otherwise the test checks the
        // outside-the-dates case.
        boolean within = dateIsNovember(24);
        // Taken before the receiver runs, so the re-armed trigger can't fall before before + 4 h.
        long before = System.currentTimeMillis();
        fire(app);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(R.string.thanksgiving_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.thanks_giving_msgs))
                .contains(notification.extras.getString(Notification.EXTRA_TEXT)));
        // Posted on a channel, as API 26 and later require.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(notification.getChannelId()));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("thnaksgiving", false));

        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        // Outside the dates the message is still posted, but no next alarm is set.
        if (!within) {
            assertNull(next);
            return;
        }
        assertEquals("FireEventActivityBrodCast", shadowOf(next.operation).getSavedIntent().getAction());
        long inFourHours = before + 4 * AlarmManager.INTERVAL_HOUR;
        // The one-minute window covers the time between before and the receiver computing its
        // trigger.
        assertTrue(next.getTriggerAtMs() >= inFourHours && next.getTriggerAtMs() < inFourHours + 60000);

        // With the notifications setting off the chain stops, also within the dates.
        alarms.cancel(next.operation);
        GlobalApplication.getPrefs(app).edit().putBoolean("internalNotification", false).apply();
        fire(app);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void afterItsDatesItDoesNotReArm() {
        // The day after (or, when no zone reaches it, today, which is then far from 23-25 November).
        dateIsNovember(26);
        fire(app);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
