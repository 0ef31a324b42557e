// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd of the Google Mobile Ads SDK
// (AdMob), an ad service that can't be reached here: no native ad is ever served, so none exists.
package com.google.android.gms.ads.formats;

/** A native ad's assets. */
public abstract class UnifiedNativeAd {

    /** Told when AdLoader delivers a native ad. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
