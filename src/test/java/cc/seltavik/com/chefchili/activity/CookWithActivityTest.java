/*
 * Robolectric tests of CookWithActivity. The screen is built with an accelerometer registered and
 * frames paused. add types part of an ingredient into the search view, taps the first suggestion
 * and returns the recipe count text once it changes. findRecipes presses go and returns the
 * started activity, or null when none was started. The tests check the recipe list intent, the
 * daily search counter in preferences with its premium offer, and that shaking the device starts
 * the same search.
 */
package cc.seltavik.com.chefchili.activity;

import static cc.seltavik.com.chefchili.activity.SearchActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

/** Cook with, opened as the drawer opens it, on a device with an accelerometer. */
@RunWith(RobolectricTestRunner.class)
public class CookWithActivityTest {

    private CookWithActivity screen;
    private SharedPreferences prefs;
    private ShadowSensorManager sensors;

    @Before
    public void openCookWith() {
        TestApp.installData();
        AppSession.launchGuard = 1;
        prefs = GlobalApplication.getPrefs(TestApp.app());
        // Storage read permission is granted before the screen is built.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        sensors = shadowOf((SensorManager) TestApp.app().getSystemService(Context.SENSOR_SERVICE));
        // The accelerometer is registered before the screen is created, so the shake test has a
        // sensor to send events for.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Intent intent = new Intent(TestApp.app(), CookWithActivity.class);
        // The title extra the drawer sends for this screen.
        intent.putExtra("title", TestApp.app().getString(R.string.sub_title_cook_with));
        // the screen lays itself out again on every frame: frames run only as the test's clock
        // moves, a few per second
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(500));
        // Built last, after the permission, the sensor and the paused frames are in place.
        screen = Robolectric.buildActivity(CookWithActivity.class, intent).setup().get();
    }

    private String add(String typed) {
        // the soft keyboard is up while the user types (the layout listener reads it off the window)
        screen.keyboardVisible = true;
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery(typed, false);
        ListView found = screen.findViewById(R.id.ingredients_list_view);
        // Waits for the suggestion list to fill before tapping its first row.
        await(() -> found.getAdapter().getCount() > 0);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        TextView count = screen.findViewById(R.id.no_items_selected_msg);
        String before = count.getText().toString();
        // Waiting for a change rather than a value makes each add return the count after its own
        // ingredient, for example 4 recipes after garl and then 5 after pota.
        await(() -> !count.getText().toString().equals(before));
        return count.getText().toString();
    }

    private Intent findRecipes() {
        screen.findViewById(R.id.go_button).performClick();
        // Three seconds of main-looper time let delayed work after the press run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric returns null here when nothing was started.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void typedIngredientsCountTheirRecipesAndOpenTheList() {
        assertEquals("4 recipes found", add("garl"));
        assertEquals("5 recipes found", add("pota"));

        Intent list = findRecipes();
        assertEquals(RecipeListActivity.class.getName(), list.getComponent().getClassName());
        RecipeFrom from = list.getParcelableExtra("recipe_from_parcelable");
        assertEquals(5, from.getIds().size());
        // One search used today, and the toast shows 2 left, so the free allowance is three
        // searches a day.
        assertEquals(1, prefs.getInt("cook_with_daily_value", 0));
        assertEquals("2 free Cook With searches left for today.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFourthSearchOfTheDayOffersPremium() {
        // Three searches are already used today, so this one is the fourth.
        prefs.edit().putInt("cook_with_daily_value", 3).apply();
        add("garl");
        // The limit dialog appears instead of the recipe list.
        assertNull(findRecipes());

        AlertDialog limit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.daily_limit_over), shadowOf(limit).getTitle());
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult premium = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PremiumActivity.class.getName(), premium.intent.getComponent().getClassName());
        // Premium is started for a result with request code 3217.
        assertEquals(3217, premium.requestCode);
    }

    @Test
    public void shakingTheDeviceFindsTheRecipes() {
        add("garl");
        Sensor accelerometer = ((SensorManager) screen.getSystemService(Context.SENSOR_SERVICE))
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Seven readings that alternate x between 0 and 9, with z at 9.8, make the shake the
        // screen reacts to.
        for (int i = 0; i < 7; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{i % 2 == 0 ? 0f : 9f, 0f, 9.8f}).build());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecipeListActivity.class.getName(), list.getComponent().getClassName());
        // The shake searches with only garl added, so it finds the same 4 recipes as garl's count
        // in the first test.
        assertEquals(4, ((RecipeFrom) list.getParcelableExtra("recipe_from_parcelable")).getIds().size());
    }
}
