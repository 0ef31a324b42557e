// Stand-in for com.google.ads.consent.DebugGeography of the Google Mobile Ads Consent SDK, an ad
// service that can't be reached here.
package com.google.ads.consent;

/** A location to report in place of the real one, for testing. */
public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED,
    DEBUG_GEOGRAPHY_EEA,
    DEBUG_GEOGRAPHY_NOT_EEA
}
