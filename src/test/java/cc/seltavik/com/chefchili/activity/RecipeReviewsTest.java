/*
 * Exercises writing, editing, deleting and voting on recipe reviews through FirebaseAuth and
 * CloudSync's Firestore calls under Robolectric. reviewAs seeds another user's review by signing
 * that user in, saving, and signing out, so the user under test still starts signed out. The main
 * looper is advanced in fixed steps with idleFor, and waitFor polls until screens have loaded
 * reviews and votes. Results are checked both on screen and in the stored review document.
 */
package cc.seltavik.com.chefchili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Reviews of a recipe, as the recipe screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class RecipeReviewsTest {

    /**
     * Every test begins signed out, so the first add-review tap takes the login path.
     */
    @Before
    public void setUp() {
        TestApp.installData();
        AppSession.launchGuard = 1;
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * idleFor moves the looper clock forward by ms and runs tasks due within that span, including
     * delayed ones.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper while background tasks finish, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Up to 1000 rounds of 50 ms looper time plus a 10 ms real sleep. An interrupt sets the
        // interrupt flag again and polling continues. No extra idle follows the loop, so the final
        // check sees the state after the last round.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * RecipeDetailActivity takes a list of recipe ids and a position in it; a one-element list at
     * position 0 opens exactly recipe id, and half a second of looper time lets its views load.
     */
    public static RecipeDetailActivity openRecipe(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("selectedRecipePos", 0);
        bundle.putIntegerArrayList("recipe_id_list", new ArrayList<>(Arrays.asList(id)));
        Intent intent = new Intent(TestApp.app(), RecipeDetailActivity.class).putExtras(bundle);
        RecipeDetailActivity detail = Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup().get();
        idle(500);
        return detail;
    }

    /** Another user's review of a recipe, as the review screen writes it. */
    static void reviewAs(String email, int recipeId, float rate, String text) {
        // Creating the user also signs it in, so currentUserId returns the new user's id, which
        // fills both userId and baseUserId.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        ReviewDetails review = new ReviewDetails();
        review.setEntityId(recipeId);
        review.setUserId(CloudSync.currentUserId());
        review.setBaseUserId(CloudSync.currentUserId());
        review.setUserName(email);
        review.setUserRate(rate);
        review.setUserReview(text);
        review.setTimeStamp(1000L);
        review.setBaseTimeStamp(1000L);
        review.setAppId("979");
        review.setAppName("Street Food");
        // The idle lets queued work from saveReview run before the sign-out, which must come last
        // so the next signed-in user is not this one.
        CloudSync.saveReview(review);
        idle(100);
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void signedOutIsAskedToLogInThenRatesWritesEditsAndDeletes() {
        reviewAs("other1@example.com", 2, 4F, "Lovely");
        // While signed out, the add-review button opens a login dialog containing login_email_ll
        // and starts no activity.
        RecipeDetailActivity detail = openRecipe(2);
        detail.binding.addReviewButton.performClick();
        idle(500);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.login_email_ll));
        assertNull(shadowOf(detail).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        // With a signed-in user, the same button starts RecipeReviewsActivity instead.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("rev1@example.com", "secret1");
        detail.binding.addReviewButton.performClick();
        idle(500);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecipeReviewsActivity.class.getName(), open.getComponent().getClassName());
        RecipeReviewsActivity reviews = Robolectric.buildActivity(RecipeReviewsActivity.class, open).setup().get();
        // the other user's review is listed
        RecyclerView others = reviews.findViewById(R.id.other_reviews_list);
        // Other reviews are read through the list's child views, so the test waits for an adapter
        // and idles again until row 0 is bound.
        waitFor(() -> others.getAdapter() != null);
        idle(100);
        assertEquals("Lovely", ((TextView) others.getChildAt(0).findViewById(R.id.user_review)).getText().toString());

        // a rating is needed
        EditText text = reviews.findViewById(R.id.edit_user_review);
        RatingBar rate = reviews.findViewById(R.id.edit_user_rate);
        View submit = reviews.findViewById(R.id.submit_button);
        TextView shown = reviews.findViewById(R.id.current_user_review);
        RatingBar shownRate = reviews.findViewById(R.id.view_user_rate);
        text.setText("Needs salt");
        submit.performClick();
        // Text without a rating only shows the rate_this_recipe toast, and nothing is stored for
        // recipe 2 and this user.
        assertEquals(reviews.getString(R.string.rate_this_recipe), ShadowToast.getTextOfLatestToast());
        assertNull(GlobalApplication.getRecipeDao().getItem(2, CloudSync.currentUserId()));

        rate.setRating(3F);
        submit.performClick();
        // With a rating of 3 the submit goes through: the view layout shows the text and rating,
        // and this user's review document for recipe 2 holds the text under user_review.
        waitFor(() -> reviews.findViewById(R.id.view_review_layout).getVisibility() == View.VISIBLE);
        assertEquals("Needs salt", shown.getText().toString());
        assertEquals(3F, shownRate.getRating(), 0F);
        DocumentReference mine = CloudSync.reviewDocument(GlobalApplication.getDefaultFirestore(), CloudSync.currentUserId(), 2);
        assertEquals("Needs salt", mine.get().getResult().get("user_review"));

        // edit
        reviews.findViewById(R.id.edit).performClick();
        // edit reopens the form with the same text and rating fields, and submitting again
        // replaces the shown text and rating.
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.edit_review_layout).getVisibility());
        text.setText("Perfect with salt");
        rate.setRating(5F);
        submit.performClick();
        waitFor(() -> "Perfect with salt".equals(shown.getText().toString()));
        assertEquals(5F, shownRate.getRating(), 0F);

        // delete
        reviews.findViewById(R.id.delete).performClick();
        // Deleting finishes the screen with is_recipe_review_deleted true in its result intent and
        // clears user_review from the same document.
        waitFor(reviews::isFinishing);
        assertTrue(shadowOf(reviews).getResultIntent().getBooleanExtra("is_recipe_review_deleted", false));
        assertNull(mine.get().getResult().get("user_review"));
    }

    /** The intent RecipeDetailActivity.openReviews builds. */
    private static RecipeReviewsActivity openReviews(int recipeId) {
        // Opens the reviews screen directly with the extras listed, then waits for the list
        // adapter and idles once more so row 0 is bound.
        Intent intent = new Intent(TestApp.app(), RecipeReviewsActivity.class)
                .putExtra("term_id", recipeId).putExtra("term_name", "Recipe " + recipeId)
                .putExtra("imageName", "r.png").putExtra("free_status", true)
                .putExtra("intent_for_review_edit", false);
        RecipeReviewsActivity reviews = Robolectric.buildActivity(RecipeReviewsActivity.class, intent).setup().get();
        RecyclerView list = reviews.findViewById(R.id.other_reviews_list);
        waitFor(() -> list.getAdapter() != null);
        idle(100);
        return reviews;
    }

    /**
     * After the click, waits until the badge image is enabled again and then idles so the counter
     * and icon show the stored vote.
     */
    private static void vote(View row, int badge) {
        row.findViewById(badge).findViewById(R.id.badge_image).performClick();
        waitFor(() -> row.findViewById(badge).findViewById(R.id.badge_image).isEnabled());
        idle(100);
    }

    /**
     * Reads the counter as its displayed text, such as "0" or "1".
     */
    private static String count(View row, int badge) {
        return ((TextView) row.findViewById(badge).findViewById(R.id.badge_counter)).getText().toString();
    }

    /**
     * Returns the drawable resource the badge icon was created from, which tells the selected icon
     * from the plain one.
     */
    private static int icon(View row, int badge) {
        return shadowOf(((ImageView) row.findViewById(badge).findViewById(R.id.badge_image)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void votesOnAReviewCountAndToggle() {
        reviewAs("other2@example.com", 3, 5F, "Crispy");
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("voter@example.com", "secret1");
        // Row 0 is the single review of recipe 3, seeded by other2; voter is signed in to vote on
        // it.
        View row = ((RecyclerView) openReviews(3).findViewById(R.id.other_reviews_list)).getChildAt(0);
        assertEquals("0", count(row, R.id.vote_up_badge));

        // Traced toggles: up goes 0 to 1 with the selected icon; up again goes back to 0 with the
        // plain icon; down goes 0 to 1; up then moves the vote, leaving up at 1 and down at 0.
        vote(row, R.id.vote_up_badge);
        assertEquals("1", count(row, R.id.vote_up_badge));
        assertEquals(R.drawable.icn_thumb_up_selected, icon(row, R.id.vote_up_badge));
        // the same vote again takes it back
        vote(row, R.id.vote_up_badge);
        assertEquals("0", count(row, R.id.vote_up_badge));
        assertEquals(R.drawable.icn_thumb_up, icon(row, R.id.vote_up_badge));
        // down, then up: the down vote moves over
        vote(row, R.id.vote_down_badge);
        assertEquals("1", count(row, R.id.vote_down_badge));
        assertEquals(R.drawable.icn_thumb_down_selected, icon(row, R.id.vote_down_badge));
        vote(row, R.id.vote_up_badge);
        assertEquals("1", count(row, R.id.vote_up_badge));
        assertEquals("0", count(row, R.id.vote_down_badge));

        // the counts are stored and the user's vote is shown when the list opens again
        View again = ((RecyclerView) openReviews(3).findViewById(R.id.other_reviews_list)).getChildAt(0);
        assertEquals("1", count(again, R.id.vote_up_badge));
        assertEquals(R.drawable.icn_thumb_up_selected, icon(again, R.id.vote_up_badge));
    }
}
