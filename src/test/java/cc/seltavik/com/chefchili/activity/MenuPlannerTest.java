/*
 * Robolectric tests of MenuPlannerActivity and MenuPlannerListActivity. plan fills the planner's
 * name, dinner, date and time pickers and presses add. The tests then read stored meals from
 * UserDatabase, scheduled alarms through alarms(), and the daily counter in preferences.
 * tomorrowEvening fixes the planned moment at tomorrow 19:30:00.000, so alarm trigger times and
 * list dates can be compared exactly. Covered here are the recipe detail's planner button with its
 * result snackbar, the three-meals-a-day limit, the planner's input checks, and the list's open
 * and delete actions.
 */
package cc.seltavik.com.chefchili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.UserDatabase;
import cc.seltavik.com.chefchili.dto.AlarmNotification;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Planning a meal (from the recipe detail), its alarm, the daily limit, the planned meals list. */
@RunWith(RobolectricTestRunner.class)
public class MenuPlannerTest {

    @Before
    public void setUp() {
        TestApp.installData();
        AppSession.launchGuard = 1;
    }

    /**
     * Shadow of the app's AlarmManager, used to read the alarms the planner scheduled or
     * cancelled.
     */
    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) TestApp.app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Tomorrow at 19:30, the moment the tests plan their meals for. */
    public static Calendar tomorrowEvening() {
        // Creates a new Calendar on each call, so callers may change it. Seconds and milliseconds
        // are zeroed so it equals the alarm's trigger time to the millisecond.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 19);
        cal.set(Calendar.MINUTE, 30);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /** The planner's intent as RecipeMenuPlannerClickListener builds it, for the given recipes. */
    public static Intent plannerIntent(String[] names, Integer... ids) {
        // Ids and names are parallel lists, with names[0] paired with ids[0], as in Pav Bhaji with
        // recipe 1.
        return new Intent(TestApp.app(), MenuPlannerActivity.class)
                .putIntegerArrayListExtra("recipeIdList", new ArrayList<>(Arrays.asList(ids)))
                .putStringArrayListExtra("recipePositionList", new ArrayList<>(Arrays.asList(names)));
    }

    private static void pickDate(MenuPlannerActivity planner, Calendar when) {
        planner.findViewById(R.id.date_edit_text).performClick();
        // The click opens a DatePickerDialog, which is read back as the latest dialog and
        // confirmed with its positive button.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the date set in the dialog reaches the planner before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills in the planner: name, dinner, then tomorrow's date and 19:30 in the pickers; adds it. */
    public static MenuPlannerActivity plan(Intent intent, String name) {
        MenuPlannerActivity planner = Robolectric.buildActivity(MenuPlannerActivity.class, intent).setup().get();
        ((EditText) planner.findViewById(R.id.name_edit_text)).setText(name);
        // Dinner is the meal type stored as 3, as mealPlannedFromRecipeIsStoredWithItsAlarm
        // checks.
        planner.findViewById(R.id.dinner).performClick();
        pickDate(planner, tomorrowEvening());
        planner.findViewById(R.id.time_edit_text).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Set to 19:30 to match tomorrowEvening.
        time.updateTime(19, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Add is pressed last, after the name, meal type, date and time are all set.
        planner.findViewById(R.id.add_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return planner;
    }

    private RecipeDetailActivity openRecipe(int id) throws Exception {
        // A one-recipe detail: position 0 in a list holding only this id.
        Intent intent = new Intent(TestApp.app(), RecipeDetailActivity.class)
                .putExtra("selectedRecipePos", 0).putExtra("recipe_count", 1)
                .putIntegerArrayListExtra("recipe_id_list", new ArrayList<>(Arrays.asList(id)));
        RecipeDetailActivity detail = Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup().get();
        // Waits for the detail to load its recipe before its buttons are used.
        RecipeListActivityTest.waitUntil(() -> detail.recipe != null);
        return detail;
    }

    /** Taps the detail's menu planner button and lets its fade-in animation end. */
    private static void tapPlanner(RecipeDetailActivity detail) {
        detail.binding.menuPlannerButton.performClick();
        // 400 ms of looper time covers the button's fade-in animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void mealPlannedFromRecipeIsStoredWithItsAlarm() throws Exception {
        RecipeDetailActivity detail = openRecipe(1);
        tapPlanner(detail);
        // The detail starts the planner for a result, so this intent is both the one plan builds
        // from and the one receiveResult answers.
        Intent started = shadowOf(detail).getNextStartedActivityForResult().intent;
        MenuPlannerActivity planner = plan(started, "family dinner");

        List<AlarmNotification> stored = UserDatabase.getInstance(planner).getAlarms();
        assertEquals(1, stored.size());
        AlarmNotification meal = stored.get(0);
        assertEquals("family dinner", meal.getTitle());
        // Recipe ids are stored as a string, here the single id 1.
        assertEquals("1", meal.getRecipeIds());
        assertEquals(3, meal.getMealType());
        // The description ends with the title capitalised word by word, then for, then the meal
        // name.
        assertTrue(meal.getDescription().endsWith("Family Dinner for Dinner"));
        Calendar when = tomorrowEvening();
        assertEquals(when.get(Calendar.DAY_OF_MONTH), meal.getDay());
        assertEquals(19, meal.getHour());
        assertEquals(30, meal.getMinute());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // Tomorrow at 19:30 to the millisecond, which relies on the zeroed seconds in
        // tomorrowEvening.
        assertEquals(when.getTimeInMillis(), alarm.getTriggerAtMs());
        // The alarm's PendingIntent carries the stored meal's id as its request code and the
        // recipe ids as an extra.
        assertEquals(meal.getId(), shadowOf(alarm.operation).getRequestCode());
        assertEquals("1", shadowOf(alarm.operation).getSavedIntent().getStringExtra("recipeids"));
        // The first meal planned today sets the counter to 1.
        assertEquals(1, GlobalApplication.getPrefs(planner).getInt("menu_planner_daily_value", 0));

        // back in the detail, the snackbar opens the planned meals
        assertTrue(planner.isFinishing());
        // Hands the planner's result intent back to the detail, then idles so the snackbar
        // appears.
        shadowOf(detail).receiveResult(started, Activity.RESULT_OK, shadowOf(planner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.snackbar_action).performClick();
        assertEquals(MenuPlannerListActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeUsersPlanThreeMealsADay() throws Exception {
        // Two meals are already planned today, so this one is the third and last free one.
        GlobalApplication.getPrefs(TestApp.app()).edit().putInt("menu_planner_daily_value", 2).apply();
        plan(plannerIntent(new String[]{"Pav Bhaji", "Chicken Shawarma"}, 1, 2), "party");
        assertEquals(1, UserDatabase.getInstance(TestApp.app()).getAlarms().size());
        assertEquals(3, GlobalApplication.getPrefs(TestApp.app()).getInt("menu_planner_daily_value", 0));
        // After the third meal the counter reads 3 and the planner shows the no_more_chances_left
        // toast.
        assertEquals(TestApp.app().getString(R.string.no_more_chances_left), ShadowToast.getTextOfLatestToast());

        // the fourth: the detail offers premium or a video instead of the planner
        RecipeDetailActivity detail = openRecipe(2);
        tapPlanner(detail);
        // No planner is started; the limit dialog is shown instead.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(detail.getString(R.string.daily_limit_over), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // and the planner itself refuses it
        MenuPlannerActivity planner = plan(plannerIntent(new String[]{"Fish Tacos"}, 4), "picnic");
        // Still only the party meal and its single alarm: the fourth plan stored nothing.
        assertEquals(1, UserDatabase.getInstance(planner).getAlarms().size());
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(planner.getString(R.string.you_need_to_purchase_to_use_premium_features_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void plannerRefusesMissingNameOrMealAndPastTimes() {
        MenuPlannerActivity planner = Robolectric.buildActivity(MenuPlannerActivity.class,
                plannerIntent(new String[]{"Pav Bhaji"}, 1)).setup().get();
        // With nothing filled in, the name check fails first.
        planner.findViewById(R.id.add_button).performClick();
        assertEquals(planner.getString(R.string._menu_planner_name_not_entered_msg), ShadowToast.getTextOfLatestToast());
        ((EditText) planner.findViewById(R.id.name_edit_text)).setText("brunch");
        planner.findViewById(R.id.add_button).performClick();
        // With a name but no meal type, the meal type message follows.
        assertEquals(planner.getString(R.string._menu_planner_type_not_entered_msg), ShadowToast.getTextOfLatestToast());
        planner.findViewById(R.id.breakfast).performClick();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // A past date is refused with choose_date_msg.
        pickDate(planner, yesterday);
        planner.findViewById(R.id.add_button).performClick();
        assertEquals(planner.getString(R.string.choose_date_msg), ShadowToast.getTextOfLatestToast());
        // None of the refused attempts stored a meal or scheduled an alarm.
        assertTrue(UserDatabase.getInstance(planner).getAlarms().isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void plannedMealsListShowsOpensAndDeletes() throws Exception {
        plan(plannerIntent(new String[]{"Pav Bhaji", "Chicken Shawarma"}, 1, 2), "party");
        // as the drawer's nav_menu_planner opens it
        MenuPlannerListActivity list = Robolectric.buildActivity(MenuPlannerListActivity.class,
                new Intent(TestApp.app(), MenuPlannerListActivity.class)).setup().get();
        // Idles so the list loads its rows before one is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView planned = list.findViewById(R.id.plan_list_view);
        View row = planned.findViewHolderForAdapterPosition(0).itemView;
        // The meal name, a colon and dash, the prepare prefix, then the recipe names joined by a
        // comma and space.
        assertEquals("Dinner:- " + list.getString(R.string.menu_alarm_prepare_prefix) + " Pav Bhaji, Chicken Shawarma",
                ((TextView) row.findViewById(R.id.description)).getText().toString());
        Calendar when = tomorrowEvening();
        // Date and time in dd-MMM-yyyy h:mm a form, with three spaces between them, in English.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy   h:mm a", Locale.ENGLISH).format(when.getTime()),
                ((TextView) row.findViewById(R.id.datetime)).getText().toString());

        // opening it lists its recipes
        row.performClick();
        Intent recipes = shadowOf(list).getNextStartedActivity();
        RecipeListActivity recipeList = Robolectric.buildActivity(RecipeListActivity.class, recipes).setup().get();
        RecyclerView shown = recipeList.findViewById(R.id.recycler_view);
        // Waits for at least the two recipes before the cards are counted.
        RecipeListActivityTest.waitUntil(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() >= 2);
        // the two recipes, then the list's contribute card
        assertEquals(3, shown.getAdapter().getItemCount());
        // Position 1 is a recipe card of type 0; position 2, the contribute card, has another
        // type.
        assertEquals(0, shown.getAdapter().getItemViewType(1));
        assertTrue(shown.getAdapter().getItemViewType(2) != 0);

        // deleting it cancels its alarm
        row.findViewById(R.id.delete_item).performClick();
        // Delete asks for confirmation, and the positive button removes the meal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The alarm is cancelled along with the stored meal, and the empty-list layout is shown.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(UserDatabase.getInstance(list).getAlarms().isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_items_layout).getVisibility());
    }
}
