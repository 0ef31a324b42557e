/*
 * Runs the launch sequence, which either extracts the chosen language's database right away or
 * first asks the user to pick a language, and then opens HomeActivity. onCreate binds the layout
 * and calls initSplashState, which detects an app update by comparing the stored and installed
 * version codes and then calls enqueueDatabaseExtraction. That method either starts a
 * DatabaseExtractTask or opens showLanguageChooser; a choice made there passes through
 * applyLanguage, which loads English locally and opens LanguageLoader for other languages.
 * finishSetup saves the version, schedules background work, may ask for ad consent and ends in
 * goToHome. SharedPreferences keys carry state between these steps and across launches.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.JobIntentService;
import androidx.core.os.ConfigurationCompat;
import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.adapter.LanguageAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.SelectionCallback;
import cc.seltavik.com.chefchili.config.LanguageConfig;
import cc.seltavik.com.chefchili.databinding.ProgressOverlayBinding;
import cc.seltavik.com.chefchili.dto.CookingInfo;
import cc.seltavik.com.chefchili.pushNotification.FcmRegistrationIntentService;
import cc.seltavik.com.chefchili.services.UnzipService;
import cc.seltavik.com.chefchili.tasks.DatabaseExtractTask;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.RecipeOfTheDayScheduler;

import com.seltavik.cc.street_food.R;
import com.google.ads.consent.ConsentInformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SplashActivity extends AppCompatActivity {
    public ProgressOverlayBinding binding;
    /**
     * Set to the installed version code at the end of initSplashState; it stays 0 until then.
     */
    public int appVersion;
    /**
     * True when the stored version differs from the installed one, which includes a first install.
     * It makes goToHome flag a database update and makes finishSetup rerun first-launch setup.
     */
    public boolean appUpdated;
    /**
     * Extras of the launching intent. onNewIntent refreshes them and goToHome forwards them to
     * HomeActivity.
     */
    private Bundle pendingExtras;

    public boolean pendingDatabaseLoad;
    private SharedPreferences preferences;

    /**
     * Installed version code, read in initSplashState; finishSetup saves it as my_app_version.
     */
    private int currentAppVersion;

    /**
     * Version saved by the last finishSetup, or Integer.MIN_VALUE when none was saved, so a fresh
     * install counts as an update.
     */
    private int storedAppVersion;

    private SharedPreferences.Editor preferencesEditor;

    /**
     * Set in initSplashState when a non-English module was extracted under a different app
     * version. It forces the language chooser to open and makes the chooser auto-select the stored
     * locale instead of the device locale.
     */
    private boolean moduleVersionChanged;

    public SplashActivity() {
        appVersion =0;
        appUpdated =false;
        pendingDatabaseLoad = false;
    }

    /**
     * Decides whether to extract the saved language's database now or ask for a language.
     * Extraction starts only when all of these hold: the preference was asked before, the path is
     * not blank, the module version is unchanged, and either the device locale matches the stored
     * one or the locale-change flag is true. Example: asked is true, the path is english, there is
     * no version change and the flag has its default true, so extraction runs; a blank path opens
     * the chooser instead.
     */
    private void enqueueDatabaseExtraction(String selectedLanguagePath)
            {
        String  locale = preferences.getString("sp_selected_app_language_locale", null);
        // Language code of the first system locale, read from the system configuration and so
        // unaffected by the app's own locale override.
        String deviceLocale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
        // The locale-change flag defaults to true and showLanguageChooser stores true, so the
        // locale comparison only counts when the flag has been stored as false somewhere else.
        if (!(
                !preferences.getBoolean("is_language_preference_asked", false) ||
                selectedLanguagePath == null ||
                selectedLanguagePath.trim().equalsIgnoreCase("") ||
                moduleVersionChanged ||
                    (
                   !preferences.getBoolean("is_language_preference_asked_after_locale_change", true) &&
                   !deviceLocale.equalsIgnoreCase(locale)
                )
        )){
            // Applies the stored language to the base context before the extraction task is
            // started.
            AppUtils.applyAppLocale(getBaseContext());
            // Passes the is_post_language_change_call flag; finishSetup later reads this flag and
            // clears it.
            new DatabaseExtractTask(this, selectedLanguagePath,  preferences.getBoolean("is_post_language_change_call", false)).execute();
            return;
        }
        showLanguageChooser(locale, deviceLocale);
    }

    /**
     * Last step of the splash. It clears the unzipping flag unless a download is still running. It
     * marks the extras with bk_db_update_available when the app was updated or the language
     * changed. It then opens HomeActivity with request code 310, which onActivityResult checks.
     */
    private void goToHome(boolean bk_db_update_available)
            {
        binding.progressBar.setVisibility(View.GONE);
        if (!AppUtils.isDownloadInProgress(this)) {
            preferencesEditor.putBoolean("unzippingStatus", false);
            preferencesEditor.apply();
        }
        Intent intent = new Intent(this, HomeActivity.class);
        if (appUpdated || bk_db_update_available) {
            // pendingExtras is null when the launch intent had no extras, so a Bundle is created
            // only when there is a flag to add.
            if (pendingExtras == null) {
                pendingExtras = new Bundle();
            }
            pendingExtras.putBoolean("bk_db_update_available", true);
        }
        if (pendingExtras != null) {
            intent.putExtras(pendingExtras);
        }
        startActivityForResult(intent, 310);
        // Finishing removes the splash from the back stack, so pressing back in HomeActivity does
        // not return to it.
        finish();
    }

    /**
     * Deletes the children before the directory itself, because File.delete removes only empty
     * directories. Any exception is printed and swallowed, which ends the walk at that level.
     */
    private void deleteRecursively(File file)
    {
        try {
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File f: files) {
                        if (f.exists()) {
                            deleteRecursively(f);
                        }
                    }
                }
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the installed version code from PackageManager and turns a NameNotFoundException into
     * an unchecked exception.
     */
    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Inflates the splash layout through data binding. It must run before initSplashState, which
     * uses binding.progressBar.
     */
    private void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
    }

    /**
     * Saves the choice made in showEeaConsentDialog. Selection 2 (No) stores non-personalized ads
     * and 1 (Yes) stores personalized ads. Either way, consent is marked as asked so the dialog is
     * not shown again, and then goToHome runs.
     */
    private void saveConsentAndProceed(boolean bk_db_update_available, int selection)
            {
        preferencesEditor
                .putBoolean("is_ad_non_personalized", selection == 2)
                .putBoolean("is_consent_asked", true)
                .apply();
        goToHome(bk_db_update_available);
    }

    /**
     * Retry button of the network error dialog. With a connection, it closes the language dialog
     * and opens LanguageLoader. Without one, it shows a new error dialog that keeps the same
     * language dialog. The error dialog itself is dismissed in both cases.
     */
    private void onRetryClicked(Dialog dialog, CookingInfo language, String locale, DialogInterface di, int which)
            {
        if (AppUtils.isNetworkAvailable(this)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            openLanguageLoader(language, locale);
        } else {
            showNetworkErrorDialog(language, locale, dialog);
        }
        di.dismiss();
    }

    /**
     * Exit closes both dialogs and ends the splash without loading any language.
     */
    private void onExitClicked(Dialog dialog, DialogInterface di, int which)
            {
        if (dialog != null) {
            dialog.dismiss();
        }
        di.dismiss();
        finish();
    }

    /**
     * Falls back to the english entry of LanguageConfig, which loads locally and needs no network.
     */
    private void onEnglishClicked(Dialog dialog, String locale, DialogInterface di, int which)
            {
        if (dialog != null) {
            dialog.dismiss();
        }
        saveLanguageAndLoad(LanguageConfig.languages.get("english"), locale);
        di.dismiss();
    }

    /**
     * Close button of the chooser. It looks up the language whose author matches the stored path
     * part and applies it again. If no language matches, a default-constructed CookingInfo is
     * applied. The button is visible only when a locale is stored.
     */
    private void onCloseLanguageDialog(ArrayList<CookingInfo> languages, String locale, Dialog dialog, View v)
            {
        String selectedAuthor = preferences.getString("sp_selected_app_language_path_part", "");
        CookingInfo selectedLanguage = new CookingInfo();
        for (int i = 0; i < languages.size(); i++) {
            if (selectedAuthor.equalsIgnoreCase(languages.get(i).getAuthor())) {
                selectedLanguage = languages.get(i);
                break;
            }
        }
        applyLanguage(selectedLanguage, locale, null);
        dialog.dismiss();
    }

    /**
     * Both consent buttons show the same toast. They differ only in the selection value passed to
     * the callback, which is 1 here.
     */
    private void onConsentAccepted(SelectionCallback callback, Dialog dialog, View v)
            {
        AppUtils.showLongToastRes(this, R.string.consent_goto_setting_text);
        if (callback != null) {
            callback.onSelected(1);
        }
        dialog.dismiss();
    }

    /**
     * Declining passes 2 to the callback.
     */
    private void onConsentDeclined(SelectionCallback callback, Dialog dialog, View v)
            {
        AppUtils.showLongToastRes(this, R.string.consent_goto_setting_text);
        if (callback != null) {
            callback.onSelected(2);
        }
        dialog.dismiss();
    }

    /**
     * Opens the privacy policy page in a custom tab; the consent dialog stays open.
     */
    private void onPrivacyPolicyClicked(View v)
            {
        AppUtils.openCustomTab(this, "http://www.app-maker.example/privacy.php");
    }

    /**
     * Reads the preferences and version codes. On an update, it wipes the storageDB folder, runs a
     * one-time reset of the language keys and checks whether the extracted module is stale, all
     * before deciding on extraction. Example: stored 41 and installed 42 make appUpdated true and
     * delete storageDB; equal versions skip all of that.
     */
    private void initSplashState() {
        pendingExtras = getIntent().getExtras();
        preferences = GlobalApplication.getPreferences(this);
        preferencesEditor = preferences.edit();
        // Sets night mode before any chooser or error dialog can be shown here.
        applyThemePreference(preferences);
        binding.progressBar.setVisibility(View.GONE);
        storedAppVersion = preferences.getInt("my_app_version", Integer.MIN_VALUE);
        currentAppVersion = getVersionCode();

        if (storedAppVersion != currentAppVersion) {
            appUpdated = true;
            File storageDb = new File(getFilesDir() + "/storageDB");
            deleteRecursively(storageDb);

            // One-time migration. The first updated launch without this key clears the stored
            // language, so the blank path then opens the chooser.
            if (!preferences.getBoolean("is_new_bundle_structure_applied", false)) {
                preferencesEditor
                        .putBoolean("is_new_bundle_structure_applied", true)
                        .putString("sp_selected_app_language_locale", null)
                        .putString("sp_selected_app_language", null)
                        .putString("sp_selected_app_language_path_part", null)
                        .apply();
            }

            // English is skipped, matching applyLanguage, which loads English without
            // LanguageLoader.
            if (preferences.getBoolean("sp_module_extracted", false)) {
                String selectedLanguage = preferences.getString("sp_selected_app_language_path_part", "");
                if (selectedLanguage != null && !selectedLanguage.equalsIgnoreCase("english")) {
                    if (currentAppVersion != preferences.getInt("sp_module_extracted_version", 0)) {
                        moduleVersionChanged = true;
                    } else {
                        moduleVersionChanged = false;
                    }
                }
            }

            // Extraction is decided before the reset below is written; enqueueDatabaseExtraction
            // reads none of those keys.
            enqueueDatabaseExtraction(preferences.getString("sp_selected_app_language_path_part", ""));
            preferencesEditor
                    .putBoolean("sp_first_time_image_pack_alert_shown", false)
                    .putBoolean("spVarientImagePackageDownloaded", false)
                    .putLong("sp_lumen_first_app_launch_time", System.currentTimeMillis())
                    .apply();
        } else {
            enqueueDatabaseExtraction(preferences.getString("sp_selected_app_language_path_part", ""));
        }
        appVersion = getVersionCode();
    }

    /**
     * Routes a chosen language. English closes the chooser and is saved and loaded at once.
     * Another language opens LanguageLoader when a network is available. Otherwise, the network
     * error dialog offers retry, exit or English. The chooser dialog is dismissed here only for
     * English.
     */
    final void applyLanguage(CookingInfo language, String selectedLocale, Dialog dialog)
            {
        System.out.println("Selected language:" + language.getTitle() + " & locale:" + language.getDescription());
        if (language.getAuthor().equalsIgnoreCase("english")) {
            if (dialog != null) {
                dialog.dismiss();
            }
            saveLanguageAndLoad(language, selectedLocale);
        } else if (AppUtils.isNetworkAvailable(this)) {
            openLanguageLoader(language, selectedLocale);
        } else {
            showNetworkErrorDialog(language, selectedLocale, dialog);
        }
    }

    /**
     * Saves the choice and starts extraction in place. sp_module_extracted is reset so the module
     * is not treated as current. is_post_language_change_call is set when the new locale differs
     * from selectedLocale. Example: stored locale x and a language with locale y set the flag; the
     * same locale leaves the flag unchanged.
     */
    private void saveLanguageAndLoad(CookingInfo language, String selectedLocale)
            {
        preferencesEditor.putBoolean("sp_module_extracted", false).apply();
        if (!language.getDescription().equalsIgnoreCase(selectedLocale)) {
            preferencesEditor.putBoolean("is_post_language_change_call", true).apply();
        }
        AnalyticsTracker.getInstance(this).logEvent("Language selected", language.getTitle());
        preferencesEditor
                .putString("sp_selected_app_language", language.getTitle())
                .putString("sp_selected_app_language_path_part", language.getAuthor())
                .putString("sp_selected_app_language_locale", language.getDescription())
                .putLong("sp_cross_app_last_check_time", -1)
                .apply();
        AppUtils.applyAppLocale(getBaseContext());
        // Reads the path back from preferences; apply has already updated the in-memory values.
        new DatabaseExtractTask(this, preferences.getString("sp_selected_app_language_path_part", ""),  preferences.getBoolean("is_post_language_change_call", false)).execute();
    }

    /**
     * Prepares the same way as saveLanguageAndLoad, but sends the language values to
     * LanguageLoader as extras instead of writing them to preferences. The extras also carry the
     * module key, the is_from_splash marker and the installed version for
     * sp_module_extracted_version. The splash stays open behind LanguageLoader.
     */
    private void openLanguageLoader(CookingInfo language, String selectedLocale)
            {
        preferencesEditor.putBoolean("sp_module_extracted", false).apply();
        if (!language.getDescription().equalsIgnoreCase(selectedLocale)) {
            preferencesEditor.putBoolean("is_post_language_change_call", true).apply();
        }
        Bundle bundle = new Bundle();
        bundle.putString("sp_selected_app_language", language.getTitle());
        bundle.putString("sp_selected_app_language_path_part", language.getAuthor());
        bundle.putString("sp_selected_app_language_locale", language.getDescription());
        bundle.putLong("sp_cross_app_last_check_time", -1);
        bundle.putString("bk_language_module_key", language.getAuthor());
        bundle.putBoolean("is_from_splash", true);
        bundle.putInt("sp_module_extracted_version", currentAppVersion);
        Intent i = new Intent().setClass(this, LanguageLoader.class);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick retry, exit or English. The app locale
     * is applied first so the dialog texts follow the app language.
     */
    private void showNetworkErrorDialog(CookingInfo language, String selectedLocale, final Dialog dialog)
            {
        AppUtils.applyAppLocale(getBaseContext());
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.net_error_msg)
                .setPositiveButton(R.string.retry,
                        (di, i) -> onRetryClicked(dialog, language, selectedLocale, di, i))
                .setNegativeButton(R.string.exit,
                        (di, i) -> onExitClicked(dialog, di, i))
                .setNeutralButton(R.string.go_with_english_test,
                        (di, i) -> onEnglishClicked(dialog, selectedLocale, di, i))
                .show();
    }



    /**
     * Installs the crash handler and sets AppSession.launchGuard. The false result lets onCreate
     * go on to bind the layout.
     */
    private boolean initializeStorage()
    {
        AppSession.installCrashHandler();
        AppSession.launchGuard = 1;
        return false;
    }

    /**
     * Builds the chooser list from the language_list array, keeping only codes found in
     * LanguageConfig. With more than one entry, a language matching the device locale is applied
     * right away, or the stored locale when moduleVersionChanged is set. If nothing matches, the
     * list is sorted by getDuration and shown in a dialog. With exactly one entry, that language
     * is saved and extracted without a dialog.
     */
    private void showLanguageChooser(String locale, String deviceLocale)
            {
        // Stores the flag as true, so the locale check in enqueueDatabaseExtraction does not
        // reopen the chooser later.
        preferencesEditor.putBoolean("is_language_preference_asked_after_locale_change", true).apply();
        final ArrayList<CookingInfo> languages = new ArrayList<>();
        String[] languageCodes = getResources().getStringArray(R.array.language_list);
        int order = 2;
        for (String code : languageCodes) {
            CookingInfo language = LanguageConfig.languages.get(code);
            if (language == null) continue;
            // The device-locale match gets 1 and the others get 3, 4, and so on in array order.
            // Example: codes A, B, C with B matching the device locale get 3, 1, 4.
            int position = language.getDescription().equalsIgnoreCase(deviceLocale) ? 1 : ++order;
            languages.add(new CookingInfo(language.getTitle(), language.getDescription(), language.getAuthor(), language.getSource(), position));
        }
        if (languages.size() != 1) {
            int index = 0;
            CookingInfo languageToAutoSelect = new CookingInfo();
            for (CookingInfo language : languages) {
                if (language.getDescription().equalsIgnoreCase(moduleVersionChanged ? locale : deviceLocale)) {
                    languageToAutoSelect = language;
                    // index only marks that a match was found.
                    index = 1;
                    break;
                }
            }
            if (index != 0) {
                // The stored locale is passed as selectedLocale, so the post-change flag is
                // compared against it.
                applyLanguage(languageToAutoSelect, locale, null);
                return;
            }
            Collections.sort(languages, (obj, obj2) -> Long.compare(obj.getDuration(), obj2.getDuration()));
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_select_language);
            ImageView closeView = dialog.findViewById(R.id.close);
            if (locale == null || locale.trim().equalsIgnoreCase("")) {
                closeView.setVisibility(View.GONE);
            } else {
                closeView.setVisibility(View.VISIBLE);
            }
            closeView.setOnClickListener(v -> onCloseLanguageDialog(languages, locale, dialog, v));
            final ImageView bgImg = dialog.findViewById(R.id.bg);
            bgImg.setVisibility(View.GONE);
            final RelativeLayout rlRoot = dialog.findViewById(R.id.rl_select_base_language);
            // The background image stays hidden until the root has been laid out and then takes
            // the root's measured height. The listener removes itself, so this runs only once.
            rlRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rlRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int rootHeight = rlRoot.getMeasuredHeight();
                    bgImg.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = bgImg.getLayoutParams();
                    params.height = rootHeight;
                    bgImg.requestLayout();
                }
            });
            ListView listView = dialog.findViewById(R.id.selection_list);
            listView.setAdapter(new LanguageAdapter(this, languages, locale, deviceLocale));
            // The adapter and the click listener get the same sorted list, so a tapped position
            // picks the language shown in that row.
            listView.setOnItemClickListener(new LanguageItemClickListener(this, listView, languages, locale, dialog));
            // The dialog cannot be cancelled; it closes only through a choice or the close button.
            dialog.setCancelable(false);
            dialog.show();
            return;
        }
        // Only one language is available, so it is stored and extracted without asking.
        preferencesEditor
                .putString("sp_selected_app_language", languages.get(0).getTitle())
                .putString("sp_selected_app_language_path_part", languages.get(0).getAuthor())
                .putString("sp_selected_app_language_locale", languages.get(0).getDescription())
                .apply();
        AppUtils.applyAppLocale(getBaseContext());
        new DatabaseExtractTask(this, preferences.getString("sp_selected_app_language_path_part", ""),  preferences.getBoolean("is_post_language_change_call", false)).execute();
    }

    /**
     * Full-screen consent dialog with no title bar. It cannot be cancelled, so one of the two
     * buttons must be pressed, and each button reports its choice to callback.
     */
    private void showEeaConsentDialog(SelectionCallback callback)
            {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_eea_consent);
        dialog.setCancelable(false);
        Button yesButton = dialog.findViewById(R.id.btn_consent_yes);
        Button noButton = dialog.findViewById(R.id.btn_consent_no);
        TextView privacyText = dialog.findViewById(R.id.tv_privacy_text);
        yesButton.setOnClickListener(v -> onConsentAccepted(callback, dialog, v));
        noButton.setOnClickListener(v -> onConsentDeclined(callback, dialog, v));
        privacyText.setOnClickListener(v -> onPrivacyPolicyClicked(v));
        dialog.show();
    }

    /**
     * Completes launch setup. The post-change flag is read before it is cleared, so it can still
     * reach HomeActivity as bk_db_update_available. my_app_version is saved so the next launch is
     * not seen as an update.
     */
    public void finishSetup()
            {
        boolean bk_db_update_available = preferences.getBoolean("is_post_language_change_call", false);
        preferencesEditor
                .putBoolean("is_language_preference_asked", true)
                .putBoolean("is_post_language_change_call", false)
                .putInt("my_app_version", currentAppVersion)
                .apply();
        // isFcmEnabled returns true, so registration depends only on the token flag.
        if (!preferences.getBoolean("fcm_token_generated_new", false) && isFcmEnabled()) {
            JobIntentService.enqueueWork(this, FcmRegistrationIntentService.class, 1031, new Intent());
        }
        // Runs on the first launch and after each update. The notification defaults are written
        // only when they are still on, so stored false values are kept. The recipe-of-the-day
        // scheduler starts when its notification is on or no time was stored, and the time then
        // defaults to 8:00.
        if (preferences.getBoolean("firstAppLaunch", true) || appUpdated) {
            preferencesEditor.putBoolean("firstAppLaunch", false).apply();
            if (preferences.getBoolean("internalNotification", true)) {
                preferencesEditor.putBoolean("internalNotification", true).apply();
            }
            boolean isRecipeOfTheDayNotificationActive = false;
            if (preferences.getBoolean("showRecipeOfTheDayNotification", true)) {
                preferencesEditor.putBoolean("showRecipeOfTheDayNotification", true).apply();
                isRecipeOfTheDayNotificationActive = true;
            }
            if (preferences.getInt("notification_rod_hour", -1) == -1) {
                preferencesEditor.putInt("notification_rod_hour", 8).putInt("notification_rod_minute", 0).apply();
                isRecipeOfTheDayNotificationActive = true;
            }
            if (isRecipeOfTheDayNotificationActive) {
                RecipeOfTheDayScheduler recipeOfTheDayScheduler = new RecipeOfTheDayScheduler(this);
                recipeOfTheDayScheduler.start();
            }
        }
        // Resumes unzipping when fewer packages have been unzipped than downloaded; for example, 3
        // downloaded and 2 unzipped enqueues UnzipService.
        if (preferences.getInt("ImagePackagesUnzipCount", 0) < preferences.getInt("ImagePackagesDownloadedCount", 0)) {
            JobIntentService.enqueueWork(this, UnzipService.class, 1004, new Intent());
        }
        preferencesEditor.putBoolean("extraction_status", false).apply();
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        // Consent is asked only of users without ad-free status who are in the EEA or at an
        // unknown location and were not asked before; everyone else goes straight to HomeActivity.
        if (!GlobalApplication.isAdFree(preferences)
                && consentInformation.isRequestLocationInEeaOrUnknown()
                && !preferences.getBoolean("is_consent_asked", false)) {
            showEeaConsentDialog(selection -> saveConsentAndProceed(bk_db_update_available, selection));
        } else {
            goToHome(bk_db_update_available);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Sets the AppCompat night mode to yes (2) or no (1) from the app setting when the user has
     * overridden the system theme; otherwise it follows the system (-1).
     */
    public void applyThemePreference(SharedPreferences preferences)
            {
        if (!preferences.getBoolean("is_theme_system_default", true)) {
            if (GlobalApplication.getInstance().isNightModeEnabled()) {
                AppCompatDelegate.setDefaultNightMode(2);
            } else {
                AppCompatDelegate.setDefaultNightMode(1);
            }
        } else {
            AppCompatDelegate.setDefaultNightMode(-1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The process is killed only when no video upload is in progress.
        if (requestCode == 310 && resultCode == RESULT_OK && data != null) {
            boolean isToExitApp = data.getBooleanExtra("is_to_app_exit", false);
            System.out.println("SplashActivity onActivityResult call from home, to exit:" + isToExitApp);
            if (isToExitApp) {
                System.out.println("SplashActivity destroy call");
                preferencesEditor.putBoolean("destroySplash", false).apply();
                finish();
                if (preferences != null && !preferences.getBoolean("sp_is_video_upload_in_progress", false)) {
                    System.exit(0);
                } else {
                    System.out.println("Video upload in progress & app not exit");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView; the window
        // background is also cleared here.
        getWindow().requestFeature(1);
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        if (initializeStorage()) {
            return;
        }
        bindLayout();
        initSplashState();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        setIntent(intent);
        pendingExtras = getIntent().getExtras();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // For request 53322, the question is recorded as asked and the extraction decision is made
        // again.
        if (requestCode == 53322) {
            preferencesEditor.putBoolean("is_read_external_storage_asked", true).apply();
            enqueueDatabaseExtraction(preferences.getString("sp_selected_app_language_path_part", ""));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private boolean isFcmEnabled()
    {
        return true;
    }
}
