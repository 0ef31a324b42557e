// Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK (AdMob), an ad
// service that can't be reached here: requests are built as the app builds them, and every ad
// that uses one reports "no fill".
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** One ad request. Its targeting and network extras (e.g. AdMob's "npa") go nowhere. */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Reports on the main looper, as the SDK does, that no ad was served. The listener is read
     * when the report runs, so one set right after loadAd still hears it.
     */
    static void reportNoFill(ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = source.listener();
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Where reportNoFill finds the listener to tell. */
    interface ListenerSource {
        AdListener listener();
    }

    /** Builds an AdRequest. */
    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
