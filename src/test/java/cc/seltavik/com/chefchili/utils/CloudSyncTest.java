/*
 * Checks the per-recipe counters. listenRecipeCounts reports each change of a recipe's count
 * document to a callback. incrementRecipeOpenCount creates or bumps recipe_view_count.
 * fetchRecipeStats returns recipes ranked by a given field. The main looper is idled after each
 * batch of writes so listener and query callbacks run before the assertions. A second test stores
 * a negative favourite count directly and checks that the listener reports zero and that zero is
 * written back.
 */
package cc.seltavik.com.chefchili.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.MapResultCallback;
import cc.seltavik.com.chefchili.callback.RecipeListCallback;
import cc.seltavik.com.chefchili.dto.RecipeStat;

import com.google.firebase.firestore.DocumentReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The recipe counters CloudSync keeps in the default Firestore project (the in-process stand-in
 * that GlobalApplication hands out).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a counts listener for one recipe and returns the list its callback appends to;
     * errors are ignored, so a failed listen shows up only as an empty list.
     */
    private static List<HashMap> listenToCounts(int recipeId) {
        List<HashMap> seen = new ArrayList<>();
        CloudSync.listenRecipeCounts(null, recipeId, new MapResultCallback() {
            @Override
            public void onLoaded(HashMap result) {
                seen.add(result);
            }

            @Override
            public void onError(Exception e) {
            }
        });
        return seen;
    }

    @Test
    public void openCountsAreWrittenHeardByTheListenerAndRankedByTheStatsQuery() {
        List<HashMap> seen = listenToCounts(9001);
        // the first open creates the document, the next ones increment it
        CloudSync.incrementRecipeOpenCount(9001, false, null);
        runMainLooper();
        // 9001 is opened twice and 9002 once, so the listener on 9001 sees two snapshots, counts 1
        // then 2, and nothing from 9002.
        CloudSync.incrementRecipeOpenCount(9001, false, null);
        CloudSync.incrementRecipeOpenCount(9002, false, null);
        runMainLooper();

        assertEquals(2, seen.size());
        assertEquals(1, seen.get(0).get("recipe_view_count"));
        assertEquals(2, seen.get(1).get("recipe_view_count"));

        List<Integer> ranked = new ArrayList<>();
        CloudSync.fetchRecipeStats(false, "recipe_view_count", null, new RecipeListCallback() {
            @Override
            public void onLoaded(ArrayList<RecipeStat> recipes) {
                for (RecipeStat stat : recipes) {
                    if (stat.getRecipeId() == 9001 || stat.getRecipeId() == 9002) {
                        // Each pair is packed as id * 10 + count: 9001 with 2 views gives 90012
                        // and 9002 with 1 view gives 90021. The expected order therefore means the
                        // higher recipe_view_count comes first.
                        ranked.add(stat.getRecipeId() * 10 + stat.getViewCount());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
        runMainLooper();
        assertEquals(Arrays.asList(90012, 90021), ranked);
    }

    @Test
    public void negativeCounterIsShownAsZeroAndResetInTheStore() {
        // The entity document is written directly rather than through CloudSync's counters, to
        // plant a negative count.
        DocumentReference recipe = CloudSync.entityCollection(GlobalApplication.getDefaultFirestore())
                .document("recipe_9003");
        recipe.set(Collections.singletonMap("favourite_count", -3));
        List<HashMap> seen = listenToCounts(9003);
        runMainLooper();

        // The listener reports 0 for the stored -3, and the store now holds 0, which Firestore
        // returns as a Long.
        assertEquals(0, seen.get(0).get("favourite_count"));
        assertEquals(0L, recipe.get().getResult().get("favourite_count"));
    }
}
