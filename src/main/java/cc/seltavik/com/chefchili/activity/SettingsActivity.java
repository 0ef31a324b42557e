/*
 * Builds the settings screen, loads the saved preferences into its switches, labels and rows, and
 * writes each user change back to SharedPreferences. onCreate runs in a fixed order: the relaunch
 * guard, then the layout binding, then setupViews, which creates the shared prefs and editor and
 * sets the views, then bindClickListeners. Most text and row views forward taps to a checkbox or
 * radio through performClick, so each setting has a single handler. Changes to the measurement
 * radios, the keto phase or the beef/pork exclusions restart the app through SplashActivity with
 * CLEAR_TOP and NEW_TASK. Keto recipe counts are recomputed on an AsyncTask.
 */
package cc.seltavik.com.chefchili.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.databinding.PreferencesBinding;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dialog.KetoPhaseDialog;
import cc.seltavik.com.chefchili.dialog.KnowHowDialog;
import cc.seltavik.com.chefchili.dialog.LanguageSelectDialog;
import cc.seltavik.com.chefchili.callback.SelectListener;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.HtmlPageBuilder;
import cc.seltavik.com.chefchili.utils.RecipeOfTheDayScheduler;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;
import com.google.ads.consent.ConsentInformation;

import java.lang.ref.WeakReference;

/**
 * Also acts as the SelectListener for the keto phase dialog, whose choice arrives in onSelected.
 */
public class SettingsActivity extends CentralizedActivity implements SelectListener {

    /**
     * Created by initBinding; every handler and setupViews reach the views through it, so
     * initBinding must run first.
     */
    private PreferencesBinding binding;
    /**
     * Created in setupViews from the same prefs object; handlers that write settings depend on
     * setupViews having run.
     */
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    /**
     * Beef exclusion as it was when setupViews ran. onBackPressed compares it with the current
     * value to decide whether to restart.
     */
    private boolean initialAdsState;
    /**
     * Pork exclusion as it was when setupViews ran, used the same way as initialAdsState.
     */
    private boolean initialTrackingState;

    /**
     * The text label forwards to the radio so that both share onMksOffClicked.
     */
    private void clickMksOffButton(View view) {
        binding.lpsEnabled.performClick();
    }

    /**
     * Returns true when the activity has already been finished and replaced by the splash screen,
     * so onCreate must stop without touching the binding.
     */
    private boolean shouldFinishStartup() {
        AppSession.installCrashHandler();
        // A status of 0 means the app has to be relaunched
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;// Finish current activity
        }
        return false;
    }

    /**
     * Must run after setupViews. The setChecked calls there then happen before these
     * checked-change listeners exist, so loading saved values does not trigger the save, toast or
     * rescheduling side effects.
     */
    private void bindClickListeners() {
        binding.voiceCommands.setOnClickListener((View v) -> clickVoiceCommandSwitch(v));
        binding.voiceCommandsCheckbox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> onVoiceCommandToggled(buttonView, isChecked));
        binding.changeLanguageLayout.setOnClickListener((View v) -> clickLanguageButton(v));
        binding.changeLanguage.setOnClickListener(this::showLanguageDialog);
        binding.changeFoodPreferences.setOnClickListener(this::openPreferences);
        binding.changeFoodPreferencesArrow.setOnClickListener((View v) -> clickPreferenceButton(v));

        binding.downloadImagePackages.setOnClickListener((View v) -> onImageDownloadClicked(v));
        binding.notificationRecipeOfDay.setOnClickListener((View v) -> clickNotificationSwitch(v));
        binding.notificationsCheckbox.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> onNotificationSwitchChanged(button, isChecked));
        binding.tvTimeNotification.setOnClickListener(this::showRecipeTimePicker);
        binding.lpsText.setOnClickListener((View v) -> clickMksOffButton(v));
        binding.lpsEnabled.setOnClickListener(this::onMksOffClicked);
        binding.mksText.setOnClickListener((View v) -> clickMksOnButton(v));
        binding.mksEnabled.setOnClickListener(this::onMksOnClicked);
        binding.removeAds.setOnClickListener(this::onRemoveAdsClicked);
        binding.upgradeToPremium.setOnClickListener(this::onPremiumClicked);
        binding.removePlannedMenu.setOnClickListener(this::onMenuPlannerClicked);
        binding.disclaimer.setOnClickListener(this::onDisclaimerClicked);
        binding.terms.setOnClickListener(this::onTermsClicked);
        binding.privacy.setOnClickListener(this::onPrivacyClicked);
        binding.beefText.setOnClickListener((View v) -> clickAdsSwitch(v));
        binding.beefCheckbox.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> onAdsSwitchChanged(button, isChecked));
        binding.porkText.setOnClickListener((View v) -> clickTrackingSwitch(v));
        binding.porkCheckbox.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> onTrackingSwitchChanged(button, isChecked));
        binding.rlKetoPhase.setOnClickListener(this::onKetoInfoClicked);
    }

    /**
     * A true argument lights the mks radio and dims the lps radio, and false does the reverse, so
     * the two always show opposite images. The value is stored under mks_system_enabled, result
     * code 1001 is set, and the app restarts through the splash screen.
     */
    private void setMksSystemEnabled(boolean isLpsEnabled){
        binding.mksEnabled.setBackgroundResource(isLpsEnabled ? R.drawable.radio_btn_on : R.drawable.radio_btn_off);
        binding.lpsEnabled.setBackgroundResource(isLpsEnabled ? R.drawable.radio_btn_off : R.drawable.radio_btn_on);
        prefsEditor.putBoolean("mks_system_enabled", isLpsEnabled).apply();
        setResult(1001);
        System.out.println("Calling splash from setting lps/mks");

        Intent intent = new Intent().setClass(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Only acts when the stored flag is true, so tapping the radio that is already selected does
     * not cause a restart.
     */
    private void onMksOffClicked(View view) {
        if (this.prefs.getBoolean("mks_system_enabled", false)) { setMksSystemEnabled(false); }
    }

    /**
     * Full-screen dialog without a title bar. Either button stores the ad choice, marks consent as
     * asked and dismisses it. The policy text opens the privacy page.
     */
    private void showEeaConsentDialog(){
        Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_eea_consent);
        Button btnYes = dialog.findViewById(R.id.btn_consent_yes);
        Button btnNo = dialog.findViewById(R.id.btn_consent_no);
        TextView btnPolicyLink = dialog.findViewById(R.id.tv_privacy_text);

        btnYes.setOnClickListener(b -> acceptPersonalizedAds(dialog,b));
        btnNo.setOnClickListener(b -> acceptNonPersonalizedAds(dialog,b));
        btnPolicyLink.setOnClickListener((v) -> onPrivacyPolicyClicked(v));

        dialog.show();
    }

    /**
     * isInteractive decides whether back or an outside tap can dismiss the dialog. Uses the
     * framework fragment manager, unlike showKnowHowDialog.
     */
    private void showKetoInfoDialog(boolean isInteractive) {
        KetoPhaseDialog ketoFragment = new KetoPhaseDialog();
        ketoFragment.setCancelable(isInteractive);
        ketoFragment.show(getFragmentManager(), "keto_fragment_tag");
    }

    private void clickMksOnButton(View v1) {
        binding.mksEnabled.performClick();
    }

    /**
     * Mirror of onMksOffClicked: the restart only happens when the flag is currently false.
     */
    private void onMksOnClicked(View view) {
        if(!this.prefs.getBoolean("mks_system_enabled", false)) { setMksSystemEnabled(true); }
    }

    /**
     * Opens the purchase screen only when the network check passes. This handler and
     * onPremiumClicked use the same request code 3217, so only the product id extra tells the two
     * requests apart.
     */
    private void onRemoveAdsClicked(View view) {
        if (AppUtils.isNetworkConnected(this, true, null)) {
            Intent i = new Intent(this, PremiumActivity.class);
            Bundle extras = new Bundle();
            extras.putString("in_app_purchase_id", "com.ma.chefchili.removeads");
            i.putExtras(extras);
            startActivityForResult(i, 3217);
        }
    }

    /**
     * Same flow as onRemoveAdsClicked, with the premium product id.
     */
    private void onPremiumClicked(View view) {
        if (AppUtils.isNetworkConnected(this, true, null)) {
            Intent i = new Intent(this, PremiumActivity.class);
            Bundle extras = new Bundle();
            extras.putString("in_app_purchase_id", "com.ma.chefchili.premium");
            i.putExtras(extras);
            startActivityForResult(i, 3217);
        }
    }

    private void clickVoiceCommandSwitch(View view) {
        binding.voiceCommandsCheckbox.performClick();
    }

    private void onMenuPlannerClicked(View view) {
        Intent i = new Intent(this, MenuPlannerListActivity.class);
        startActivity(i);
    }

    /**
     * The page colours follow the theme. If the theme lookup or the HTML build throws, the trace
     * is printed and the page opens with the empty initial string.
     */
    private void onDisclaimerClicked(View view) {
        String html = "";

        try {
            int themeCode = AppUtils.getThemeMode(this);
            String bgColor;
            String textColor;
            // themeCode 1 is light theme
            if (themeCode == 1) {
                bgColor = "#F8F9F9";
                textColor = "black";
            } else {
                bgColor = "#1C2833";
                textColor = "white";
            }

            HtmlPageBuilder htmlBuilder = new HtmlPageBuilder();
            html = htmlBuilder.buildDisclaimerHtml(bgColor, textColor);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, HtmlOpener.class);

        Bundle extras = new Bundle();
        extras.putString("title", getString(R.string.app_name));
        extras.putString("bk_event_key", "Disclaimer Page");
        extras.putBoolean("bk_has_file", false);
        // The "url" extra carries the generated HTML markup itself, and bk_has_file is false, so
        // the opener receives content rather than a file.
        extras.putString("url", html);
        intent.putExtras(extras);

        startActivity(intent);
    }

    /**
     * Opens the terms page in a Custom Tab through AppUtils.
     */
    private void onTermsClicked(View view) {
        AppUtils.openCustomTab(this, "http://www.app-publisher.example/terms.php");
    }

    /**
     * Opens the privacy page in a Custom Tab, the same page the consent dialog links to.
     */
    private void onPrivacyClicked(View view) {
        AppUtils.openCustomTab(this, "http://www.app-publisher.example/privacy.php");
    }

    private void clickAdsSwitch(View v) {
        binding.beefCheckbox.performClick();
    }

    /**
     * A checked box means beef is allowed, so the stored exclusion is the inverse. For example,
     * unchecking stores true. Every toggle also starts a keto count recount.
     */
    private void onAdsSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        GlobalApplication.setBeefExcluded(prefs, !isChecked);
        new KetoCountUpdateTask(this).execute();
    }

    /**
     * Holds the activity through a WeakReference, so the background work does not keep a closed
     * activity alive.
     */
    private static class KetoCountUpdateTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<SettingsActivity> activityRef;

        public KetoCountUpdateTask(SettingsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Recounting is skipped unless keto phase data exists. The update runs on the
            // AsyncTask worker thread, off the UI thread.
            if (GlobalApplication.hasKetoPhaseData(activityRef.get())) {
                DatabaseManager.getInstance(activityRef.get()).updateKetoCounts();
                System.out.println("Keto phase count updated in category tables on setting beef/pork pref change");
            }
            return null;
        }
    }

    private void clickTrackingSwitch(View v) {
        binding.porkCheckbox.performClick();
    }

    /**
     * Same inverse mapping as onAdsSwitchChanged, applied to the pork exclusion.
     */
    private void onTrackingSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        GlobalApplication.setPorkExcluded(prefs, !isChecked);
        new KetoCountUpdateTask(this).execute();
    }

    private void onKetoInfoClicked(View view) {
        showKetoInfoDialog(true);
    }

    /**
     * Turning the switch on clears firstTimeStartCooking. On Marshmallow or later without
     * microphone permission, permission is requested with code 2022 and enableVoiceCommand is left
     * for onRequestPermissionsResult to set.
     */
    private void onVoiceCommandToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            prefsEditor.putBoolean("firstTimeStartCooking",false);
            if (AppUtils.isMarshmallowOrNewer() && !AppUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                String[] permissions = {Manifest.permission.RECORD_AUDIO};
                ActivityCompat.requestPermissions(this, permissions, 2022);
            } else {
                prefsEditor.putBoolean("enableVoiceCommand", true);
            }
        } else {
            prefsEditor.putBoolean("enableVoiceCommand", false);
        }
        // A single apply commits whichever values the branches above put.
        prefsEditor.apply();
    }

    /**
     * Returns at once without network. If no download is pending, it asks to download and shows
     * the package size. If the pending download is this package, it cancels it by id. Otherwise it
     * only shows a toast. Every path past the network check marks the first-time alert as shown.
     */
    private void promptImagePackageDownload() {

        if (!AppUtils.isNetworkConnected(this, true, null))
            return;

        if (AppUtils.isDownloadComplete(this)) {

            DatabaseManager dbHelper = DatabaseManager.getInstance(this);

            // The size comes from the database in megabytes. For example, 45 gives the chosen
            // message followed by " 45 " and the MB string.
            int mb = dbHelper.getZipSize();
            String msg;
            boolean isfirsttimedownloaded = prefs.getBoolean("spVarientImagePackageDownloaded", false);
            // The "download again" wording is used once a package has been downloaded before, and
            // the first-time wording otherwise.
            if (isfirsttimedownloaded) {
                msg = getString(R.string.variant_image_package_download_again_msg) + " " + mb + " " +
                        getString(R.string.mb);
            } else {
                msg = getString(R.string.variant_image_package_download_msg) + " " + mb + " " +
                        getString(R.string.mb);
            }

            new AlertDialog.Builder(this)
                    .setMessage(msg).
                    setPositiveButton(R.string.download_now_msg, (dialog, which) -> stopImageDownload(dialog, which))
                    .setNegativeButton(R.string.download_later_msg, (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            // The stored URL identifies the package's own download. A match means the running
            // download can be cancelled through its stored id.
            if (prefs.getString("url", "").equalsIgnoreCase("https://downloads.example/recipe-assets/street-food/cc_street_food_recipe.zip")) {
                AppUtils.removeDownload(this, prefs.getLong("downLoadId", 0));
                // After cancelling, the label changes to the start/resume text so the next tap
                // starts the download afresh.
                binding.downloadImagePackages.setText(getString(R.string.start_resume) + " " + getString(R.string.image_packages_downloading));
            } else {
                AppUtils.showLongToastRes(this, R.string.download_in_progress_msg);
            }
        }
        prefsEditor.putBoolean("sp_first_time_image_pack_alert_shown", true).apply();
    }

    private void clickLanguageButton(View v) {
        binding.changeLanguage.performClick();
    }

    /**
     * Phases 1 to 3 append their short title and 4 appends the "all" title. Any other value, such
     * as 0, returns the bare label. For example, 2 gives the label, ": ", and the phase-2 short
     * title.
     */
    private String buildKetoPhaseLabel(int savedPhase) {
        String labelText = getString(R.string.keto_phase_text_on_setting);

        switch(savedPhase){
            case 1:
                labelText += ": " + getString(R.string.keto_phase_1_title_short);
                break;
            case 2:
                labelText += ": " + getString(R.string.keto_phase_2_title_short);
                break;
            case 3:
                labelText += ": " + getString(R.string.keto_phase_3_title_short);
                break;
            case 4:
                labelText += ": " + getString(R.string.keto_phase_all_title_short);
                break;
        }

        return labelText;
    }

    /**
     * Inflates settings_layout as the content view and keeps the binding for all other methods.
     */
    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.settings_layout);
    }

    /**
     * Positive button of the download prompt: starts the package download, switches the label to
     * the stop text, and closes the dialog.
     */
    private void stopImageDownload(DialogInterface dialog, int which) {
        AppUtils.downloadImagesPackage(this);
        binding.downloadImagePackages.setText(getString(R.string.stop) + " " + getString(R.string.image_packages_downloading));
        dialog.dismiss();
    }

    /**
     * Shows the language picker through the framework fragment manager.
     */
    private void showLanguageDialog(View v) {
        LanguageSelectDialog languageDialog = new LanguageSelectDialog();
        languageDialog.show(getFragmentManager(), "langSelection");

        // Nothing to do when the dialog is dismissed
        languageDialog.setDismissListener(dialog -> {
        });
    }

    /**
     * The intentFromPage extra tells PreferenceActivity that it was opened from this screen.
     */
    private void openPreferences(View v) {
        Intent i = new Intent(this, PreferenceActivity.class);
        i.putExtra("intentFromPage", "bk_from_Settings_page");
        startActivity(i);
    }

    /**
     * Uses the support fragment manager, while the keto and language dialogs use the framework
     * one.
     */
    private void showKnowHowDialog(View v){
        FragmentManager fm = getSupportFragmentManager();
        KnowHowDialog knowHowDialog = new KnowHowDialog();
        knowHowDialog.show(fm, "knowhowfragment");
    }

    private void clickPreferenceButton(View v) {
        binding.changeFoodPreferences.performClick();
    }


    private void onEeaConsentClicked(View v){
        showEeaConsentDialog();
    }

    private void onImageDownloadClicked(View view) {
        promptImagePackageDownload();
    }

    private void clickNotificationSwitch(View v) {
        binding.notificationsCheckbox.performClick();
    }

    /**
     * Stores that personalised ads are allowed and that the consent question has been answered.
     */
    private void acceptPersonalizedAds(Dialog dialog, View b) { // for personalised ads
        prefsEditor.putBoolean("is_ad_non_personalized", false)
                .putBoolean("is_consent_asked", true)
                .apply();
        dialog.dismiss();
    }

    /**
     * Turning the switch off hides the time label and shows a warning toast. Turning it on shows
     * the saved time, with hour 8 and minute 0 when nothing is saved. Three flags take the switch
     * state and the scheduler restarts in both cases.
     */
    private void onNotificationSwitchChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            AppUtils.showLongToastRes(this, R.string.all_your_notification_might_be_turned_off);
            binding.tvTimeNotification.setVisibility(View.GONE);
        } else {
            binding.tvTimeNotification.setVisibility(View.VISIBLE);
            binding.tvTimeNotification.setText(AppUtils.formatTime(this,
                    String.valueOf(prefs.getInt("notification_rod_hour", 8)),
                    String.valueOf(prefs.getInt("notification_rod_minute", 0))));
        }
        prefsEditor.putBoolean("internalNotification", isChecked)
                .putBoolean("showRecipeOfTheDayNotification", isChecked)
                .putBoolean("rod_call_for_first_time", isChecked)
                .apply();
        new RecipeOfTheDayScheduler(this).start();
    }

    /**
     * Stores that only non-personalised ads may be shown and that consent has been asked.
     */
    private void acceptNonPersonalizedAds(Dialog dialog, View b) { // for non personalised ads
        prefsEditor.putBoolean("is_ad_non_personalized", true)
                .putBoolean("is_consent_asked", true)
                .apply();
        dialog.dismiss();
    }

    /**
     * Saves the chosen time, sets rod_call_for_first_time, refreshes the label, and starts the
     * scheduler again so the new time is used.
     */
    private void onRecipeTimeSet(TimePicker timePicker, int hour, int minute) {
        prefsEditor.putBoolean("rod_call_for_first_time", true)
                .putInt("notification_rod_hour", hour)
                .putInt("notification_rod_minute", minute).apply();
        binding.tvTimeNotification.setText(AppUtils.formatTime(this, String.valueOf(hour), String.valueOf(minute)));
        new RecipeOfTheDayScheduler(this).start();
    }

    private void onPrivacyPolicyClicked(View v){
        AppUtils.openCustomTab(this, "http://www.app-publisher.example/privacy.php");
    }

    /**
     * The picker always opens at 8:00 and follows the device's 12/24-hour setting. The chosen time
     * is handled by onRecipeTimeSet.
     */
    private void showRecipeTimePicker(View view) {
        TimePickerDialog t = new TimePickerDialog(this, (timePicker, hour, minute) -> {
            onRecipeTimeSet(timePicker, hour, minute);
        }, 8, 0, DateFormat.is24HourFormat(this));
        t.show();
    }

    /**
     * Must run after initBinding and before bindClickListeners. It reads every saved setting into
     * the views. Setup of the ad container runs only for non-premium users, and its exceptions are
     * printed and ignored.
     */
    private void setupViews() {
        // Keeps one prefs and editor pair, which every later handler uses.
        prefsEditor = (prefs = getPrefs(this)).edit();
        setupToolbarLimitedMarquee(getString(R.string.sub_title_settings), true, null, null);

        // Some rows are hidden outright. The language row made visible here can still be hidden by
        // the language-count check below.
        binding.rlRemovePlannedMenu.setVisibility(View.GONE);
        binding.changeLanguageLayout.setVisibility(View.VISIBLE);
        binding.separatorChangeLanguage.setVisibility(View.VISIBLE);

        binding.storagePermissionLayout.setVisibility(View.GONE);
        binding.eeaConsent.setVisibility(View.GONE);
        binding.separatorEea.setVisibility(View.GONE);

        binding.appInfoInKnowHow.setText(getString(R.string.setting_app_info_text_prefix) + " "
                + getResources().getString(R.string.app_name));
        binding.appInfoLayout.setVisibility(View.GONE);
        binding.appInfoInKnowHow.setVisibility(View.GONE);
        binding.appInfoSeparator.setVisibility(View.GONE);
        binding.appInfoInKnowHow.setOnClickListener((v)->
                showKnowHowDialog(v));

        if (!GlobalApplication.isPremium(prefs)) {
            try {
                initAdContainer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A completed package shows the check mark. Otherwise, a pending download of this package
        // shows the stop label. In all other cases the check mark is hidden.
        boolean isfirsttimedownloaded = prefs.getBoolean("spVarientImagePackageDownloaded", false);
        if (isfirsttimedownloaded) {
            binding.ivDownloadImagePackagesChecked.setVisibility(View.VISIBLE);
        } else if (!AppUtils.isDownloadComplete(this) && prefs.getString("url", "").equalsIgnoreCase("https://downloads.example/recipe-assets/street-food/cc_street_food_recipe.zip")) {
            binding.downloadImagePackages.setText(getString(R.string.stop) + " " + getString(R.string.image_packages_downloading));
        } else {
            binding.ivDownloadImagePackagesChecked.setVisibility(View.GONE);
        }

        // A saved locale is appended upper-cased in bold italics. For example, "fr" shows as the
        // change-language text, " - ", and FR.
        String selectedLanguage = prefs.getString("sp_selected_app_language_locale", "");
        if (!selectedLanguage.equalsIgnoreCase("")) {
            String text = getString(R.string.change_language) + " - <b><i>" + selectedLanguage.toUpperCase() + "</i></b>";
            binding.changeLanguage.setText(Html.fromHtml(text));
        } else {
            binding.changeLanguage.setText(getString(R.string.change_language));
        }

        String[] languagelist = getResources().getStringArray(R.array.language_list);
        // The language row is shown only when two or more languages are available.
        if (languagelist != null && languagelist.length > 1) {
            binding.changeLanguageLayout.setVisibility(View.VISIBLE);
            binding.separatorChangeLanguage.setVisibility(View.VISIBLE);
        } else {
            binding.changeLanguageLayout.setVisibility(View.GONE);
            binding.separatorChangeLanguage.setVisibility(View.GONE);
        }

        // These setChecked calls run before any listener is attached, so they only restore the
        // state.
        binding.voiceCommandsCheckbox.setChecked(prefs.getBoolean("enableVoiceCommand", false));
        if (prefs.getBoolean("showRecipeOfTheDayNotification", false)) {
            binding.notificationsCheckbox.setChecked(true);
            binding.tvTimeNotification.setVisibility(View.VISIBLE);
            binding.tvTimeNotification.setText(AppUtils.formatTime(this,
                    String.valueOf(prefs.getInt("notification_rod_hour", 8)),
                    String.valueOf(prefs.getInt("notification_rod_minute", 0))));
        } else {
            binding.notificationsCheckbox.setChecked(false);
            binding.tvTimeNotification.setVisibility(View.GONE);
        }

        binding.rlSound.setVisibility(View.GONE);
        binding.separator5.setVisibility(View.GONE);


        // Restores the radio images from the stored flag without calling setMksSystemEnabled,
        // which would restart the app.
        boolean isLpsEnabled = prefs.getBoolean("mks_system_enabled", false);
        binding.mksEnabled.setBackgroundResource(isLpsEnabled ? R.drawable.radio_btn_on : R.drawable.radio_btn_off);
        binding.lpsEnabled.setBackgroundResource(isLpsEnabled ? R.drawable.radio_btn_off : R.drawable.radio_btn_on);

        // Premium users lose the remove-ads row, and the separator's height and padding are
        // zeroed.
        if (GlobalApplication.isPremium(prefs)) {
            binding.removeAds.setHeight(0);
            binding.rlRemoveAds.setVisibility(View.GONE);
            binding.separator5.getLayoutParams().height = 0;
            binding.separator5.setPadding(0, 0, 0, 0);
        }

        // Users with the no-daily-limit premium level do not see the premium upsell block.
        if (GlobalApplication.isNoDailyLimitPremium(prefs)) {
            binding.premiumBlock.setVisibility(View.GONE);
        }

        // The beef/pork row appears only for the non-vegetarian and "all" preferences. An
        // unmatched value leaves the name empty and the row's visibility unchanged.
        String prefValue = GlobalApplication.getFoodPreference(prefs);
        String selectedPref = "";
        switch (prefValue) {
            case "foodPrefVeg":
                selectedPref = getResources().getString(R.string.preference_vegetarian);
                binding.beefPorkLayout.setVisibility(View.GONE);
                break;
            case "foodPrefVegan":
                selectedPref = getResources().getString(R.string.preference_vegan);
                binding.beefPorkLayout.setVisibility(View.GONE);
                break;
            case "foodPrefNonVeg":
                selectedPref = getResources().getString(R.string.preference_non_vegetarian);
                binding.beefPorkLayout.setVisibility(View.VISIBLE);
                break;
            case "foodPrefAll":
                selectedPref = getResources().getString(R.string.preference_all);
                binding.beefPorkLayout.setVisibility(View.VISIBLE);
                break;
        }

        binding.changeFoodPreferences.setText(getResources().getString(R.string.change_preference) + " ( " + selectedPref + " )");

        boolean isBeef = GlobalApplication.isBeefExcluded(prefs);
        boolean isPork = GlobalApplication.isPorkExcluded(prefs);

        // Snapshot for onBackPressed. The checkboxes below show the inverse, so checked means not
        // excluded.
        initialAdsState = isBeef;
        initialTrackingState = isPork;

        binding.beefCheckbox.setChecked(!isBeef);
        binding.porkCheckbox.setChecked(!isPork);

        // The keto row and its separator appear only when keto data exists, labelled with the
        // saved phase.
        if (GlobalApplication.hasKetoPhaseData(this)) {
            binding.rlKetoPhase.setVisibility(View.VISIBLE);
            binding.ketoPhaseSeparator.setVisibility(View.VISIBLE);
            int savedPhase = GlobalApplication.getKetoPhase(prefs);
            binding.tvKetoPhase.setText(buildKetoPhaseLabel(savedPhase));
        } else {
            binding.rlKetoPhase.setVisibility(View.GONE);
            binding.ketoPhaseSeparator.setVisibility(View.GONE);
        }

        // The consent row appears only for non-premium users whom the consent SDK places in the
        // EEA or in an unknown location.
        if (!GlobalApplication.isPremium(prefs) && ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
            this.binding.eeaConsent.setVisibility(View.VISIBLE);
            this.binding.separatorEea.setVisibility(View.VISIBLE);
            this.binding.eeaConsent.setOnClickListener(p -> onEeaConsentClicked(p));
        }
    }

    /**
     * Called by the keto dialog. Non-positive ids are ignored, and picking the current phase
     * changes nothing. A new phase updates the label, stores the phase, and then restarts the app.
     */
    @Override
    public void onSelected(int optionId) {
        if (optionId <= 0) {
            return;
        }

        int prevSelectedPhase = GlobalApplication.getKetoPhase(prefs);
        if (prevSelectedPhase != optionId) {
            binding.tvKetoPhase.setText(buildKetoPhaseLabel(optionId));
            GlobalApplication.setKetoPhase(prefs, optionId);
            // remember when the recipes of the new keto phase were first opened
            prefsEditor.putLong("sp_keto_phase_recipe_first_open_date", System.currentTimeMillis()).apply();
            System.out.println("Calling splash from setting after Keto Phase update");
            // restart app through the splash screen after Keto Phase update.
            Intent intent = new Intent().setClass(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The exclusion values are read before super.onBackPressed. When either differs from the
     * snapshot taken in setupViews, the app restarts through the splash screen.
     */
    @Override
    public void onBackPressed() {
        boolean currentAdsState = GlobalApplication.isBeefExcluded(prefs);
        boolean currentTrackingState = GlobalApplication.isPorkExcluded(prefs);
        super.onBackPressed();
        // if the Beef / Pork pref state is changed, restart app through the splash screen.
        if (initialAdsState != currentAdsState || initialTrackingState != currentTrackingState){
            Intent intent = new Intent().setClass(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The order matters: the guard may finish the activity, the binding must exist before
     * setupViews, and listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(shouldFinishStartup()) return;
        initBinding();
        setupViews();
        bindClickListeners();
    }

    /**
     * Code 2022 is the microphone request, where a denial unchecks the switch and stores the
     * feature as off. Code 53322 handles the storage request. A first result of 0 is
     * PackageManager.PERMISSION_GRANTED. On Android 11 or newer, a denial passes a counter key to
     * AppUtils.showSettingsDialogAfterRetries.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i == 2022) {
            if (iArr.length > 0 && iArr[0] == 0) {
                this.prefsEditor.putBoolean("enableVoiceCommand", true).apply();
            } else {
                this.binding.voiceCommandsCheckbox.setChecked(false);
                this.prefsEditor.putBoolean("enableVoiceCommand", false).apply();
                if (AppUtils.isAndroid11OrNewer()) {
                    AppUtils.showSettingsDialogAfterRetries(this, "record_audio_permission_deny_count",
                            R.string.permission_record_audio_msg);
                }
            }
        } else if (i == 53322) {
            if (iArr.length > 0 && iArr[0] == 0) {
                this.binding.storagePermissionLayout.setVisibility(View.GONE);
                this.prefsEditor.putBoolean("is_read_external_storage_asked", true).apply();
            } else if (AppUtils.isAndroid11OrNewer()) {
                AppUtils.showSettingsDialogAfterRetries(this, "storage_permission_deny_count",
                        R.string.permission_storage_msg);
            }
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
