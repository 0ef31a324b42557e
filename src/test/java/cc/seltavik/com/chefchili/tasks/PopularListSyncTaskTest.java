/*
 * Writes view counts into the default Firestore project's popular, daily and trending collections
 * and reads the rows RecipeListViewModel publishes. setUp re-extracts the shipped recipes and
 * clears both cloud top lists before each test. The shown helper observes a LiveData and pumps the
 * main looper until the first non-empty list arrives, then returns its ids in order. One test
 * writes a list marked as today's and expects it highest view time first. The other writes only
 * today's view times, expects trending to rank every local recipe by them, and expects that
 * ranking to be saved as the cloud's trending list.
 */
package cc.seltavik.com.chefchili.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;
import cc.seltavik.com.chefchili.viewmodel.RecipeListViewModel;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import androidx.lifecycle.LiveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen's popular and trending rows: recipe ids from the cloud lists, or, when a list
 * is not today's, a ranking of the local recipes by the cloud's view times.
 */
@RunWith(RobolectricTestRunner.class)
public class PopularListSyncTaskTest {

    /**
     * This is the project GlobalApplication hands out as its default, and the test's collections
     * are resolved from it through CloudSync.
     */
    private final FirebaseFirestore cloud = GlobalApplication.getDefaultFirestore();

    @Before
    public void setUp() {
        TestApp.installData();
        // Called once with false and once with true; the main looper is then idled so nothing from
        // the clears is still pending when a test writes.
        CloudSync.clearTopRecipes(false, null);
        CloudSync.clearTopRecipes(true, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A stats document body: one view and the given number of seconds of view time.
     */
    private static Map<String, Object> viewTime(int seconds) {
        Map<String, Object> counts = new HashMap<>();
        counts.put("recipe_view_count", 1);
        counts.put("recipe_view_time", seconds);
        return counts;
    }

    /** The recipe ids the list shows, once it is loaded. */
    private static List<Integer> shown(LiveData<ArrayList<CatalogEntry>> list) {
        List<Integer> ids = new ArrayList<>();
        // observeForever needs no lifecycle owner, and ids collects every emission, so a second
        // emission would be appended to the first.
        list.observeForever(recipes -> {
            for (CatalogEntry recipe : recipes) {
                ids.add(recipe.getId());
            }
        });
        // Runs up to 200 rounds of 50 ms looper time plus a 10 ms real sleep, about 10 s of looper
        // time and 2 s of wall time. It stops at the first non-empty list and returns an empty
        // list if none arrives.
        for (int i = 0; i < 200 && ids.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return ids;
    }

    @Test
    public void todaysCloudListGivesThePopularRecipesInItsOrder() {
        CollectionReference popular = CloudSync.popularRecipeCollection(cloud);
        // Recipe 6 has 90 s and recipe 3 has 40 s, so the expected [6, 3] puts the highest view
        // time first.
        popular.document("recipe_6").set(viewTime(90));
        popular.document("recipe_3").set(viewTime(40));
        Map<String, Object> marker = viewTime(1);
        // The marker's time is today's date plus _235900, which makes the list count as today's;
        // the cloud ids are then used instead of a local ranking.
        marker.put("time", AppUtils.formatDate(new Date(), false) + "_235900");
        popular.document("list_update_time").set(marker);

        assertEquals(Arrays.asList(6, 3), shown(new RecipeListViewModel(TestApp.app()).getPopularRecipes()));
    }

    @Test
    public void withoutTodaysListTrendingRanksTheLocalRecipesByTodaysViewTime() {
        // No list_update_time marker is written here, so there is no list for today and the view
        // model ranks the local recipes itself.
        CollectionReference today = CloudSync.dailyEntityCollection(cloud, AppUtils.formatDate(new Date(), false));
        today.document("recipe_7").set(viewTime(9000));
        today.document("recipe_2").set(viewTime(5000));

        List<Integer> trending = shown(new RecipeListViewModel(TestApp.app()).loadTrendingRecipes());
        // All 7 shipped recipes are ranked; 7 (9000 s) and 2 (5000 s) lead, and the others have no
        // view time today.
        assertEquals(7, trending.size());
        assertEquals(Arrays.asList(7, 2), trending.subList(0, 2));
        // the ranking becomes today's cloud list
        shadowOf(Looper.getMainLooper()).idle();
        CollectionReference saved = CloudSync.trendingRecipeCollection(cloud);
        // The saved entry keeps recipe 7's view time of 9000, and it is read through Number.
        assertEquals(9000L, ((Number) saved.document("recipe_7").get().getResult().get("recipe_view_time")).longValue());
        assertTrue(saved.document("list_update_time").get().getResult().exists());
    }
}
