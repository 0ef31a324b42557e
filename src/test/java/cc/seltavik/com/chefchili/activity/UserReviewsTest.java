/*
 * Tests the "My reviews" screen, with Firebase Auth and the cloud store behind CloudSync. setUp
 * installs data, sets launchGuard and signs out, so each test starts with no user. signIn and
 * signInFromDialog are also used by other tests: they pick email in the login dialog, build the
 * FirebaseUI KickoffActivity from the recorded start, submit the form and hand its result back to
 * the host. review saves a ReviewDetails for the signed-in user. The test signs in on
 * HomeActivity, saves two reviews and favours one recipe. It then opens the screen from the drawer
 * and checks tapping, locking and swipe-to-delete.
 */
package cc.seltavik.com.chefchili.activity;

import static cc.seltavik.com.chefchili.activity.RecipeReviewsTest.idle;
import static cc.seltavik.com.chefchili.activity.RecipeReviewsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** "My reviews", as the drawer opens it. */
@RunWith(RobolectricTestRunner.class)
public class UserReviewsTest {

    @Before
    public void setUp() {
        TestApp.installData();
        AppSession.launchGuard = 1;
        // Signing out first keeps a user from an earlier test from owning the reviews.
        FirebaseAuth.getInstance().signOut();
    }

    /** Email sign-in through the login dialog and the FirebaseUI screen, as every screen offers it. */
    static void signIn(CentralizedActivity host, String email) {
        host.showLoginDialog(true, null, null, true, true, null);
        signInFromDialog(host, email);
    }

    /** Picks email sign-in in the login dialog the screen shows and signs in on the FirebaseUI screen. */
    public static void signInFromDialog(CentralizedActivity host, String email) {
        // The email row starts FirebaseUI for a result; the recorded request is then carried out
        // by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.login_email_ll).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(host).getNextStartedActivityForResult();
        KickoffActivity screen = Robolectric.buildActivity(KickoffActivity.class, signIn.intent).setup().get();
        ((EditText) screen.findViewById(android.R.id.text1)).setText(email);
        ((EditText) screen.findViewById(android.R.id.text2)).setText("secret1");
        // button1 submits the form; the idle calls let the sign-in and then the host's result
        // handling run.
        screen.findViewById(android.R.id.button1).performClick();
        idle(10);
        // Delivers the original intent with RESULT_OK and FirebaseUI's result data, as the host's
        // onActivityResult would get them.
        shadowOf(host).receiveResult(signIn.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        idle(10);
        // Clears recorded starts so the caller's next getNextStartedActivity sees only what
        // follows the sign-in.
        shadowOf(host).clearNextStartedActivities();
    }

    private static void review(int recipeId, String text) {
        ReviewDetails review = new ReviewDetails();
        review.setEntityId(recipeId);
        review.setEntityImage("r.png");
        // Uses the signed-in user's id, so review must be called after signIn.
        review.setUserId(CloudSync.currentUserId());
        review.setUserRate(4F);
        review.setUserReview(text);
        // The timestamp is 1000 plus the recipe id, so recipe 5's review (1005) is newer than
        // recipe 4's (1004) and comes first in a newest-first list.
        review.setTimeStamp(1000L + recipeId);
        review.setAppId("979");
        review.setAppName("Street Food");
        review.setTableName("recipe");
        CloudSync.saveReview(review);
    }

    @Test
    public void myReviewsAreListedOpenTheRecipeUnlessLockedAndSwipeToDelete() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(500);
        signIn(home, "mine@example.com");
        review(4, "Great tacos");
        review(5, "Good wrap");
        // a saved (favourite) recipe is open to everyone
        GlobalApplication.getRecipeDao().updateFavourite(5, true, true);
        idle(100);

        // Simulates the drawer choice with a RoboMenuItem carrying the menu id.
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_user_reviews));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(UserReviewsActivity.class.getName(), open.getComponent().getClassName());
        UserReviewsActivity mine = Robolectric.buildActivity(UserReviewsActivity.class, open).setup().get();
        RecyclerView list = mine.findViewById(R.id.userRecycler);
        // Waits until both saved reviews are listed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        idle(100);

        // newest first: the wrap (5) is open, the tacos (4) are locked for a free user
        list.getChildAt(1).performClick();
        idle(600);
        // Tapping the locked recipe starts nothing and shows the premium message in an alert
        // instead.
        assertNull(shadowOf(mine).getNextStartedActivity());
        assertEquals(mine.getString(R.string.lock_recipes_click_premium_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Closes the alert before tapping the other row.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        list.getChildAt(0).performClick();
        idle(600);
        Intent recipe = shadowOf(mine).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), recipe.getComponent().getClassName());
        // The id list and the selected position together must point at recipe 5.
        assertEquals(5, (int) recipe.getIntegerArrayListExtra("recipe_id_list")
                .get(recipe.getIntExtra("selectedRecipePos", -1)));

        // swipe left and confirm: the review goes from the list, the cloud and the device
        mine.createSwipeCallback().onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // One review is left in the list after the confirmed delete.
        assertEquals(1, list.getAdapter().getItemCount());
        // The cloud document is read back and its user_review field must be gone.
        assertNull(CloudSync.reviewDocument(GlobalApplication.getDefaultFirestore(), CloudSync.currentUserId(), 4)
                .get().getResult().get("user_review"));
        // Polled, because the local delete may finish after the list has already updated.
        waitFor(() -> GlobalApplication.getRecipeDao().getItem(4, CloudSync.currentUserId()) == null);
    }
}
