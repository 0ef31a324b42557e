/*
 * Signs in anonymously before each test and keys every write by that user's id. The review test
 * saves a review whole, edits it through saveReviewData, and checks both copies: the one in the
 * recipe's user list, as the review page query reads it, and the one under the user's own reviews.
 * The favourites test saves one Room recipe as a cloud favourite and marks another as favourite
 * only locally. It then runs syncFavourites and polls the main looper until onReset fires, before
 * checking which recipes stay favourite in Room.
 */
package cc.seltavik.com.chefchili.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.LifecycleCallback;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.dto.ReviewDetails;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/**
 * A signed-in user's reviews and favourites as CloudSync keeps them in the default Firestore
 * project (the in-process stand-in GlobalApplication hands out).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncUserDataTest {

    private String userId;

    @Before
    public void signIn() {
        // The user id is read straight after this call, and every review path below is keyed by
        // it.
        FirebaseAuth.getInstance().signInAnonymously();
        userId = CloudSync.currentUserId();
    }

    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editedReviewIsReadBackByTheRecipeReviewListQuery() {
        ReviewDetails review = new ReviewDetails();
        review.setEntityId(7101);
        review.setUserId(userId);
        review.setUserName("Guest");
        review.setAnonymous(1);
        review.setUserRate(3F);
        review.setUserReview("Good");
        // The first save carries time stamp 1000, which the edit replaces with 2000.
        review.setTimeStamp(1000L);
        // a first review is written whole, a later edit through saveReviewData (RecipeReviewsActivity)
        CloudSync.saveReview(review);
        review.setUserRate(5F);
        review.setUserReview("Even better");
        review.setTimeStamp(2000L);
        CloudSync.saveReviewData(review, false);
        // One idle lets both the whole save and the edit settle before anything is read.
        runMainLooper();

        // the page query ReviewViewModel runs for the recipe's review list
        Query page = CloudSync.recipeUserListCollection(GlobalApplication.getDefaultFirestore(), 7101)
                .orderBy("is_anonymous").orderBy("time_stamp", Query.Direction.DESCENDING).limit(3);
        // The page orders by is_anonymous, then by newest time_stamp, and takes 3. Exactly one row
        // means the edit updated the same document rather than adding a second one.
        QuerySnapshot reviews = page.get().getResult();
        assertEquals(1, reviews.size());
        DocumentSnapshot listed = reviews.getDocuments().get(0);
        assertEquals(userId, listed.get("user_id"));
        assertEquals("Even better", listed.get("user_review"));
        // Firestore returns floating values as Double, so the rate is read through Number and
        // compared with zero tolerance.
        assertEquals(5F, ((Number) listed.get("user_rate")).floatValue(), 0F);
        // the user's own copy keeps the recipe id the "my reviews" sync reads
        DocumentSnapshot own = CloudSync.reviewDocument(GlobalApplication.getDefaultFirestore(), userId, 7101)
                .get().getResult();
        // entity_id was set from an int and comes back as a Long, so it is compared through
        // Number.
        assertEquals(7101L, ((Number) own.get("entity_id")).longValue());
        assertEquals("Even better", own.get("user_review"));
    }

    @Test
    public void cloudFavouritesComeBackIntoRoomAndOthersAreCleared() {
        RecipeDatabase dao = GlobalApplication.getRecipeDao();
        // 7201 starts as not favourite in Room but is saved to the cloud; 7202 starts as favourite
        // in Room but never reaches the cloud.
        CatalogEntry saved = recipe(7201, false);
        CatalogEntry notInCloud = recipe(7202, true);
        dao.insertRecipe(saved);
        dao.insertRecipe(notInCloud);
        // The same "Street Food" argument is given to the sync below.
        CloudSync.saveFavouriteRecipe(saved, "Street Food");
        runMainLooper();

        // A one-element array, so the anonymous callback can set a flag the test reads.
        boolean[] done = new boolean[1];
        // An empty list is passed as the first argument, and only onReset is used as the signal
        // that the sync finished.
        CloudSync.syncFavourites(new ArrayList<>(), new LifecycleCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onReset() {
                done[0] = true;
            }
        }, "Street Food");
        // the pull runs on a worker thread and reports on the main looper 100 ms later
        for (int i = 0; i < 100 && !done[0]; i++) {
            // Runs up to 100 rounds of 50 ms looper time and a 20 ms real sleep, about 2 s of wall
            // time; the assertTrue below fails if onReset never ran.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }

        assertTrue(done[0]);
        // After the pull, 7201 is favourite and flagged as a cloud favourite, while 7202, which
        // was favourite only locally, is cleared.
        assertTrue(dao.getRecipe(7201).isFavourite());
        assertTrue(dao.getRecipe(7201).isCloudFavourite());
        assertFalse(dao.getRecipe(7202).isFavourite());
    }

    /**
     * The id goes in through setCode, and getRecipe later finds the row by that id.
     */
    private static CatalogEntry recipe(int id, boolean favourite) {
        CatalogEntry recipe = new CatalogEntry();
        recipe.setCode(id);
        recipe.setLabel("Recipe " + id);
        recipe.setModel("recipe_" + id + ".png");
        recipe.setFavourite(favourite);
        return recipe;
    }

    /**
     * Real time for the worker thread; an interrupt is kept as the thread's flag rather than
     * thrown.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
