/*
 * Robolectric tests of moving a user's data between the cloud and the device. Each test creates
 * accounts through FirebaseAuth and seeds cloud documents for one user with cloudData. It then
 * changes who is signed in through AnonymousLinkMigrateActivity, runs the queued service by hand
 * with EnqueuedWork.run, and waits until the local database or Firestore holds the expected
 * copies. Order matters: data is seeded while its owner is signed in, that user is signed out or
 * replaced, and only then does the screen sign in or link. setUp reinstalls test data, resets the
 * work queue and signs out before every test.
 */
package cc.seltavik.com.chefchili.activity;

import static cc.seltavik.com.chefchili.activity.RecipeReviewsTest.idle;
import static cc.seltavik.com.chefchili.activity.RecipeReviewsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.CountResult;
import cc.seltavik.com.chefchili.dto.EntityLikeRecord;
import cc.seltavik.com.chefchili.dto.LikeRecord;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
import cc.seltavik.com.chefchili.services.EnqueuedWork;
import cc.seltavik.com.chefchili.services.MigrateAnonymousUserDataToPrimary;
import cc.seltavik.com.chefchili.services.SyncEdubankWithFirebaseService;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A user's data between the cloud and the device: synced both ways after sign-in, and moved from a
 * guest to the email account it links to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EnqueuedWork.class)
public class AnonymousLinkMigrateActivityTest {

    /**
     * Shared by the helpers and assertions: cloudData and the CloudSync calls write through it,
     * and userDoc reads from it.
     */
    private final FirebaseFirestore cloud = GlobalApplication.getDefaultFirestore();

    @Before
    public void setUp() {
        TestApp.installData();
        // Resets the queue of work that the tests later run by hand with EnqueuedWork.run.
        EnqueuedWork.reset();
        AppSession.launchGuard = 1;
        // Tests begin with no signed-in user and create or sign in the user they need themselves.
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Reads one document under a user's tree and returns the task's result directly. For user u
     * and path favourite_collection/recipe_3 it reads
     * user_contribution/food/user_collection/u/favourite_collection/recipe_3.
     */
    private DocumentSnapshot userDoc(String userId, String path) {
        return cloud.document("user_contribution/food/user_collection/" + userId + "/" + path).get().getResult();
    }

    /** What the signed-in user keeps in the cloud: a review, a favourite, a diet preference, votes. */
    private void cloudData(String userId) {
        // A review of recipe 4 by this user, with the text Crunchy. The tests later find it
        // locally as getItem(4, userId) and in the cloud as review_collection/recipe_4.
        ReviewDetails review = new ReviewDetails();
        review.setEntityId(4);
        review.setUserId(userId);
        review.setUserName("Guest");
        review.setUserRate(4F);
        review.setUserReview("Crunchy");
        review.setTimeStamp(1000L);
        review.setAppId("979");
        review.setAppName("Street Food");
        CloudSync.saveReview(review);
        // Favourite recipe 5, later checked as dao.getRecipe(5).isFavourite() after a sync and as
        // favourite_collection/recipe_5 after migration.
        CloudSync.saveFavouriteRecipe(GlobalApplication.getRecipeDao().getRecipe(5), "Street Food");
        // Diet preference document 2. The sync test expects the 3 in CountResult(2, 3) to come
        // back as dao.getDietCount(2).
        CloudSync.dietPreferenceCollection(cloud, userId).document("2").set(new CountResult(2, 3).toMap());
        LikeRecord vote = new LikeRecord();
        vote.setEntityId(2);
        vote.setUserId("another-cook");
        vote.setTimeStamp(500L);
        vote.setLikeStatus(1);
        // The vote by another-cook on entity 2 at time 500 lands in
        // review_relation_history/recipe_2_another-cook_500, the id the migration test waits for.
        CloudSync.userReviewRelationDocument(cloud, userId, "another-cook", 2, 500L).set(vote.toMap());
        EntityLikeRecord mediaVote = new EntityLikeRecord();
        mediaVote.setEntityId(2);
        mediaVote.setUserId("another-cook");
        mediaVote.setTimeStamp(600L);
        mediaVote.setLikeStatus(-1);
        // A media vote of -1 at time 600. The sync test expects getMediaReviewStatus to return
        // that -1 for the same user, entity and time.
        CloudSync.userMediaRelationDocument(cloud, userId, "another-cook", 2, 600L).set(mediaVote.toMap());
        // Lets the writes above settle before the caller signs out or switches user.
        idle(100);
    }

    @Test
    public void signInSyncsFavouritesDietPreferencesAndReviewsBothWays() {
        // Creating the account also signs it in, so currentUserId on the next line returns its id
        // and cloudData writes as that user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("sync@example.com", "secret1");
        String userId = CloudSync.currentUserId();
        cloudData(userId);
        FirebaseAuth.getInstance().signOut();
        // a favourite saved on this device while signed out
        RecipeDatabase dao = GlobalApplication.getRecipeDao();
        // Favourite 3 exists only on the device. After the sync it must be in the cloud and
        // flagged as a cloud favourite, while cloud favourite 5 must come down to the device.
        dao.updateFavourite(3, true, false);

        // the login dialog, as the recipe screen shows it before reviews
        AnonymousLinkMigrateActivity screen = Robolectric.buildActivity(AnonymousLinkMigrateActivity.class).setup().get();
        screen.showLoginDialog(true, null, null, true, true, null);
        UserReviewsTest.signInFromDialog(screen, "sync@example.com");
        // Runs the sync service queued during sign-in; the waits below depend on this run.
        EnqueuedWork.run(SyncEdubankWithFirebaseService.class);

        // Checks both directions in one wait: recipe 5 came down from the cloud and recipe 3 went
        // up.
        waitFor(() -> dao.getRecipe(5).isFavourite() && dao.getRecipe(3).isCloudFavourite());
        assertTrue(dao.getRecipe(3).isFavourite());
        assertTrue(userDoc(userId, "favourite_collection/recipe_3").exists());
        waitFor(() -> dao.getDietCount(2) == 3);
        waitFor(() -> dao.getItem(4, userId) != null);
        assertEquals("Crunchy", dao.getItem(4, userId).getUserReview());
        // One vote by another-cook on entity 2 since time 500, the one seeded by cloudData.
        waitFor(() -> dao.countSince("another-cook", 2, 500L) == 1);
        waitFor(() -> dao.getMediaReviewStatus("another-cook", 2, 600L) == -1);
    }

    @Test
    public void guestLinkingToItsEmailAccountMovesItsDataThere() {
        // The email account is created first and signed out; then a guest signs in and owns the
        // seeded data.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("primary@example.com", "secret1");
        String primaryId = CloudSync.currentUserId();
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().signInAnonymously();
        String guestId = CloudSync.currentUserId();
        cloudData(guestId);

        AnonymousLinkMigrateActivity screen = Robolectric.buildActivity(AnonymousLinkMigrateActivity.class).setup().get();
        screen.binding.firstEditText.setText("primary@example.com");
        // cancelButton submits each step of this form, and the first press checks the email.
        screen.binding.cancelButton.performClick();
        idle(10);
        // an existing account asks only for its password
        assertFalse(screen.binding.secondEditText.isShown());
        screen.binding.thirdEditText.setText("secret1");
        screen.binding.cancelButton.performClick();
        idle(10);
        // Signing in to the existing account replaces the guest, so the current user id is now the
        // primary one.
        assertEquals(primaryId, CloudSync.currentUserId());
        // Runs the queued migration that moves the guest's data to the primary account.
        EnqueuedWork.run(MigrateAnonymousUserDataToPrimary.class);
        waitFor(screen::isFinishing);

        DocumentSnapshot review = userDoc(primaryId, "review_collection/recipe_4");
        assertEquals("Crunchy", review.get("user_review"));
        // The moved review records the guest it came from in base_user_id, and the guest's own
        // copy is gone.
        assertEquals(guestId, review.get("base_user_id"));
        assertFalse(userDoc(guestId, "review_collection/recipe_4").exists());
        // The review also appears in the recipe's user list for the primary account.
        assertEquals("Crunchy", CloudSync.recipeUserListDocument(cloud, primaryId, 4).get().getResult().get("user_review"));
        assertTrue(userDoc(primaryId, "favourite_collection/recipe_5").exists());
        // These three are waited for rather than read at once, because they may land after the
        // screen finishes.
        waitFor(() -> CloudSync.dietPreferenceCollection(cloud, primaryId).document("2").get().getResult().exists());
        waitFor(() -> userDoc(primaryId, "review_relation_history/recipe_2_another-cook_500").exists());
        waitFor(() -> userDoc(primaryId, "media_relation_history/recipe_2_another-cook_600").exists());
    }
}
