// Stand-in for com.google.android.gms.ads.MobileAds of the Google Mobile Ads SDK (AdMob), an ad
// service that can't be reached here: initialisation completes at once, with no ad networks.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Entry point of the ads SDK. */
public class MobileAds {

    private MobileAds() {
    }

    /** Initialises the SDK; the listener hears it has finished once the main looper runs. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = new InitializationStatus() { };
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
        }
    }
}
