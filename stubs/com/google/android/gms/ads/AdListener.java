// Stand-in for com.google.android.gms.ads.AdListener of the Google Mobile Ads SDK (AdMob), an ad
// service that can't be reached here. The README lists the stand-ins.
package com.google.android.gms.ads;

/**
 * Receives ad events. Every method does nothing unless overridden; the stand-in ads only ever
 * report a failed load (no fill).
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    /** @deprecated use {@link #onAdFailedToLoad(LoadAdError)}; both are called. */
    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
