/*
 * Seeds the cross-app Firestore project with a mapping under app 979 that features app 501 and
 * menu feature 7, starts HomeActivity, then runs SyncCrossAppFirebaseService by hand. The result
 * is checked in two places. The recipe DAO must hold the featured app (through getZipSize) and the
 * menu feature (through getAllNotes). The navigation drawer's first feature and more-apps items
 * must turn visible with the synced titles. EnqueuedWork, installed as a shadow, is reset before
 * the screen starts and then told to run the service class, so the sync runs at a point the test
 * chooses.
 */
package cc.seltavik.com.chefchili.services;

import static cc.seltavik.com.chefchili.activity.RecipeReviewsTest.idle;
import static cc.seltavik.com.chefchili.activity.RecipeReviewsTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.Menu;

import cc.seltavik.com.chefchili.activity.HomeActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltavik.cc.street_food.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The other apps and the menu features the cross-app project lists, synced into Room and the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EnqueuedWork.class)
public class SyncCrossAppFirebaseServiceTest {

    @Test
    public void crossAppListAndMenuFeaturesSyncIntoRoomAndShowInTheDrawer() {
        // installData resets DatabaseManager and UserDatabase and re-extracts the shipped English
        // data before anything else touches them.
        TestApp.installData();
        // Cleared before HomeActivity is built, so the queue holds nothing from earlier tests when
        // the service class is run below.
        EnqueuedWork.reset();
        AppSession.launchGuard = 1;
        // a fresh start: no cross-app sync has run or is running
        GlobalApplication.needsProfileRefresh = false;
        GlobalApplication.needsFavoritesRefresh = false;
        // These writes go to the cross-app project, not the default one, at the paths the service
        // reads.
        FirebaseFirestore crossApp = GlobalApplication.getCrossAppFirestore();
        Map<String, Object> mapping = new HashMap<>();
        // The mapping names app 501 and feature "7" by id, and the documents written next carry
        // those same ids, so the lookups match.
        mapping.put("app_list_featured", Arrays.asList(501L));
        mapping.put("menu_feature", Arrays.asList("7"));
        mapping.put("featured_interval", 2L);
        crossApp.document("/app_detail/979/mapping/app_list").set(mapping);
        Map<String, Object> app = new HashMap<>();
        app.put("app_id", "501");
        app.put("app_name", "Kitchen Timer");
        app.put("featured", "featured_501.png");
        app.put("play_store_url", "https://play.google.com/store/apps/details?id=example.timer");
        crossApp.document("/app_detail/501/localized_detail/english").set(app);
        Map<String, Object> feature = new HashMap<>();
        feature.put("id", 7L);
        feature.put("name", "Diwali Sweets");
        feature.put("status", true);
        feature.put("query", "festival like '%Diwali%'");
        // Feature 7 is written with status true and a SQL filter as its query; only its name is
        // checked, in Room and in the drawer.
        crossApp.collection("/app_feature/menu_feature/list").document("7").set(feature);

        // setup() takes the activity through create, start and resume before the sync runs, so the
        // drawer items are filled only after the screen is already up.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EnqueuedWork.run(SyncCrossAppFirebaseService.class);
        // The sync's writes finish asynchronously, so waitFor polls until both tables hold exactly
        // one row.
        waitFor(() -> GlobalApplication.getRecipeDao().getZipSize().size() == 1
                && GlobalApplication.getRecipeDao().getAllNotes().size() == 1);
        // By these assertions, getTitle of a getZipSize row holds the app_name, and getUserId of a
        // getAllNotes row holds the feature name.
        assertEquals("Kitchen Timer", GlobalApplication.getRecipeDao().getZipSize().get(0).getTitle());
        assertEquals("Diwali Sweets", GlobalApplication.getRecipeDao().getAllNotes().get(0).getUserId());

        Menu drawer = ((NavigationView) home.findViewById(R.id.nv)).getMenu();
        // Both drawer slots are awaited until visible, and only then are their titles compared
        // with the synced names.
        waitFor(() -> drawer.findItem(R.id.nav_feature1).isVisible() && drawer.findItem(R.id.nav_more_apps1).isVisible());
        assertEquals("Diwali Sweets", drawer.findItem(R.id.nav_feature1).getTitle().toString());
        assertEquals("Kitchen Timer", drawer.findItem(R.id.nav_more_apps1).getTitle().toString());
        idle(10);
    }
}
