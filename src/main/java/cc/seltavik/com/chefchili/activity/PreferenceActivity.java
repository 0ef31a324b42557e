/*
 * Lets the user pick one of four diet preferences and saves it. onCreate first sends the app back
 * to the splash screen when the launch guard is zero. Otherwise it binds the layout, redraws the
 * saved choice and wires the icon taps. Vegan and vegetarian taps save at once through
 * savePreference, which writes the preference, updates the database off the main thread, and then
 * either finishes or, when opened from settings, restarts at the splash screen. Non-veg and
 * all-recipes taps instead dim the screen and open BeefPorkDialog, and onDismiss removes the
 * dimming.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.databinding.DietPreferenceBinding;
import cc.seltavik.com.chefchili.dialog.BeefPorkDialog;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;

public class PreferenceActivity extends CentralizedActivity implements DialogInterface.OnDismissListener {

    /**
     * App preferences from GlobalApplication; "User_Pref_Food" holds the saved choice and
     * "first_time_preference_toast" holds a one-time flag.
     */
    private SharedPreferences prefs10;
    /**
     * Created non-cancelable in restoreSelection, shown while a choice is being saved, and
     * cancelled in onPostExecute or onDestroy.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Extra naming the calling screen; restoreSelection turns null into "", so the later
     * equalsIgnoreCase checks cannot throw.
     */
    String intentFromPage;
    private DietPreferenceBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here skips setContentView, so an activity that is already finishing gets no
        // binding and no listeners.
        if (redirectToSplashIfNeeded()) return;

        // The binding must exist before restoreSelection and setupClickListeners, because both
        // touch its views.
        initBinding();
        restoreSelection();
        setupClickListeners();
    }

    private boolean redirectToSplashIfNeeded() {
        // The crash handler is installed before the guard check, so it is in place on both paths.
        AppSession.installCrashHandler();
        // A zero launchGuard sends the app to the splash screen and closes this activity;
        // returning true tells onCreate to stop.
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        }
        return false;
    }

    private void scheduleAppRestart() {
        System.out.println("Restart app on PreferenceActivity to SplashActivity");

        // The no-argument Handler uses the calling thread's looper, and the callers here run on
        // the main thread. After 1000 ms, restartApp opens the splash screen.
        new Handler().postDelayed(this::restartApp, 1_000);
    }



    private void setupClickListeners() {
        binding.veganPrefIcon.setOnClickListener(this::onVeganClick);
        binding.vegPrefIcon.setOnClickListener(this::onVegClick);
        binding.nonVegPrefIcon.setOnClickListener(this::onNonVegClick);
        binding.allPrefIcon.setOnClickListener(this::onAllRecipesClick);
    }


    /**
     * Alpha 1f marks the selected option and 0.5f a faded one; the drawable switches between the
     * plain icon and its "_sel" variant.
     */
    private void setOptionState(
            LinearLayout layout,
            float alpha,
            ImageView icon,
            int drawableRes
    ) {
        layout.setAlpha(alpha);
        icon.setImageResource(drawableRes);
    }


    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preferences);
        // getSupportActionBar returns null when the theme has no action bar, so this line requires
        // a theme that provides one.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void openSplashScreen() {
        Intent intent = new Intent()
                .setClass(this, SplashActivity.class);
        // CLEAR_TOP with NEW_TASK removes the activities above an existing splash instance, and
        // finish closes this one as well.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
        );
        startActivity(intent);

        finish();
    }


    private void restartApp() {
        // runOnUiThread keeps the screen change on the main thread and runs it at once if already
        // there.
        runOnUiThread(this::openSplashScreen);
    }

    /**
     * Marks vegan with its selected icon, fades all-recipes and vegetarian, and then saves
     * "foodPrefVegan".
     */
    private void onVeganClick(View v) {
        setOptionState(
                binding.allLayout,
                0.5f,
                binding.allPrefIcon,
                R.drawable.pref_all_recipes
        );

        setOptionState(
                binding.veganLayout,
                1f,
                binding.veganPrefIcon,
                R.drawable.pref_vegan_sel
        );

        setOptionState(
                binding.vegLayout,
                0.5f,
                binding.vegPrefIcon,
                R.drawable.pref_veg
        );

        setOptionState(
                binding.nonVegLayout,
                1f,
                binding.nonVegPrefIcon,
                R.drawable.pref_non_veg
        );


        savePreference("foodPrefVegan");
    }


    /**
     * Highlights only vegetarian, fades the other three options and saves "foodPrefVeg".
     */
    private void onVegClick(View v) {
        setOptionState(
                binding.allLayout,
                0.5f,
                binding.allPrefIcon,
                R.drawable.pref_all_recipes
        );

        setOptionState(
                binding.veganLayout,
                0.5f,
                binding.veganPrefIcon,
                R.drawable.pref_vegan
        );

        setOptionState(
                binding.vegLayout,
                1f,
                binding.vegPrefIcon,
                R.drawable.pref_veg_sel
        );

        setOptionState(
                binding.nonVegLayout,
                0.5f,
                binding.nonVegPrefIcon,
                R.drawable.pref_non_veg
        );
        savePreference("foodPrefVeg");

    }


    private void onNonVegClick(View v) {
        // Dims the whole screen while BeefPorkDialog is open; onDismiss sets the alpha back to 1.
        // The dialog tag carries the preference value "foodPrefNonVeg".
        binding.rootLayout.setAlpha(0.5f);
        new BeefPorkDialog().show(getFragmentManager(), "foodPrefNonVeg");
    }


    private void onAllRecipesClick(View v) {
        // Works like the non-veg path, but the tag is "foodPrefAll".
        binding.rootLayout.setAlpha(0.5f);
        new BeefPorkDialog().show(getFragmentManager(), "foodPrefAll");
    }


    /**
     * Besides redrawing the saved choice, this sets up the toolbar, the caller extra, the progress
     * dialog and, for non-premium users, the ad container.
     */
    private void restoreSelection() {

        prefs10 = GlobalApplication.getAppPreferences(this);

        String toolbarTitle = getString(R.string.app_name);
        setupToolbarLimitedMarquee(toolbarTitle, true, null, null);

        intentFromPage = getIntent().getStringExtra("intentFromPage");
        if (intentFromPage == null) {
            intentFromPage = "";
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.preference_updating_msg));

        if (!GlobalApplication.isPremium(prefs10)) {
            // A failure while setting up ads is only printed, so the preference screen still
            // opens.
            try {

                initAdContainer();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String savedPref = prefs10.getString("User_Pref_Food", null);

        // For a stored "foodPrefVeg", all four options are faded and then only vegetarian is
        // raised. A value that matches no case leaves all four faded.
        if (savedPref != null) {
            // Base state: all faded, all icons normal
            setOptionState(
                    binding.allLayout,
                    0.5f,
                    binding.allPrefIcon,
                    R.drawable.pref_all_recipes
            );

            setOptionState(
                    binding.veganLayout,
                    0.5f,
                    binding.veganPrefIcon,
                    R.drawable.pref_vegan
            );

            setOptionState(
                    binding.vegLayout,
                    0.5f,
                    binding.vegPrefIcon,
                    R.drawable.pref_veg
            );

            setOptionState(
                    binding.nonVegLayout,
                    0.5f,
                    binding.nonVegPrefIcon,
                    R.drawable.pref_non_veg
            );

            // Highlight selected option
            switch (savedPref) {
                case "foodPrefAll":
                    setOptionState(
                            binding.allLayout,
                            1f,
                            binding.allPrefIcon,
                            R.drawable.pref_all_recipes_sel
                    );
                    break;

                case "foodPrefVegan":
                    setOptionState(
                            binding.veganLayout,
                            1f,
                            binding.veganPrefIcon,
                            R.drawable.pref_vegan_sel
                    );
                    break;

                case "foodPrefVeg":
                    setOptionState(
                            binding.vegLayout,
                            1f,
                            binding.vegPrefIcon,
                            R.drawable.pref_veg_sel
                    );
                    break;

                case "foodPrefNonVeg":
                    setOptionState(
                            binding.nonVegLayout,
                            1f,
                            binding.nonVegPrefIcon,
                            R.drawable.pref_non_veg_sel
                    );
                    break;
            }

        } else {
            // Default selection: All Recipes
            setOptionState(
                    binding.allLayout,
                    1f,
                    binding.allPrefIcon,
                    R.drawable.pref_all_recipes_sel
            );

            setOptionState(
                    binding.veganLayout,
                    0.5f,
                    binding.veganPrefIcon,
                    R.drawable.pref_vegan
            );

            setOptionState(
                    binding.vegLayout,
                    0.5f,
                    binding.vegPrefIcon,
                    R.drawable.pref_veg
            );

            setOptionState(
                    binding.nonVegLayout,
                    0.5f,
                    binding.nonVegPrefIcon,
                    R.drawable.pref_non_veg
            );
        }
    }


    /**
     * Shows the progress dialog, then compares pref with the stored value, ignoring case. Example:
     * the stored value is "foodPrefVeg" and the user taps vegetarian, which passes "foodPrefVeg";
     * nothing is written and the screen closes or restarts at once. A tap on vegan passes
     * "foodPrefVegan", which is stored and then applied to the database in the background.
     */
    public void savePreference(final String pref) {

        if (progressDialog != null) {
            progressDialog.show();
        }

        String currentSavedPref = prefs10.getString("User_Pref_Food", null);

        if (currentSavedPref != null && currentSavedPref.equalsIgnoreCase(pref)) {
            if (intentFromPage.equalsIgnoreCase("bk_from_Settings_page")) {
                scheduleAppRestart();
            } else {
                finish();
            }
            return;
        }

        GlobalApplication.setFoodPreference(prefs10, pref);

        // The first-time flag defaults to true and is cleared on the first save that changes the
        // value; onBackPressed also clears it.
        boolean isFirstTime = prefs10.getBoolean("first_time_preference_toast", true);
        if (isFirstTime) {

            prefs10.edit().putBoolean("first_time_preference_toast", false).apply();
        }

        // Inside the anonymous AsyncTask, this refers to the task, so the activity is captured
        // here to serve as the Context.
        PreferenceActivity activity = this;

        // THREAD_POOL_EXECUTOR runs the task on the shared pool rather than the default serial
        // executor.
        new android.os.AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // Runs on a pool thread, so the database calls stay off the main thread;
                // setDietStatus runs before any keto recount.
                DatabaseManager
                        .getInstance(activity)
                        .setDietStatus(pref);

                // Update keto phase counts in category tables
                if (GlobalApplication.hasKetoPhaseData(activity)) {
                    DatabaseManager.getInstance(activity).updateKetoCounts();
                System.out.println("Keto phase count updated in category tables on pref change");
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Disables all four icons so a second tap cannot start another save while the
                // activity closes or waits for the delayed restart.
                binding.allPrefIcon.setEnabled(false);
                binding.nonVegPrefIcon.setEnabled(false);
                binding.vegPrefIcon.setEnabled(false);
                binding.veganPrefIcon.setEnabled(false);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                // When opened from settings, the app restarts at the splash screen after the
                // delay; from anywhere else, this screen just closes.
                if (intentFromPage.equalsIgnoreCase("bk_from_Settings_page")) {
                    scheduleAppRestart();
                } else {
                    finish();
                }
            }
        }.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }



    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Removes the dimming set by onNonVegClick and onAllRecipesClick once a dialog that
        // reports to this listener closes.
        binding.rootLayout.setAlpha(1f);
    }
    @Override
    public void onBackPressed() {

        // With no stored choice, pressing Back stores "foodPrefAll" as the default and clears the
        // first-time flag. With a stored choice, only the normal Back handling runs. In both cases
        // super.onBackPressed is called.
        String savedPref =
                prefs10.getString("User_Pref_Food", null);

        if (savedPref == null) {

            boolean isFirstTime =
                    prefs10.getBoolean("first_time_preference_toast", true);

            if (isFirstTime) {

                prefs10.edit()
                        .putBoolean("first_time_preference_toast", false)
                        .apply();
            }

            GlobalApplication.setFoodPreference(
                    prefs10,
                    "foodPrefAll"
            );

            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a dialog that is still showing so it is not left attached to a destroyed
        // activity window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }


}
