// Stand-in for com.google.android.gms.ads.LoadAdError of the Google Mobile Ads SDK (AdMob), an ad
// service that can't be reached here.
package com.google.android.gms.ads;

/** Why an ad request failed: an AdRequest error code and a message. */
public final class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
