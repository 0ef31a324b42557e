// Stand-in for com.google.android.gms.ads.rewarded.RewardItem of the Google Mobile Ads SDK
// (AdMob), an ad service that can't be reached here.
package com.google.android.gms.ads.rewarded;

/** What a watched rewarded ad earns: a type and an amount. */
public interface RewardItem {
    String getType();

    int getAmount();
}
