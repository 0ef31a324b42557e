// Stand-in for com.google.android.gms.ads.AdLoader of the Google Mobile Ads SDK (AdMob), an ad
// service that can't be reached here: native ad loads get no ad and tell the listener so (no
// fill) on the main looper as the SDK would.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads native ads. None is ever delivered to the native ad listener. */
public class AdLoader {
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    /** Asks for up to maxNumberOfAds ads; one "no fill" report follows on the main looper. */
    public void loadAds(AdRequest request, int maxNumberOfAds) {
        loading = true;
        AdRequest.reportNoFill(() -> {
            loading = false;
            return adListener;
        });
    }

    /** Builds an AdLoader for one ad unit. */
    public static class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        /**
         * The listener is dropped; the library would call it with each loaded ad.
         */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
