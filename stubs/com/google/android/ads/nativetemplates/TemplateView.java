// Stand-in for com.google.android.ads.nativetemplates.TemplateView, the layout of Google's AdMob
// native ad templates (shipped as source, not by any registry). Native ads are an ad service that
// can't be reached here, so the view stays an empty container, usable from layout XML.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Shows a native ad's assets. No ad ever arrives, so it holds nothing. */
public class TemplateView extends FrameLayout {

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Would fill the template from the ad; the stand-in ads never deliver one. */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
