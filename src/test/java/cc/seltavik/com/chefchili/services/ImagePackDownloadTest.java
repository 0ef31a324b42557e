/*
 * Drives the image-pack download end to end under Robolectric, with the test playing the system's
 * part. Setup leaves every test with one request already made from Settings. The test writes the
 * finished zip itself, sends the completion broadcast and runs the unzip job by hand. The download
 * id travels through the preferences key downLoadId, which packRequest and downloadComplete both
 * read, so they only work after setup. Each test then checks what the app leaves behind: extracted
 * images, counters in preferences, a queued job, or a retry screen that makes a second request.
 */
package cc.seltavik.com.chefchili.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import cc.seltavik.com.chefchili.activity.RestartDownloadActivity;
import cc.seltavik.com.chefchili.activity.SettingsActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The image pack: Settings asks DownloadManager for it, DownLoadCompleteBroadcastReceiver hears
 * DOWNLOAD_COMPLETE, UnzipService unpacks it, RestartDownloadActivity retries a failed one.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePackDownloadTest {

    /**
     * The exact address the app must hand to DownloadManager; the first request and the retry are
     * both compared against it.
     */
    private static final String PACK_URL = "https://downloads.example/recipe-assets/street-food/cc_street_food_recipe.zip";

    /**
     * The app's own preferences, read here for the download id and the unzip counters the app
     * writes.
     */
    private SharedPreferences prefs;
    private DownloadManager downloads;
    /**
     * Kept so tests can tap its download button again and resolve the images path against it.
     */
    private SettingsActivity settings;

    /**
     * Runs every task already posted to the main looper, so broadcasts, dialogs and callbacks the
     * app posted finish before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs before each test, so every test begins with the request already made; the offer
     * dialog's positive button is what starts the download.
     */
    @Before
    public void settingsStartsThePackDownload() {
        TestApp.installData();
        // JobIntentService keeps the JobScheduler of the first app it saw; each test has a new app
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
        AppSession.launchGuard = 1; // as SplashActivity leaves it
        prefs = GlobalApplication.getPrefs(TestApp.app());
        downloads = TestApp.app().getSystemService(DownloadManager.class);
        // setup takes the activity through create, start, resume and visible, so the button is
        // attached and clickable.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();

        settings.findViewById(R.id.download_image_packages).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Looks the request up by the id the app stored, so a later request made by the app replaces
     * the one this returns.
     */
    private DownloadManager.Request packRequest() {
        return shadowOf(downloads).getRequest(prefs.getLong("downLoadId", -1));
    }

    /** What DownloadManager leaves once the pack has arrived: its file, a zip of images. */
    private File finishedDownload(int status) throws Exception {
        // Writes the zip at the destination the app gave the request, which is where the app reads
        // the downloaded file from.
        File file = new File(shadowOf(packRequest()).getDestination().getPath());
        // try-with-resources closes the stream, so the zip's central directory is written before
        // the app opens the file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // One image at the top level and one inside a folder, so both flat and nested paths
            // must come out of the unzip.
            zip.putNextEntry(new ZipEntry("pav_bhaji_hd.png"));
            zip.write(new byte[] {1, 2, 3});
            zip.closeEntry();
            // zip tools store a folder as an entry of its own, before the files in it
            zip.putNextEntry(new ZipEntry("hd/"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("hd/pav_bhaji.png"));
            zip.write(new byte[] {4, 5, 6});
            zip.closeEntry();
        }
        // The status is set last and decides the path the receiver takes; the file exists in both
        // cases, so a failed download leaves a partial file to delete.
        shadowOf(packRequest()).setStatus(status);
        return file;
    }

    /** DownloadManager's broadcast, delivered to the receiver the manifest registers. */
    private void downloadComplete() {
        // Sent to the whole app rather than to a receiver object, so delivery relies on the
        // manifest registration; the extra carries the id the app stored.
        TestApp.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, prefs.getLong("downLoadId", -1)));
        idle();
    }

    /**
     * JobIntentService queues work as a JobScheduler job, so a pending job with id 1004 means the
     * unzip work was enqueued.
     */
    private static boolean unzipQueued() {
        for (JobInfo job : TestApp.app().getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (job.getId() == 1004) return true;
        }
        return false;
    }

    /** The system starts the queued job: UnzipService handles its work, its task runs. */
    private static void runUnzipService() throws InterruptedException {
        // Clears pending jobs first, so a job found afterwards by unzipQueued must have been
        // queued during this run.
        TestApp.app().getSystemService(JobScheduler.class).cancelAll();
        UnzipService service = Robolectric.buildService(UnzipService.class).create().get();
        // onHandleWork is called directly, as the started job would; the intent carries no extras.
        service.onHandleWork(new Intent());
        // The task clears unzippingStatus when it is done; 400 polls of 25 ms wait about 10
        // seconds at most, idling each turn so work it posts to the main thread runs.
        for (int i = 0; i < 400 && GlobalApplication.getPrefs(TestApp.app()).getBoolean("unzippingStatus", false); i++) {
            Thread.sleep(25);
            idle();
        }
        // One more idle delivers whatever the task posted as it finished.
        idle();
    }

    @Test
    public void settingsRequestsThePackAndStopsItWhenTappedAgain() {
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse(PACK_URL), shadowOf(packRequest()).getUri());
        TextView button = settings.findViewById(R.id.download_image_packages);
        assertEquals(settings.getString(R.string.stop) + " " + settings.getString(R.string.image_packages_downloading),
                button.getText().toString());

        // Marked running so the tap is taken as stopping an active download; the request count
        // then drops to 0 once the app removes it.
        shadowOf(packRequest()).setStatus(DownloadManager.STATUS_RUNNING);
        button.performClick();
        assertEquals(0, shadowOf(downloads).getRequestCount());
        assertTrue(button.getText().toString().startsWith(settings.getString(R.string.start_resume)));
    }

    @Test
    public void finishedPackIsUnzippedIntoTheImagesAndCounted() throws Exception {
        // On success the receiver queues the unzip, and the service extracts both entries, deletes
        // the zip, counts one unzip and marks the pack downloaded.
        File zip = finishedDownload(DownloadManager.STATUS_SUCCESSFUL);

        downloadComplete();
        assertTrue(unzipQueued());
        runUnzipService();

        assertTrue(new File(GlobalApplication.getImagesPath(settings), "pav_bhaji_hd.png").exists());
        assertTrue(new File(GlobalApplication.getImagesPath(settings), "hd/pav_bhaji.png").exists());
        assertFalse(zip.exists());
        assertEquals(1, prefs.getInt("ImagePackagesUnzipCount", 0));
        assertTrue(prefs.getBoolean("spVarientImagePackageDownloaded", false));
        // A fresh Settings reads the stored flag, so the check mark proves the state outlives the
        // activity that started the download.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.iv_download_image_packages_checked).getVisibility());
    }

    @Test
    public void unzipQueuesItselfWhileMorePacksWait() throws Exception {
        // With 1 pack already downloaded and still zipped, unzipping this one leaves work, so the
        // service queues itself again and the pack is not yet marked downloaded.
        prefs.edit().putInt("ImagePackagesDownloadedCount", 1).apply(); // an earlier pack still zipped
        finishedDownload(DownloadManager.STATUS_SUCCESSFUL);

        downloadComplete();
        runUnzipService();

        assertEquals(1, prefs.getInt("ImagePackagesUnzipCount", 0));
        assertTrue(unzipQueued());
        assertFalse(prefs.getBoolean("spVarientImagePackageDownloaded", false));
    }

    @Test
    public void failedDownloadOpensTheRetryScreenWhichRequestsThePackAgain() throws Exception {
        // A failed status makes the receiver delete the partial file and start
        // RestartDownloadActivity; the new-task flag is required because a receiver's context is
        // not an activity.
        File partial = finishedDownload(DownloadManager.STATUS_FAILED);

        downloadComplete();
        assertFalse(partial.exists());
        Intent retryScreen = shadowOf(TestApp.app()).getNextStartedActivity();
        assertEquals(RestartDownloadActivity.class.getName(), retryScreen.getComponent().getClassName());
        assertTrue((retryScreen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Built from the exact intent the receiver started, so whatever extras it carries reach
        // the screen.
        RestartDownloadActivity screen = Robolectric.buildActivity(RestartDownloadActivity.class, retryScreen).setup().get();
        screen.findViewById(R.id.alert_get_button).performClick();

        // Two requests: the one setup made plus the retry; packRequest finds the new one because
        // the app stored its id under downLoadId again.
        assertEquals(2, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse(PACK_URL), shadowOf(packRequest()).getUri());
        assertTrue(screen.isFinishing());
    }
}
