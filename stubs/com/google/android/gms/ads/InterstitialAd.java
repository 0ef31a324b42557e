// Stand-in for com.google.android.gms.ads.InterstitialAd of the Google Mobile Ads SDK (AdMob), an
// ad service that can't be reached here: it never loads, and tells its listener so (no fill) on
// the main looper as the SDK would.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad. It never becomes loaded, so show() has nothing to show. */
public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /** No ad is served here, so the unit is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    /** Asks for an ad; the listener hears "no fill" once the main looper runs. */
    public void loadAd(AdRequest request) {
        AdRequest.reportNoFill(() -> adListener);
    }

    /** Shows the ad if one is loaded, which never happens here. */
    public void show() {
    }
}
