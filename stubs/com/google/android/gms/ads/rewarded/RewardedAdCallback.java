// Stand-in for com.google.android.gms.ads.rewarded.RewardedAdCallback of the Google Mobile Ads SDK
// (AdMob), an ad service that can't be reached here.
package com.google.android.gms.ads.rewarded;

/** Told what happens while a rewarded ad is shown. */
public abstract class RewardedAdCallback {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_AD_REUSED = 1;
    public static final int ERROR_CODE_NOT_READY = 2;
    public static final int ERROR_CODE_APP_NOT_FOREGROUND = 3;

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
