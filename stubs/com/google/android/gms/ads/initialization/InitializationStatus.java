// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus of the Google Mobile
// Ads SDK (AdMob), an ad service that can't be reached here.
package com.google.android.gms.ads.initialization;

/** The state of the SDK after initialisation. The stand-in has no ad network adapters to report. */
public interface InitializationStatus {
}
