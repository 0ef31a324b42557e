package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class WebPageBindingBase extends ViewDataBinding {

    // views with ids
    public final TextView textCopyright;
    public final WebView webView;

    /**
     * Parameters are alphabetical by name, and a subclass must pass the views at these positions,
     * as WebPageBinding does with slots 4, 3, 1 and 2.
     */
    protected WebPageBindingBase(Object bindingComponent, View root, int localFieldCount
            , LinearLayout adView, TextView textCopyright, TextView toolbarTitle, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.textCopyright = textCopyright;
        this.webView = webView;
    }
}
