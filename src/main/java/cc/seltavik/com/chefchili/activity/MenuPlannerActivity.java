/*
 * Lets the user schedule a reminder for recipes passed in through the intent extras. A name field,
 * a meal choice that also presets the time, and date and time dialogs fill the selection fields.
 * The add button then validates them, stores a row through UserDatabase and sets a wake-up alarm.
 * Setup runs in a fixed order: session check and extras, then layout binding, then date defaults
 * and prefs, then click listeners, because later steps read the binding and prefs. Non-premium
 * users are limited to three additions, counted in shared preferences. Once an alarm is set, the
 * screen finishes with an OK result.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.UserDatabase;
import cc.seltavik.com.chefchili.databinding.MealEditBinding;
import cc.seltavik.com.chefchili.dto.AlarmNotification;
import cc.seltavik.com.chefchili.services.AlarmReceivedBroadcastReceiver;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class MenuPlannerActivity extends CentralizedActivity {

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Zero means no meal has been chosen, and adding is refused while it stays zero;
	 * selectBreakfast, selectLunch and selectDinner set it to 1, 2 or 3.
	 */
	private int mealType = 0;
	private String mealName = "";
	/**
	 * Month is kept zero-based (January is 0), as Calendar and DatePickerDialog use it, and is
	 * shown with 1 added.
	 */
	private SelectedDate selectedDate;
	/**
	 * The last writer wins: a meal choice resets this to its preset time, and a later pick in the
	 * time dialog overrides that preset.
	 */
	private SelectedTime selectedTime;
	private MealEditBinding binding;
	/**
	 * Serves as the database key and as the PendingIntent request code, so a saved plan and its
	 * alarm can be found again by this one number.
	 */
	private int plannerRequestCode;
	private final Random myRandom = new Random();
	private Bundle extras;
	private static class SelectedDate{
		int day;
		int month;
		int year;
	}
	private static class SelectedTime{
		int hour;
		int minute;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the session check fails, the activity is already finishing, so no layout or
		// listeners are set up.
		if(checkSessionAndExtras()) {
			return;
		}
		initBinding();
		initDefaults();
		setClickListeners();
	}

    @Override
    protected void onResume(){
		super.onResume();
		setupToolbarLimitedMarquee(getString(R.string.sub_title_menu_planner), true, null, null);
	}

	@Override
	public void finish() {
		super.finish();
	}


	/**
	 * 
	 * This adds values selected in this screen to the menu plan table in the
	 * database and creates an alarm with this data, and this alarm will be
	 * stored separately outside database
	 * 
	 */

	private void addRecipeToPlanner(View view) {
		// Checks run in this order: non-blank name, chosen meal, daily quota, a time in the
		// future, then no duplicate; each failure shows its own message and stops.
		hideKeyboard();
		String menuName = binding.nameEditText.getText().toString().trim();
		if (!menuName.equalsIgnoreCase("")) {
			if (mealType != 0) {
				// Without the no-limit premium, counts 0, 1 and 2 pass, so the third successful
				// addition raises the counter to 3 and the next attempt gets the premium dialog.
				if (GlobalApplication.isNoDailyLimitPremium(prefs) || (prefs.getInt("menu_planner_daily_value", 0)<3)) {
					// nextInt(900000) gives 0 to 899999, so the code is always a six-digit number
					// from 100000 to 999999.
					plannerRequestCode = myRandom.nextInt(900000) + 100000;
					Calendar now = Calendar.getInstance();
					// Cloning keeps "now" unchanged for the comparison below while the selected
					// fields are written into the copy.
					Calendar reminderTime = (Calendar) now.clone();
					reminderTime.set(Calendar.HOUR_OF_DAY, selectedTime.hour);
					reminderTime.set(Calendar.MINUTE, selectedTime.minute);
					reminderTime.set(Calendar.SECOND, 0);
					reminderTime.set(Calendar.MILLISECOND, 0);
					reminderTime.set(Calendar.YEAR, selectedDate.year);
					reminderTime.set(Calendar.MONTH, selectedDate.month);
					reminderTime.set(Calendar.DAY_OF_MONTH, selectedDate.day);
					// Only a strictly future moment passes. For example, at 13:05 a breakfast slot
					// of 8:00 today falls before now and only shows the toast.
					if (reminderTime.compareTo(now) <= 0) {
						AppUtils.showLongToastRes(this,R.string.choose_date_msg);
					} else {
						// The title is the untrimmed text, while the emptiness check above used
						// the trimmed text.
						String recipeName = binding.nameEditText.getText().toString();
						StringBuilder description = new StringBuilder();
						ArrayList<Integer> recipeIdList = extras.getIntegerArrayList("recipeIdList");
						String recipeIdString = "";
						// Example: ids [12, 7] build "12|7|", and the substring below drops the
						// trailing bar to give "12|7"; at least one id is expected in the extras.
						for (Integer s : recipeIdList) {
							recipeIdString += s + "|";
						}
                        recipeIdString = recipeIdString.substring(0,recipeIdString.length() - 1);
						ArrayList<String> recipePositionList = extras.getStringArrayList("recipePositionList");
						// Each position entry gets ", " appended before capitalizing; then "of",
						// the capitalized name and the meal name follow, so the text reads as a
						// list of entries ending in the recipe name and meal.
						for (String r : recipePositionList) {
							description.append(AppUtils.capitalizeWords(r + ", ", " "));
						}
						description.append("of ").append(AppUtils.capitalizeWords(binding.nameEditText.getText().toString(), " ").trim()).append(" for ").append(mealName);

						// Built only for the duplicate check; the insert below passes the same
						// values separately.
						AlarmNotification obj = new AlarmNotification(plannerRequestCode,recipeName, description.toString(),recipeIdString,selectedDate.year,selectedDate.month,selectedDate.day,selectedTime.hour,selectedTime.minute,"",mealType);
						if(!isDuplicate(obj)){
							try {
								// An analytics failure is caught so it cannot stop the plan from
								// being saved.
								AnalyticsTracker.getInstance(this).logEvent("Added to Menu planner");
							} catch (Exception e) {
								e.printStackTrace();
							}

							// The row is inserted before scheduleAlarm because scheduleAlarm
							// finishes the activity.
							UserDatabase.getInstance(this).insertAlarm(recipeName, description.toString(),recipeIdString,plannerRequestCode,selectedDate.year,selectedDate.month,selectedDate.day,selectedTime.hour,selectedTime.minute,"",mealType);

							scheduleAlarm(reminderTime, plannerRequestCode, recipeName,description.toString(), recipeIdString, mealType);

							if(!GlobalApplication.isNoDailyLimitPremium (prefs)){
								prefsEditor = prefs.edit();
								// SharedPreferences.apply updates the in-memory values at once, so
								// the read below already sees the new count. Example: count 1
								// becomes 2, leaving 1 free chance, which is shown as "1" followed
								// by the message.
								prefsEditor.putInt("menu_planner_daily_value",(prefs.getInt("menu_planner_daily_value", 0)+1));
								prefsEditor.apply();
								int freeChancesLeft = 3-(prefs.getInt("menu_planner_daily_value", 0));
								if(freeChancesLeft==0){
									AppUtils.showLongToastRes(this, R.string.no_more_chances_left);
								}else{
									AppUtils.showLongToast(this,freeChancesLeft+getString(R.string.menu_planner_free_chances_left_msg));
								}
							}
						}else{
							AppUtils.showLongToastRes(this,R.string.can_t_add_duplicate_planned_recipe);
						}
					}
				} else {
					// Reached only when the daily quota is used up; the positive button leads to
					// openPremium.
					new AlertDialog.Builder(this).setMessage(R.string.you_need_to_purchase_to_use_premium_features_msg).setTitle(R.string.sub_title_get_premium_version)
							.setPositiveButton(R.string.go_premium_alert_txt, this::openPremium).show();
				}
			} else {
                AppUtils.showLongToastRes(this, R.string._menu_planner_type_not_entered_msg);
			}
		} else {
			AppUtils.showLongToastRes(this, R.string._menu_planner_name_not_entered_msg);
		}
	}

	private void initDefaults(){
		selectedDate = new SelectedDate();
		selectedTime = new SelectedTime();
		Calendar now = Calendar.getInstance();
		selectedDate.day =now.get(Calendar.DAY_OF_MONTH);
		selectedDate.month = now.get(Calendar.MONTH);
		selectedDate.year = now.get(Calendar.YEAR);
		// Dates start on today; the month is shifted by one only for display.
		binding.dateEditText.setText(AppUtils.reformatDate(this,selectedDate.day, selectedDate.month+1, selectedDate.year));

		// Prefs must exist before the add button can be used, which the setup order in onCreate
		// guarantees.
		prefs = getPrefs(MenuPlannerActivity.this);
		prefsEditor = prefs.edit();
		// ad is displayed if premium feature is disabled
		if (!GlobalApplication.isPremium(prefs)) {
			try {
				initAdContainer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean checkSessionAndExtras(){
		AppSession.installCrashHandler();
		// When AppSession.launchGuard is 0, the app restarts at the splash screen and this
		// activity finishes; returning true tells onCreate to skip the rest of setup.
		if (AppSession.launchGuard == 0) {
			AppSession.restartToSplash(this);
			finish();
			return true;
		}
		// Kept for addRecipeToPlanner, which reads the recipeIdList and recipePositionList entries
		// from it.
		extras = getIntent().getExtras();
		return false;
	}

	private void setClickListeners(){
		binding.timeEditText.setOnClickListener(this::showTimePicker);
		binding.dateEditText.setOnClickListener(this::showDatePicker);
		binding.breakfast.setOnClickListener(this::selectBreakfast);
		binding.lunch.setOnClickListener(this::selectLunch);
		binding.dinner.setOnClickListener(this::selectDinner);
		binding.addButton.setOnClickListener(this::addRecipeToPlanner);
	}

	private void hideKeyboard() {
		AppUtils.hideKeyboard(MenuPlannerActivity.this);
	}

	private void initBinding() {
		binding = DataBindingUtil.setContentView(this, R.layout.menu_planner_layout);
	}

	/**
	 * A plan counts as a duplicate only when date, hour, minute and title (ignoring case) all
	 * match a stored alarm; recipe ids and meal type are not compared.
	 */
	private boolean isDuplicate(AlarmNotification obj){
		List<AlarmNotification> list = UserDatabase.getInstance(this).getAlarms();
		for (AlarmNotification a : list){
			if(a.getYear()==obj.getYear()&&a.getMonth()==obj.getMonth()&&a.getDay()==obj.getDay()&&a.getHour()==obj.getHour()&&a.getMinute()==obj.getMinute()){
				if(a.getTitle().equalsIgnoreCase(obj.getTitle())){
					return true;
				}
			}
		}
		return false;
	}

	private void onTimeSet(TimePicker view, int hour, int minute){
		selectedTime.hour = hour;
		selectedTime.minute = minute;
		binding.timeEditText.setText(AppUtils.formatTime(this, String.valueOf(hour), String.valueOf(selectedTime.minute)));
	}

	private void showTimePicker(View view) {
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		// The dialog opens at the current time, not the last selection, and follows the device's
		// 24-hour setting.
		TimePickerDialog mTimePicker = new TimePickerDialog(this, this::onTimeSet, hour, minute, android.text.format.DateFormat.is24HourFormat(this));
		mTimePicker.show();
		binding.timeEditText.clearFocus();
	}

	/**
	 * The picker reports a zero-based month, which is stored as is and shown with 1 added.
	 */
	private void onDateSet(DatePicker datePicker, int year, int month, int day){
		selectedDate.day = day;
		selectedDate.month =month;
		selectedDate.year = year;
		binding.dateEditText.setText(AppUtils.reformatDate(MenuPlannerActivity.this,day, month+1, year));
	}

	private void showDatePicker(View view)	{
		Calendar currentDate = Calendar.getInstance();
		int mYear = currentDate.get(Calendar.YEAR);
		int mMonth = currentDate.get(Calendar.MONTH);
		int mDay = currentDate.get(Calendar.DAY_OF_MONTH);
		// The dialog always opens on today's date rather than the current selection.
		DatePickerDialog datePickerDialog = new DatePickerDialog(MenuPlannerActivity.this, this::onDateSet, mYear, mMonth,mDay);
		datePickerDialog.show();
		binding.dateEditText.clearFocus();
	}

	private void selectBreakfast(View view){
		hideKeyboard();
		// Breakfast presets 8:00, lunch 12:00 and dinner 20:00. Each handler sets all three radio
		// icons so that exactly one shows as selected.
		selectedTime.hour = 8;
		selectedTime.minute = 0;
		mealName = getString(R.string.breakfast_planner_choice);
		mealType = 1;
		binding.timeEditText.setText(AppUtils.formatTime(this, String.valueOf(selectedTime.hour), String.valueOf(0)));
		binding.ivBreakfast.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_radio_btn_on));
		binding.ivLunch.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_radio_btn_off));
		binding.ivDinner.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_radio_btn_off));
	}

	private void selectLunch(View view){
		hideKeyboard();
		selectedTime.hour = 12;
		selectedTime.minute = 0;
		mealName = getString(R.string.lunch_planner_choice);
		mealType = 2;
		binding.timeEditText.setText(AppUtils.formatTime(this, String.valueOf(selectedTime.hour), String.valueOf(0)));
		binding.ivBreakfast.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_radio_btn_off));
		binding.ivLunch.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_radio_btn_on));
		binding.ivDinner.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_radio_btn_off));
	}

	private void selectDinner(View view){
		hideKeyboard();
		selectedTime.hour = 20;
		selectedTime.minute = 0;
		mealName = getString(R.string.dinner_planner_choice);
		mealType = 3;
		binding.timeEditText.setText(AppUtils.formatTime(this, String.valueOf(selectedTime.hour), String.valueOf(0)));
		binding.ivBreakfast.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_radio_btn_off));
		binding.ivLunch.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_radio_btn_off));
		binding.ivDinner.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_radio_btn_on));
	}

	private void openPremium(DialogInterface dialog, int whichButton){
		hideKeyboard();
		// The premium screen opens only when a network connection is reported; it is started for a
		// result with request code 3217.
		if(AppUtils.isNetworkConnected(this,true,null)){
			Intent intent = new Intent(MenuPlannerActivity.this, PremiumActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("in_app_purchase_id", "com.ma.chefchili.premium");
			intent.putExtras(bundle);
			startActivityForResult(intent, 3217);
		}
	}

	/**
	 * 
	 * Schedules an alarm for the planned meal with the android alarm manager
	 * and closes this screen with a result.
	 * 
	 */

	public void scheduleAlarm(Calendar cal, int requestCode, String recipeName,
						String description, String recipeIdString, int m_type) {

		AlarmManager alarmMgr;
		PendingIntent alarmIntent;
		// The extras carry the plan's data to the broadcast receiver when the alarm fires.
		Intent intent = new Intent(this, AlarmReceivedBroadcastReceiver.class);
		/*
		 * Database has been updated only for scheduled notification. Now, need
		 * to schedule alarm with android alarm manager
		 */
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("title", recipeName);
		intent.putExtra("recipeids", recipeIdString);
		intent.putExtra("description", description);
		intent.putExtra("bk_menu_planner_type", m_type);
		// The request code makes each plan's PendingIntent distinct. Building one with the same
		// receiver class and code later matches this one, which is how the list screen cancels it.
		alarmIntent = PendingIntent.getBroadcast(this, requestCode, intent, 0);
		alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires at the wall-clock time in the calendar and wakes the device if it is
		// asleep.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
		Intent returnIntent = new Intent();
		// Tells the calling screen that a plan was added, then closes this screen.
		returnIntent.putExtra("bk_is_menu_planned",true);
		setResult(RESULT_OK,returnIntent);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.getInstance(this).logEvent("Menu Planner Page");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
