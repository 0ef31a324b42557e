/*
 * Robolectric tests for contributing a recipe: each test opens the contribute screen from the home
 * screen's drawer, fills it in, presses contribute, then runs the queued work for
 * UploadContributionToFirebaseService and checks the per-user contributions collection and the
 * contribution storage. The EnqueuedWork shadow holds that queued work; it is reset before every
 * test, so work left by an earlier test is never run by a later one. Every test follows the same
 * order: sign-in setup, openContribute, fill, the contribute click, then runService, and waitFor
 * polls until the service's results appear.
 */
package cc.seltavik.com.chefchili.services;

import static cc.seltavik.com.chefchili.activity.RecipePhotoVideoTest.mediaStore;
import static cc.seltavik.com.chefchili.activity.RecipeReviewsTest.idle;
import static cc.seltavik.com.chefchili.activity.RecipeReviewsTest.waitFor;
import static cc.seltavik.com.chefchili.activity.UserReviewsTest.signInFromDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.seltavik.com.chefchili.activity.ContributeActivity;
import cc.seltavik.com.chefchili.activity.HomeActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.ContributedRecipe;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** A recipe contributed from the drawer's contribute screen and uploaded by the service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EnqueuedWork.class)
public class UploadContributionToFirebaseServiceTest {

    /**
     * Built fresh in setUp; openContribute reads the intent that this screen starts.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws IOException {
        TestApp.installData();
        EnqueuedWork.reset();
        AppSession.launchGuard = 1;
        // Writes a real 1200 by 900 JPEG at quality 90, so the chosen photo has pixel data, and
        // the first test can compare its bytes before and after upload.
        File photo = new File(TestApp.app().getCacheDir(), "IMG_0002.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        mediaStore(photo);
        // setup() runs the activity through create, start and resume before the tests press
        // anything on it.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(500);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The activity is built from the intent the drawer item actually started, so it receives
     * whatever extras the home screen puts on it.
     */
    private ContributeActivity openContribute() {
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_contribute));
        Intent open = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ContributeActivity.class, open).setup().get();
    }

    /** Name, servings, time, two ingredients, two own steps (the second dragged to the top), a photo. */
    private static void fill(ContributeActivity screen) {
        type(screen, R.id.recipe_name, "Corn Chaat");
        type(screen, R.id.servings, "4");
        type(screen, R.id.cooking_time, "15");
        for (String[] ingredient : new String[][]{{"corn", "2", "cup"}, {"lime", "1", "piece"}}) {
            type(screen, R.id.ingredient_name, ingredient[0]);
            type(screen, R.id.ingredient_quantity, ingredient[1]);
            type(screen, R.id.ingredient_unit, ingredient[2]);
            screen.findViewById(R.id.add_ingredient_button).performClick();
        }
        // Continue moves on to the preparation part, where the own-steps editor is switched on
        // before any steps are typed.
        screen.findViewById(R.id.continue_button).performClick();
        screen.findViewById(R.id.preparation_own_edit_selector).performClick();
        for (String step : new String[]{"Squeeze the lime over the corn", "Boil the corn"}) {
            type(screen, R.id.edit_own_preparation, step);
            screen.findViewById(R.id.add_own_preparation_step_button).performClick();
        }
        ListView steps = screen.findViewById(R.id.list_own_method);
        idle(100);
        // Moves row 1 onto row 0; the assertion below checks that the list redrew in the new order
        // before the photo is added.
        drag(steps, 1, 0);
        assertEquals("Boil the corn", ((TextView) steps.getChildAt(0).findViewById(R.id.description)).getText().toString());

        screen.findViewById(R.id.contribute_image).performClick();
        // Picks the dialog's second item, which starts a chooser for a result; the result then
        // delivers a content URI as if a gallery image was picked.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/43")));
    }

    /** Presses a row's drag handle and releases it over another row, as the window delivers it. */
    private static void drag(ListView list, int from, int to) {
        // the user scrolls the list into view first
        int[] listAt = new int[2];
        // Scrolling by the gap between the list's top and the scroll view's top brings the list
        // into view, e.g. list at y=1400 and scroll at y=100 give scrollBy(0, 1300).
        int[] scrollAt = new int[2];
        View scroll = list.getRootView().findViewById(R.id.scroll_view);
        list.getLocationInWindow(listAt);
        scroll.getLocationInWindow(scrollAt);
        scroll.scrollBy(0, listAt[1] - scrollAt[1]);
        idle(100);
        View handle = list.getChildAt(from).findViewById(R.id.swap);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        // The press lands at the centre of the source row's swap handle.
        float x = at[0] + handle.getWidth() / 2f;
        float y = at[1] + handle.getHeight() / 2f;
        list.getChildAt(to).getLocationInWindow(at);
        // The drop point is 2 px below the top of the target row, so it falls inside that row and
        // not on the row boundary.
        float dropY = at[1] + 2;
        View window = list.getRootView();
        long now = SystemClock.uptimeMillis();
        // All three events go to the root view, so the normal view hierarchy routes them; they
        // share downTime now and move forward 50 ms per event.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, dropY, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, dropY, 0));
        idle(100);
    }

    private static boolean inContributionStorage(String path) {
        // Only true once the download-URL task has completed successfully, so callers poll it with
        // waitFor until the upload lands.
        return GlobalApplication.getContributionStorage().getReference().child(path).getDownloadUrl().isSuccessful();
    }

    private static void runService() {
        EnqueuedWork.run(UploadContributionToFirebaseService.class);
    }

    /**
     * The collection path is built from the app's English sort name, the _979 segment and the
     * signed-in user's id, so each test sees only its own user's documents.
     */
    private static List<DocumentSnapshot> contributions(String userId) {
        QuerySnapshot all = GlobalApplication.getContributionFirestore()
                .collection("user_contribution/android/Food/" + TestApp.app().getString(R.string.app_name_english_sort)
                        + "_979/users/" + userId + "/contributions").get().getResult();
        return all.getDocuments();
    }

    @Test
    public void contributedRecipeIsWrittenToTheContributionStoreWithItsPhoto() throws IOException {
        File photo = new File(TestApp.app().getCacheDir(), "IMG_0002.jpg");
        // Read before the upload so the check at the end can prove the file was left unchanged.
        byte[] taken = Files.readAllBytes(photo.toPath());
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cook1@example.com", "secret1");
        String userId = CloudSync.currentUserId();
        ContributeActivity screen = openContribute();
        fill(screen);
        screen.findViewById(R.id.contribute_button).performClick();
        runService();
        waitFor(screen::isFinishing);

        List<DocumentSnapshot> sent = contributions(userId);
        assertEquals(1, sent.size());
        DocumentSnapshot recipe = sent.get(0);
        assertEquals("Corn Chaat", recipe.get("_entity_name"));
        // Read through Number, so the check passes whether the value comes back as an Integer or
        // as a Long.
        assertEquals(4L, ((Number) recipe.get("servings")).longValue());
        assertEquals(15L, ((Number) recipe.get("cooking_time")).longValue());
        // Each ingredient is stored as name|quantity|unit in entry order, while the steps come
        // back as one string joined by | in their dragged order.
        assertEquals(Arrays.asList("corn|2|cup", "lime|1|piece"), recipe.get("ingredients"));
        assertEquals("Boil the corn|Squeeze the lime over the corn", recipe.get("preparation_steps"));
        // The stored image name is relative, so it is joined to the user's contribution path
        // before storage is checked.
        waitFor(() -> inContributionStorage(CloudSync.userContributionPath(true) + recipe.get("entity_image_url")));
        // the photo in the user's gallery stays as it was
        assertArrayEquals(taken, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void offlineContributionIsKeptOnTheDeviceAndSentFromHomeLater() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cook2@example.com", "secret1");
        String userId = CloudSync.currentUserId();
        ContributeActivity screen = openContribute();
        fill(screen);
        ConnectivityManager connectivity = (ConnectivityManager) TestApp.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // Kept so that the same network can be restored later; setting null makes the device look
        // offline while contribute is pressed.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        screen.findViewById(R.id.contribute_button).performClick();
        runService();
        waitFor(screen::isFinishing);
        // Offline, the recipe ends up as one row in the local DAO and nothing reaches Firestore.
        waitFor(() -> GlobalApplication.getRecipeDao().getContributedRecipes().size() == 1);
        assertTrue(contributions(userId).isEmpty());

        network.setActiveNetworkInfo(online);
        // A new home screen, now online, is what queues upload work that carries bk_from_home set
        // to true.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> EnqueuedWork.INTENTS.stream().anyMatch(work -> work.getBooleanExtra("bk_from_home", false)));
        runService();
        waitFor(() -> contributions(userId).size() == 1);
        DocumentSnapshot recipe = contributions(userId).get(0);
        assertEquals("Corn Chaat", recipe.get("_entity_name"));
        assertEquals(Arrays.asList("corn|2|cup", "lime|1|piece"), recipe.get("ingredients"));
        assertEquals("Boil the corn|Squeeze the lime over the corn", recipe.get("preparation_steps"));
        waitFor(() -> inContributionStorage(CloudSync.userContributionPath(true) + recipe.get("entity_image_url")));
        // After a successful upload from home, the local copy is deleted.
        assertTrue(GlobalApplication.getRecipeDao().getContributedRecipes().isEmpty());
    }

    @Test
    public void blockedUserSigningInToContributeIsStopped() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("spam@example.com", "secret1");
        String userId = CloudSync.currentUserId();
        // Signed out so that contribute has to ask for sign-in; the blocked-list document is keyed
        // by the id captured before sign-out.
        FirebaseAuth.getInstance().signOut();
        GlobalApplication.getDefaultFirestore()
                .document("user_contribution/food/user_contribute_config/blocked_user_list/list/" + userId)
                .set(Collections.singletonMap("reason", "spam"));
        ContributeActivity screen = openContribute();
        fill(screen);
        screen.findViewById(R.id.contribute_button).performClick();
        signInFromDialog(screen, "spam@example.com");
        // Gives the sign-in and the blocked-list lookup time to finish before the latest dialog is
        // read.
        idle(6000);
        AlertDialog blocked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.user_block_message), shadowOf(blocked).getMessage().toString());
        blocked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(screen.isFinishing());
        // Nothing was queued for the upload service, so a blocked user's recipe is neither sent
        // nor kept.
        assertTrue(EnqueuedWork.take(UploadContributionToFirebaseService.class) == null);
        assertTrue(contributions(userId).isEmpty());
    }

    @Test
    public void savedContributionsSentDuringAnUploadDoNotReplaceIt() throws InterruptedException {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cook3@example.com", "secret1");
        String userId = CloudSync.currentUserId();
        // one kept on the device from an earlier time offline
        ContributedRecipe saved = new ContributedRecipe();
        // The saved row holds the name in sourceUrl, ingredients in category and steps in cuisine;
        // the final assertion expects Corn Salad back as a document name.
        saved.setSourceUrl("Corn Salad");
        saved.setCategory("corn|1|cup");
        saved.setCuisine("Mix the corn");
        saved.setTitle(String.valueOf(System.currentTimeMillis()));
        GlobalApplication.getRecipeDao().insert(saved);

        ContributeActivity screen = openContribute();
        fill(screen);
        screen.findViewById(R.id.contribute_button).performClick();
        // Runs the upload of the screen's own recipe before home queues the saved one, so the two
        // pieces of work overlap.
        runService();
        // a home screen opened while that upload still waits sends the saved contribution
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Polls every 10 ms until home's bk_from_home work has been queued.
        while (EnqueuedWork.INTENTS.stream().noneMatch(work -> work.getBooleanExtra("bk_from_home", false))) {
            Thread.sleep(10);
        }
        runService();
        waitFor(() -> contributions(userId).size() == 2);
        // Compared as a set because the query gives no order, and both names must be present,
        // which shows that neither upload replaced the other.
        HashSet<Object> names = new HashSet<>();
        for (DocumentSnapshot recipe : contributions(userId)) {
            names.add(recipe.get("_entity_name"));
        }
        assertEquals(new HashSet<>(Arrays.asList("Corn Chaat", "Corn Salad")), names);
    }
}
