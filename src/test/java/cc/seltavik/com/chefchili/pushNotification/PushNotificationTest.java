/*
 * Feeds push payloads as Bundles to FcmIntentService.onMessageReceived. Each test checks the
 * notification posted under id 979, the Intent its tap opens, and the jobs the push queues.
 * RecordingJobScheduler shadows the platform scheduler to remember each job and its work item by
 * job id. queuedWork reads those, so a test can build the JobIntentService and call onHandleWork
 * with the queued Intent itself. setUp clears the static maps and EnqueuedWork before every test,
 * because static state outlives a single test. throughSplash carries a tap Intent through
 * SplashActivity to the Intent it starts next.
 */
package cc.seltavik.com.chefchili.pushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;

import cc.seltavik.com.chefchili.activity.HomeActivity;
import cc.seltavik.com.chefchili.activity.RecipeDetailActivity;
import cc.seltavik.com.chefchili.activity.SplashActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.services.EnqueuedWork;
import cc.seltavik.com.chefchili.tasks.TestApp;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Pushes delivered to FcmIntentService as FCM delivers them, and the jobs they queue run as the
 * system runs a JobIntentService (its onHandleWork with the queued work's Intent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushNotificationTest.RecordingJobScheduler.class)
public class PushNotificationTest {

    /**
     * Keeps the work queued with each job, which Robolectric's JobScheduler drops (JobIntentService
     * keeps its JobScheduler in a static, so it may be an earlier test's instance).
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Keyed by job id, so a second enqueue with the same id replaces the earlier job and work;
         * only the latest per id is kept.
         */
        static final Map<Integer, JobInfo> JOBS = new HashMap<>();
        static final Map<Integer, JobWorkItem> WORK = new HashMap<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            JOBS.put(job.getId(), job);
            WORK.put(job.getId(), work);
            // Still calls through, so the scheduler's own records stay as they would be without
            // the shadow.
            return super.enqueue(job, work);
        }
    }

    private Context app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        EnqueuedWork.reset();
        RecordingJobScheduler.JOBS.clear();
        RecordingJobScheduler.WORK.clear();
        app = TestApp.app();
        // The shadow of this manager exposes posted notifications by id.
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void push(Bundle data) {
        // Overwrites any sender a caller set, so every push arrives from the same topic.
        data.putString("from", "/topics/979.1.0");
        // A fresh service for each push, with onMessageReceived called directly on the test
        // thread.
        Robolectric.buildService(FcmIntentService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private static Bundle gcmdata(String json) {
        Bundle data = new Bundle();
        // The payload travels as a JSON string under a single key.
        data.putString("gcmdata", json);
        return data;
    }

    /** The Intent of the job queued under jobId, checking it is queued for the given service. */
    private static Intent queuedWork(int jobId, Class<?> service) {
        JobInfo job = RecordingJobScheduler.JOBS.get(jobId);
        // Fails when no job was queued under the id; the service check then confirms which
        // JobIntentService it targets.
        assertNotNull(job);
        assertEquals(service.getName(), job.getService().getClassName());
        return RecordingJobScheduler.WORK.get(jobId).getIntent();
    }

    /** Starts SplashActivity with the Intent and waits for it to hand over to Home. */
    private Intent throughSplash(Intent intent) throws InterruptedException {
        // Outside the EEA, so no consent dialog can stop the splash from finishing.
        ConsentInformation.getInstance(app).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // At most 200 rounds of idling then a 50 ms sleep.
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            idle();
            Thread.sleep(50);
        }
        // Null if the splash started nothing before the polls ran out.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newEntityPushOpensTheRecipeThroughSplashAndHome() throws InterruptedException {
        TestApp.device();
        Bundle data = new Bundle();
        data.putString("newentity", "recipe_3");
        // The notification text travels under FCM's notification body key.
        data.putString("gcm.n.body", "New: Vegetable Spring Rolls");
        push(data);

        Notification notification = shadowOf(notifications).getNotification(979);
        assertEquals("New: Vegetable Spring Rolls", notification.extras.getString(Notification.EXTRA_TEXT));
        // The Intent saved inside the notification's PendingIntent, which is what a tap would
        // start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        Intent home = throughSplash(tap);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The pushed entity reaches Home under the entityId extra.
        assertEquals("recipe_3", home.getStringExtra("entityId"));
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        idle();
        // Home starts the detail screen on creation when given an entity, so its next started
        // activity is the detail.
        Intent detail = shadowOf(homeActivity).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // recipe_3 opens recipe id 3.
        assertEquals(3, (int) detail.getIntegerArrayListExtra("recipe_id_list").get(0));
    }

    @Test
    public void aLaterNewEntityPushWithoutANotificationPayloadOpensItsOwnRecipe() {
        Bundle first = new Bundle();
        first.putString("newentity", "recipe_3");
        first.putString("gcm.n.body", "New: Vegetable Spring Rolls");
        push(first);
        Bundle dataOnly = new Bundle();
        dataOnly.putString("newentity", "recipe_4");
        // This second push has no body text, yet notification 979 is updated so that its tap opens
        // recipe_4 instead of recipe_3.
        push(dataOnly);
        Intent tap = shadowOf(shadowOf(notifications).getNotification(979).contentIntent).getSavedIntent();
        assertEquals("recipe_4", tap.getStringExtra("entityId"));

        // a push with neither an entity nor a message is ignored
        Bundle neither = new Bundle();
        neither.putString("campaign", "winter");
        // Nothing is asserted: the test passes as long as this push does not throw.
        push(neither);
    }

    @Test
    public void messagePushShowsItsNotificationOpeningTheEntityOrAnotherAppsStorePage() {
        push(gcmdata("{\"message\":\"Five new street snacks\",\"package\":\"" + app.getPackageName()
                + "\",\"entity\":\"recipe_5\"}"));
        Notification notification = shadowOf(notifications).getNotification(979);
        assertEquals("Five new street snacks", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("recipe_5", tap.getStringExtra("entity"));
        assertTrue(tap.getBooleanExtra("fromGcm", false));

        // An app that is not installed opens its store page.
        push(gcmdata("{\"message\":\"Try our baking app\",\"package\":\"com.example.baking\"}"));
        // The same notification id is reused, so this reads the second push's notification.
        tap = shadowOf(shadowOf(notifications).getNotification(979).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.baking", tap.getDataString());
    }

    @Test
    public void dataPushUpdatesAndDeletesRecipesThenNotifiesAndMovesTopic() {
        TestApp.installData();
        // The image for recipe 1 exists before the push, so its removal can be seen.
        File images = new File(GlobalApplication.getImagesPath(app));
        assertTrue(new File(images, "pav_bhaji.png").exists());
        // Opens the user database directly; flags 0 is SQLiteDatabase.OPEN_READWRITE.
        SQLiteDatabase userDb = SQLiteDatabase.openDatabase(new File(app.getFilesDir(), "user.db").getPath(), null, 0);
        // A favourite for recipe 7, which the delete command must remove as well.
        userDb.execSQL("INSERT INTO user_favourite_recipes (recipeid) VALUES (7)");
        // Subscribes to the old topic so that moving off it can be seen.
        FirebaseMessaging.getInstance().subscribeToTopic("979.1.0");

        // Commands are separated by ^^, fields by #@#, and each field's key and value by #$#. The
        // three commands rename recipe 2, delete recipe 7 and change recipe 1's image.
        push(gcmdata("{\"message\":\"Recipes updated\",\"topic_ready\":\"1.1\",\"dataquery\":\""
                + "action#$#update#@#table_name#$#recipe#@#entity_id#$#2#@#column_name#$#recipe_name#@#value#$#Chicken Shawarma Roll"
                + "^^action#$#delete#@#table_name#$#recipe#@#entity_id#$#7"
                + "^^action#$#imagechange#@#table_name#$#recipe#@#entity_id#$#1\"}"));
        // Only the update job shows the message, once the data is changed.
        assertNull(shadowOf(notifications).getNotification(979));
        FcmUpdateDbIntentService job = Robolectric.buildService(FcmUpdateDbIntentService.class).create().get();
        // Runs job 1032 with the work the push queued, as the system would run it.
        job.onHandleWork(queuedWork(1032, FcmUpdateDbIntentService.class));

        DatabaseManager db = DatabaseManager.getInstance(app);
        assertEquals("Chicken Shawarma Roll", db.getRecipeName(2));
        // A deleted recipe reads back as an empty name.
        assertEquals("", db.getRecipeName(7));
        assertFalse(userDb.rawQuery("SELECT * FROM user_favourite_recipes WHERE recipeid = 7", null).moveToFirst());
        assertFalse(new File(images, "pav_bhaji.png").exists());
        assertEquals("Recipes updated", shadowOf(notifications).getNotification(979).extras.getString(Notification.EXTRA_TEXT));
        // topic_ready 1.1 moves the subscription to and.979.1.1, drops 979.1.0 and stores 1.1 as
        // the subscribed topic.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("and.979.1.1"));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("979.1.0"));
        assertEquals("1.1", GlobalApplication.getPrefs(app).getString("subscribed_topic", null));

        // The next data refresh carries the change into Room.
        db.refreshAllData(false, app.getString(R.string.base_ingredient_default_type));
        // The renamed recipe carries its new label in Room after the refresh.
        assertEquals("Chicken Shawarma Roll", GlobalApplication.getRecipeDao().getRecipe(2).getLabel());
        // The deleted recipe is gone from Room after the refresh.
        assertNull(GlobalApplication.getRecipeDao().getRecipe(7));
    }

    @Test
    public void firstStartStoresTheTokenAndSubscribesTheTopics() throws InterruptedException {
        TestApp.device();
        // Both topics are dropped first, so any subscription afterwards comes from the
        // registration job.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("979.1.0");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("and.979.1.0");
        // A first start from the launcher queues registration job 1031.
        throughSplash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class));

        FcmRegistrationIntentService job = Robolectric.buildService(FcmRegistrationIntentService.class).create().get();
        job.onHandleWork(queuedWork(1031, FcmRegistrationIntentService.class));
        // Idling lets the callbacks of the token and topic tasks run before the checks.
        idle();

        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), GlobalApplication.getPrefs(app).getString("REG_ID", null));
        // The stored appVersion is 1 after registration.
        assertEquals(1, GlobalApplication.getPrefs(app).getInt("appVersion", 0));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("979.1.0"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("and.979.1.0"));
    }

    @Test
    public void newTokenRegistersAgain() {
        // The stored topic 1.2 becomes 979.1.2 and and.979.1.2 when registration runs.
        GlobalApplication.getPrefs(app).edit().putString("subscribed_topic", "1.2").apply();
        // A new token queues the same registration job 1031 that a first start does.
        Robolectric.buildService(FcmIntentService.class).create().get().onNewToken("a-new-token");

        FcmRegistrationIntentService job = Robolectric.buildService(FcmRegistrationIntentService.class).create().get();
        job.onHandleWork(queuedWork(1031, FcmRegistrationIntentService.class));
        idle();

        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), GlobalApplication.getPrefs(app).getString("REG_ID", null));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("979.1.2"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("and.979.1.2"));
    }
}
