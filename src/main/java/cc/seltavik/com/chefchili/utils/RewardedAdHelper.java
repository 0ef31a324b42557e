/*
 * Keeps one rewarded ad loaded in a lazily created singleton and shows it on request, calling back
 * when the user earns the reward. adState acts as a small state machine: loadAd sets it to
 * SETUP_ERROR while a request is in flight, and the load callbacks move it to AD_LOADED or to
 * AD_FAILED once retries run out. showRewardedAd dispatches on checkAdState: while loading it
 * shows a dialog and re-checks after 2.5 s through checkAndShow, when loaded it calls showAd, and
 * when failed it shows a toast and starts a fresh load. Closing a shown ad, or failing to show it,
 * starts the next load, and NetworkResultListener triggers reloadAd when connectivity returns
 * after a failure.
 */
package cc.seltavik.com.chefchili.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.DoneCallback;

import com.seltavik.cc.street_food.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdHelper {
    /**
     * Only the context of the first getInstance call reaches the constructor, NetworkMonitor and
     * NetworkResultListener; later calls use their own context only inside the methods they call.
     */
    private static RewardedAdHelper instance;
    /**
     * Counts load failures for the retry limit; it is reset only by the constructor and after an
     * ad is closed, not by reloadAd.
     */
    private int failedAttempts = 0;
    private RewardedAd rewardedAd = null;
    private ProgressDialog progressDialog = null;

    /**
     * SETUP_ERROR also means "load still in flight", because loadAd sets it before every request;
     * RetryLoadRunnable compares against the literal 2, so AD_FAILED must keep that value.
     */
    private int adState = SETUP_ERROR;

    private static final int SETUP_ERROR = 0;
    private static final int AD_LOADED   = 1;
    private static final int AD_FAILED   = 2;

    // Private constructor (singleton)
    private RewardedAdHelper(Context context) {
        failedAttempts = 0;
        loadAd(context, true);

        // Monitor network status to retry loading
        new NetworkMonitor(context, new NetworkResultListener(this, context));
    }

    // Public accessor to get the single instance
    public static synchronized RewardedAdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RewardedAdHelper(context);
        }
        return instance;
    }

    // Checks and updates ad readiness state
    final int checkAdState() {
        // The state is only ever raised here, never lowered; only loadAd and the failure callback
        // change it otherwise.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            adState = AD_LOADED;
        }
        return adState;
    }

    private void checkAndShow(Activity act, ProgressDialog pd, DoneCallback onRecipeShared) {
        // Called 2.5 s after showRewardedAd opened pd; a state still at SETUP_ERROR means the load
        // has not finished yet, so only a toast is shown and no new load is started.
        if (!act.isFinishing() && pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        switch (checkAdState()) {
            case SETUP_ERROR:
                if (!act.isFinishing()) {
                    AppUtils.showLongToastRes(act, R.string.cant_load_add_now_msg);
                }
                break;
            case AD_LOADED:
                if (!act.isFinishing()) showAd(act, onRecipeShared);
                break;
            case AD_FAILED:
                System.out.println("RewardedAdsManager not loaded");
                if (!act.isFinishing()) {
                    AppUtils.showLongToastRes(act, R.string.cant_load_add_now_msg);
                }
                reloadAd(act);
                break;
            default:
                break;
        }
    }

    private void loadAd(Context context, boolean retry) {
        // Skip loading ads for premium users
        if (GlobalApplication.isNoDailyLimitPremium(GlobalApplication.getPrefs(context))) {
            return;
        }

        adState = SETUP_ERROR;
        AdRequest.Builder builder = new AdRequest.Builder();

        // Apply non-personalized ad setting if user opted out of personalization
        if (GlobalApplication.getPrefs(context).getBoolean("is_ad_non_personalized", false)) {
            Bundle extras = new Bundle();
            // AdMob reads the npa extra set to "1" as a request for non-personalized ads.
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        // Hooks for targeting, content rating, COPPA, etc. (currently empty)
        applyTargeting(builder);
        applyCoppaSettings(builder);
        applyDebugSettings(builder);
        applyContentMapping(builder);
        applyPersonalization(builder, true);

        AdRequest adRequest = builder.build();
        // The ad unit id comes from a string resource, so each build flavor can supply its own.
        String videoAdId = context.getString(R.string.admob_video_id);

        RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // Only this callback stores the ad; until it runs, rewardedAd stays null and
                // checkAdState cannot report AD_LOADED.
                adState = AD_LOADED;
                rewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                rewardedAd = null;
                failedAttempts++;
                // With retry set and a counter at 0, failures 1 to 3 each start another load at
                // once, with no delay, and the fourth sets AD_FAILED; a request made with retry
                // false sets AD_FAILED on its first failure.
                if (retry && failedAttempts <= 3) {
                    System.out.println("RewardedAdsManager ads failed, reload attempt:" + failedAttempts);
                    loadAd(context, retry);
                } else {
                    adState = AD_FAILED;
                    System.out.println("RewardedAdsManager ads failed");
                }
            }
        };

        RewardedAd.load(context, videoAdId, adRequest, loadCallback);
    }


    /**
     * The dialog is kept in a field so the show callbacks can dismiss it once the ad opens or
     * fails.
     */
    private void showAd(Context context, DoneCallback onRecipeShared) {
        // Show loading indicator
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loadingMsgForVideo));
        progressDialog.show();

        RewardedAdCallback showCallback = new RewardedAdCallback() {
            @Override //onUserEarnedReward: Called when the user has earned the reward.
            public void onUserEarnedReward(RewardItem rewardItem) {
                // The caller's callback runs only when a reward is earned; closing the ad early
                // gives no callback.
                if (onRecipeShared != null) {
                    onRecipeShared.onDone();
                }
            }

            @Override // onRewardedAdClosed: Called when the ad is closed.
            public void onRewardedAdClosed() {
                // After a close, the counter is reset so the next ad gets the full three retries.
                if (rewardedAd == null || !rewardedAd.isLoaded()) {
                    rewardedAd = null;
                    failedAttempts = 0;
                    loadAd(context, true);
                }
            }

            @Override //onRewardedAdOpened: Called when the rewarded ad has been opened.
            public void onRewardedAdOpened() {
                // Ad opened — dismiss loading indicator
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override // onRewardedAdFailedToShow: Called when the rewarded ad fails to show for the current user.
            public void onRewardedAdFailedToShow(int errorCode) {
                System.out.println("RewardedAdsManager ads onRewardedAdFailedToShow");
                // Dismiss loading and reload
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // This reload makes one attempt only, and the toast below is shown whether or not
                // a reload starts.
                if (rewardedAd == null || !rewardedAd.isLoaded()) {
                    rewardedAd = null;
                    loadAd(context, false);
                    System.out.println("RewardedAdsManager ads rewardedAdPrimary fail");
                }
                AppUtils.showLongToastRes(context, R.string.cant_load_add_now_msg);

                // The error-code constants come from RewardedAdCallback; the switch only logs and
                // changes no state.
                switch (errorCode){
                    case ERROR_CODE_INTERNAL_ERROR:
                        System.out.println("RewardedAdsManager ads something happened in internally");
                        break;
                    case ERROR_CODE_APP_NOT_FOREGROUND:
                        System.out.println("RewardedAdsManager" +" onRewardedAdFailedToShow adsERROR_CODE_APP_NOT_FOREGROUND");
                        break;
                    case ERROR_CODE_AD_REUSED:
                        System.out.println("RewardedAdsManager"+" onRewardedAdFailedToShow ERROR_CODE_AD_REUSED ");
                        break;
                    case ERROR_CODE_NOT_READY:
                        System.out.println("RewardedAdsManager"+" onRewardedAdFailedToShow ERROR_CODE_NOT_READY");
                        break;
                    default:
                        System.out.println("RewardedAdsManager"+" onRewardedAdFailedToShow :"+errorCode);
                        break;
                }

            }
        };

        // show needs an Activity, so context is cast; every caller in this class passes the
        // Activity it received.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.show((Activity) context, showCallback);
        } else {
            // Fallback: show error and retry loading (single-shot, not recursive)
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showLongToast(context, context.getString(R.string.cant_load_add_now_msg));

            // Clearing the ad first makes sure the single load attempt replaces it.
            rewardedAd = null;
            loadAd(context, false);
        }
    }

    public void showRewardedAd(Activity act, DoneCallback onRecipeShared) {
        switch (checkAdState()) {
            case SETUP_ERROR:
                // This dialog is local and separate from the progressDialog field; only
                // checkAndShow dismisses it.
                ProgressDialog pd = new ProgressDialog(act);
                pd.setMessage(act.getString(R.string.loadingMsgForVideo));
                pd.show();
                // Handler() with no argument binds to the calling thread's Looper, so this method
                // must be called from a thread that has one, such as the UI thread.
                new Handler().postDelayed(() -> checkAndShow(act, pd, onRecipeShared), 2500);
                break;
            case AD_LOADED:
                if (!act.isFinishing()) showAd(act, onRecipeShared);
                break;
            case AD_FAILED:
                System.out.println("RewardedAdsManager not loaded");
                if (!act.isFinishing()) {
                    AppUtils.showLongToastRes(act, R.string.cant_load_add_now_msg);
                }
                reloadAd(act);
                break;
            default:
                break;
        }
    }

    public void reloadAd(Context context) {
        try {
            // An ad that is already loaded is kept, so repeated calls from the network listener do
            // not discard it.
            if (rewardedAd == null || !rewardedAd.isLoaded()) {
                rewardedAd = null;
                loadAd(context, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyTargeting(AdRequest.Builder builder) {}

    private void applyContentMapping(AdRequest.Builder builder) {}

    private void applyCoppaSettings(AdRequest.Builder builder) {}

    private void applyDebugSettings(AdRequest.Builder builder) {}

    private void applyPersonalization(AdRequest.Builder builder, boolean isPersonalized) {}
}
