/*
 * Shows the stored tips for one base ingredient, whose name and id arrive as intent extras, and
 * counts how often tips are viewed. onCreate either sends the user back to the splash screen when
 * AppSession.launchGuard is 0, or binds the layout and calls initContent, which reads extras and
 * preferences, sets the toolbar and starts LoadTipsTask. The task queries DatabaseManager off the
 * main thread, fills the list, then shows the non-premium user how many free views are left and
 * increments the view counter. Separately, every onStart counts a visit and may offer premium
 * through a dialog.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.seltavik.com.chefchili.adapter.BenefitsAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.databinding.ActivityBenefitsBinding;
import cc.seltavik.com.chefchili.dto.TextPair;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;

public class BenefitsActivity extends CentralizedActivity {
    /**
     * Kept so onDestroy can cancel a load still in progress.
     */
    private LoadTipsTask tipsTask;
    private Bundle extras = null;
    /**
     * Set in initContent before the task starts, and read by doInBackground on the worker thread.
     */
    private int baseIngredientId;
    /**
     * Assigned in initContent; onStart also uses it, and a finish() from onCreate skips onStart,
     * so the redirect path never reaches it unset.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private ActivityBenefitsBinding binding;
    private LinearLayoutManager layoutManager;

    private void initBinding() {
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_benefits);
    }

    /**
     * Only starts PremiumActivity when the network check passes; otherwise the dialog just closes.
     * The product id travels in the extras under "in_app_purchase_id", and the activity is started
     * for a result with request code 3217.
     */
    private void openPremiumPurchase(AlertDialog.Builder builder, DialogInterface dialogInterface, int i10) {
        if (AppUtils.isNetworkConnected(builder.getContext(), true, null)) {
            Intent intent = new Intent(builder.getContext(), PremiumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("in_app_purchase_id", "com.ma.chefchili.premium");
            intent.putExtras(bundle);
            startActivityForResult(intent, 3217);
        }
    }

    /**
     * Counts every start of this screen and shows the premium offer only to non-premium users, and
     * only once both more than a day has passed and at least three starts have been counted. For
     * example, the first start at time T stores T; if the third start happens at T+25h the dialog
     * shows, but if it happens at T+2h nothing shows and counting just continues.
     */
    private void checkPremiumPrompt() {
        int count = prefs.getInt("benefits_click_count", 0);
        int newCount = count + 1;
        prefsEditor.putInt("benefits_click_count", newCount).apply();
        // -1 means no start time has been recorded yet.
        long lastDate = prefs.getLong("benefits_initial_time_log", -1L);

        if (lastDate == -1L) {
            prefsEditor.putLong("benefits_initial_time_log", System.currentTimeMillis()).apply();
        } else if (System.currentTimeMillis() - lastDate > 86400000L
                && newCount >= 3 && !GlobalApplication.isPremium(prefs)) {
            // more than a day since the first logged visit and at least three visits

            AlertDialog.Builder builder = new AlertDialog.Builder(BenefitsActivity.this);
            builder.setMessage(R.string.benefits_premium_msg);
            builder.setTitle(R.string.title_for_lifetime_relationship_premium);
            builder.setPositiveButton(R.string.go_premium_alert_txt,
                    (dialogInterface, i10) -> openPremiumPurchase(builder, dialogInterface, i10));

            builder.show();
            // Resetting both values means the offer needs another full day and three more starts
            // before it appears again.
            prefsEditor.putInt("benefits_click_count", 0)
                    .putLong("benefits_initial_time_log", System.currentTimeMillis())
                    .apply();
        }
    }

    /**
     * Requires the intent to carry extras; with none, getExtras returns null and the next lines
     * throw a NullPointerException.
     */
    private void initContent() {
        extras = getIntent().getExtras();
        prefs = getPrefs(this);
        prefsEditor = prefs.edit();

        String baseName = extras.getString("baseIngredientName");
        baseIngredientId = extras.getInt("baseingredientid");

        String titlePrefix = getString(R.string.sub_title_benefits) + " - ";
        setupToolbarLimitedMarquee(titlePrefix + AppUtils.toTitleCase(baseName), true, null, this.binding.toolbar);

        if (!GlobalApplication.isAdFree(prefs)) {
            // A failure here is printed and ignored so the tips still load.
            try { initAdContainer(); } catch (Exception e) { e.printStackTrace(); }
        }

        layoutManager = new LinearLayoutManager(this);
        this.binding.benefitsList.setLayoutManager(layoutManager);

        tipsTask = new LoadTipsTask();
        tipsTask.execute();
    }

    /**
     * Returns true when the activity was redirected and finished, so onCreate must stop before
     * touching the layout.
     */
    private boolean checkAccessOrFinish() {
        AppSession.installCrashHandler();
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkAccessOrFinish()) {
            return;
        }

        initBinding();
        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipsTask != null && !tipsTask.isCancelled()) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no adapter or
            // toast reaches a destroyed activity.
            tipsTask.cancel(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkPremiumPrompt();
    }

    private class LoadTipsTask extends AsyncTask<Void, Void, ArrayList<TextPair>> {

        @Override
        protected ArrayList<TextPair> doInBackground(Void... arg0) {
            return DatabaseManager.getInstance(BenefitsActivity.this).getBenefitsTips(baseIngredientId);
        }

        @Override
        protected void onPostExecute(ArrayList<TextPair> result) {
            super.onPostExecute(result);
            // A null or empty result shows a toast and closes the screen, and the view counter is
            // not incremented.
            if (result != null && result.size() > 0) {
                binding.benefitsList.setAdapter(new BenefitsAdapter(result, BenefitsActivity.this));

                if (!GlobalApplication.isPremium(prefs)) {
                    // Remaining views are computed as if this view were already counted: a stored
                    // 3 gives 10 - 4 = 6, and a stored 9 gives 0, which shows the no-chances
                    // toast.
                    int usesLeft = 10 - (prefs.getInt("view_tips_daily_use_value", 0) + 1);
                    if (usesLeft == 0) {
                        AppUtils.showLongToastRes(BenefitsActivity.this, R.string.no_more_chances_left);
                    } else {
                        AppUtils.showLongToast(BenefitsActivity.this,
                                usesLeft + getString(R.string.tips_free_chances_left_msg));
                    }
                }

                // Incremented after the toast for premium users too, re-reading the stored value
                // instead of reusing the one above.
                prefsEditor.putInt("view_tips_daily_use_value",
                        prefs.getInt("view_tips_daily_use_value", 0) + 1).apply();

            } else {
                AppUtils.showLongToastRes(BenefitsActivity.this, R.string.no_tips_found_for_this_ingredient);
                finish();
            }
        }
    }
}
