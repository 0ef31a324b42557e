/*
 * Runs one video contribution end to end. A 200 KiB file registered in the media store is picked
 * on RecipePhotoVideoActivity for recipe 6. The upload button queues work that the EnqueuedWork
 * shadow records. The test then runs the service's onHandleWork on its own thread. Meanwhile the
 * test thread polls with waitFor until the video list shows one item and the worker has ended,
 * then checks storage and the local files.
 */
package cc.seltavik.com.chefchili.services;

import static cc.seltavik.com.chefchili.activity.RecipePhotoVideoTest.mediaStore;
import static cc.seltavik.com.chefchili.activity.RecipePhotoVideoTest.openPhotos;
import static cc.seltavik.com.chefchili.activity.RecipePhotoVideoTest.inStorage;
import static cc.seltavik.com.chefchili.activity.RecipePhotoVideoTest.pick;
import static cc.seltavik.com.chefchili.activity.RecipePhotoVideoTest.storedMedia;
import static cc.seltavik.com.chefchili.activity.RecipeReviewsTest.openRecipe;
import static cc.seltavik.com.chefchili.activity.RecipeReviewsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.activity.RecipeDetailActivity;
import cc.seltavik.com.chefchili.activity.RecipePhotoVideoActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.google.firebase.auth.FirebaseAuth;
import com.seltavik.cc.street_food.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A recipe video picked on the photo and video screen, compressed and uploaded by the service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EnqueuedWork.class)
public class CompressAndUploadRecipeVideoServiceTest {

    @Test
    public void pickedVideoIsCompressedUploadedAndListed() throws IOException {
        TestApp.installData();
        EnqueuedWork.reset();
        AppSession.launchGuard = 1;
        File video = new File(TestApp.app().getCacheDir(), "VID_0001.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Zero bytes are enough: only the file's size is checked later.
            out.write(new byte[200 * 1024]);
        }
        mediaStore(video);
        // A user is signed in before the screens open, since the upload is stored as a user
        // contribution.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("film@example.com", "secret1");
        RecipeDetailActivity detail = openRecipe(6);
        RecipePhotoVideoActivity media = openPhotos(detail);
        media.findViewById(R.id.video_title).performClick();
        // The empty state confirms the video tab has loaded and holds no videos yet.
        waitFor(() -> media.findViewById(R.id.empty_video_layout).getVisibility() == View.VISIBLE);

        pick(media, R.id.add_video, Uri.parse("content://media/external/video/media/7"));
        // Picking a video enables the upload button.
        assertTrue(media.findViewById(R.id.upload_video).isEnabled());
        media.findViewById(R.id.upload_video).performClick();
        // The Intent the upload button queued for the service.
        Intent work = EnqueuedWork.take(CompressAndUploadRecipeVideoService.class);

        CompressAndUploadRecipeVideoService service = Robolectric.buildService(CompressAndUploadRecipeVideoService.class).create().get();
        // the system hands the work to a worker thread, which waits there until the upload ends
        Thread worker = new Thread(() -> service.onHandleWork(work));
        // Run off the test thread, which must stay free for waitFor to poll while the upload is in
        // progress.
        worker.start();
        RecyclerView videos = media.findViewById(R.id.video_recycler);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1);
        // Files are checked only after the worker ends, so the upload and its cleanup are both
        // complete.
        waitFor(() -> !worker.isAlive());

        // The URL recorded for recipe 6's user video, joined to the contribution path to find the
        // object in storage.
        String url = storedMedia(6, "user_video");
        assertTrue(inStorage(CloudSync.userContributionPath(false) + url));
        // The stored object is 200 * 1024 bytes, the same size as the source file.
        assertEquals(200 * 1024, new File(GlobalApplication.getStorage().getReference()
                .child(CloudSync.userContributionPath(false) + url).getDownloadUrl().getResult().getPath()).length());
        // the compressed copy is removed once it is uploaded; the user's own video stays
        assertTrue(video.exists());
        // videoOutputPath in the queued work names the compressed copy.
        assertFalse(new File(work.getStringExtra("videoOutputPath")).exists());
    }
}
