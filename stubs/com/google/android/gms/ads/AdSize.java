// Stand-in for com.google.android.gms.ads.AdSize of the Google Mobile Ads SDK (AdMob), an ad
// service that can't be reached here.
package com.google.android.gms.ads;

import android.content.Context;

/** The size of a banner, in dp. */
public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An anchored adaptive banner of the given width. Its height follows the SDK's rule of
     * about 15% of the width, kept between 50 dp and 90 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = Math.max(50, Math.min(90, Math.round(width * 0.15f)));
        return new AdSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
