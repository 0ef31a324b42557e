/*
 * Robolectric tests for the recipe photo and video screen, covering the path from picking a
 * gallery image through upload, listing, voting and deletion. A fake media store provider answers
 * queries with a JPEG written to the cache directory. Helper methods open the screen from a recipe
 * detail activity, drive the pick dialog and its result, and read back the user's recipe document
 * and the Storage object. The helpers are public and static so other tests can reuse them. They
 * rely on waitFor and idle from RecipeReviewsTest to let background work finish.
 */
package cc.seltavik.com.chefchili.activity;

import static cc.seltavik.com.chefchili.activity.RecipeReviewsTest.idle;
import static cc.seltavik.com.chefchili.activity.RecipeReviewsTest.openRecipe;
import static cc.seltavik.com.chefchili.activity.RecipeReviewsTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Photos and videos of a recipe, as the recipe screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class RecipePhotoVideoTest {

    /** The device's media store: a picked item's DATA column is its file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the test and the provider instance Robolectric creates share one file.
         * mediaStore sets it before any query can run.
         */
        public static File picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri, projection and selection are ignored, so every query returns one row
            // holding the picked file's path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The other operations do nothing and report no type, no new row and no changed rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws IOException {
        // Test data is installed before any activity is built, and launchGuard is set before the
        // first launch.
        TestApp.installData();
        AppSession.launchGuard = 1;
        File photo = new File(TestApp.app().getCacheDir(), "IMG_0001.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a 900 by 1200 JPEG at quality 90, so the picked file is a real image the
            // screen can decode.
            Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        mediaStore(photo);
    }

    /** The user allowed the screen's permissions; the device's media store holds the picked file. */
    public static void mediaStore(File picked) {
        // Granting storage and camera permissions up front keeps the screen from stopping at a
        // permission request.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MediaStoreProvider.picked = picked;
    }

    public static RecipePhotoVideoActivity openPhotos(RecipeDetailActivity detail) {
        // The click starts the photo screen through an intent, which Robolectric records instead
        // of launching.
        detail.findViewById(R.id.photo_video_share_layout).performClick();
        idle(500);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecipePhotoVideoActivity.class.getName(), open.getComponent().getClassName());
        // Builds the activity from the recorded intent, then waits until its latest dialog is no
        // longer showing.
        RecipePhotoVideoActivity media = Robolectric.buildActivity(RecipePhotoVideoActivity.class, open).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return media;
    }

    public static void pick(RecipePhotoVideoActivity media, int addButton, Uri picked) {
        media.findViewById(addButton).performClick();
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the second item of the source dialog, which leads to a chooser started for a
        // result.
        shadowOf(source).clickOnItem(1);
        ShadowActivity.IntentForResult chooser = shadowOf(media).getNextStartedActivityForResult();
        // Returns RESULT_OK with the given uri as the chooser's data, then idles so the screen can
        // handle it.
        shadowOf(media).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle(100);
    }

    /** The url of the user's first photo or video in the recipe's media list. */
    public static String storedMedia(int recipeId, String field) {
        // The document for the current user and the given recipe holds that user's media lists.
        DocumentReference mine = CloudSync.recipeUserListDocument(GlobalApplication.getFirestore(),
                CloudSync.currentUserId(), recipeId);
        // Waits until the field exists, because the upload writes it in the background.
        waitFor(() -> mine.get().getResult().get(field) != null);
        List<?> media = (List<?>) mine.get().getResult().get(field);
        // Only the first entry's url is read, so tests should start with an empty media list.
        return String.valueOf(((Map<?, ?>) media.get(0)).get("url"));
    }

    public static boolean inStorage(String path) {
        // Reads the download-url task's state immediately without waiting; callers wrap this in
        // waitFor to retry.
        return GlobalApplication.getStorage().getReference().child(path).getDownloadUrl().isSuccessful();
    }

    private static View firstRow(RecipePhotoVideoActivity media, int list) {
        RecyclerView recycler = media.findViewById(list);
        // Rows appear only after the adapter is set and has bound them, so the wait covers both.
        waitFor(() -> recycler.getAdapter() != null && recycler.getChildCount() > 0);
        return recycler.getChildAt(0);
    }

    @Test
    public void pickedPhotoIsUploadedListedVotedAndDeleted() throws IOException {
        File photo = new File(TestApp.app().getCacheDir(), "IMG_0001.jpg");
        byte[] taken = Files.readAllBytes(photo.toPath());
        // Creates a signed-in user first, because the stored names and the Storage path use the
        // current user id.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("snap@example.com", "secret1");
        RecipeDetailActivity detail = openRecipe(1);
        RecipePhotoVideoActivity media = openPhotos(detail);
        // Before anything is picked, the screen must show its empty photo layout.
        assertEquals(View.VISIBLE, media.findViewById(R.id.empty_photo_layout).getVisibility());

        pick(media, R.id.add_photo, Uri.parse("content://media/external/images/media/42"));
        // Picking a file must enable the upload button.
        assertTrue(media.findViewById(R.id.upload_photo).isEnabled());
        media.findViewById(R.id.upload_photo).performClick();
        waitFor(() -> media.findViewById(R.id.photo_recycler).getVisibility() == View.VISIBLE);
        // the recipe's media list names the file, which is in Storage under the user's and recipe's name
        String url = storedMedia(1, "user_photo");
        assertTrue(url.startsWith(CloudSync.currentUserId() + "_1_"));
        assertTrue(inStorage(CloudSync.userContributionPath(true) + url));
        // the photo in the user's gallery stays as it was
        assertArrayEquals(taken, Files.readAllBytes(photo.toPath()));

        // it is there for the recipe when the screen opens again
        media.finish();
        RecipePhotoVideoActivity again = openPhotos(detail);
        View row = firstRow(again, R.id.photo_recycler);
        // The row is the signed-in user's own upload, and the test expects its delete control to
        // be visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete_item).getVisibility());
        // Voting up is a click on the badge image inside the vote-up badge; the counter next to it
        // must reach 1.
        row.findViewById(R.id.vote_up_badge).findViewById(R.id.badge_image).performClick();
        waitFor(() -> "1".equals(((TextView) row.findViewById(R.id.vote_up_badge).findViewById(R.id.badge_counter)).getText().toString()));

        // Deletion is confirmed through the positive button of the dialog the delete click opens.
        row.findViewById(R.id.delete_item).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> again.findViewById(R.id.empty_photo_layout).getVisibility() == View.VISIBLE);
        // Deleting must also remove the file from Storage, so this wait ends once the download-url
        // check no longer succeeds.
        waitFor(() -> !inStorage(CloudSync.userContributionPath(true) + url));
    }
}
