// Stand-in for com.google.ads.mediation.admob.AdMobAdapter of the Google Mobile Ads SDK (AdMob), an
// ad service that can't be reached here. The app only names it as the key of its network extras.
package com.google.ads.mediation.admob;

/** The AdMob network adapter; its class keys the extras bundle of an ad request. */
public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
