// Stand-in for com.google.android.gms.ads.AdSize of the Google Mobile Ads SDK (AdMob), an ad
// service that can't be reached here.
package com.google.android.gms.ads;

import android.content.Context;

/** The size of a banner; the stand-in's banners show nothing, so no size is read. */
public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }

    /** An anchored adaptive banner of the given width. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
