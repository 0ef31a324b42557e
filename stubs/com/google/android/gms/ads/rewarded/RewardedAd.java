// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd of the Google Mobile Ads SDK
// (AdMob), an ad service that can't be reached here: a load always succeeds, and showing the ad
// plays nothing but earns its reward, so the app's "watch a video" paths run.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/** A rewarded video ad. It can be shown once. */
public final class RewardedAd {
    private boolean loaded = true;

    private RewardedAd() {
    }

    /** Loads an ad; the callback gets it once the main looper runs, as with the SDK. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        // The context, unit id and request are ignored; unlike the SDK, a load never fails.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    /** True until the ad has been shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows the ad: it opens, the user earns the reward and the ad closes, each step on the main
     * looper. An ad shown before fails with ERROR_CODE_AD_REUSED.
     */
    public void show(Activity activity, RewardedAdCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!loaded) {
            handler.post(() -> callback.onRewardedAdFailedToShow(RewardedAdCallback.ERROR_CODE_AD_REUSED));
            return;
        }
        loaded = false;
        handler.post(() -> {
            callback.onRewardedAdOpened();
            // Always type "reward" with amount 1, not the reward the SDK sets for the ad unit.
            callback.onUserEarnedReward(new Reward("reward", 1));
            callback.onRewardedAdClosed();
        });
    }

    /** The reward a watched ad earns. */
    private static final class Reward implements RewardItem {
        private final String type;
        private final int amount;

        Reward(String type, int amount) {
            this.type = type;
            this.amount = amount;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public int getAmount() {
            return amount;
        }
    }
}
