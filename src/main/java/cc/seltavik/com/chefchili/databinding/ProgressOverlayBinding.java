/*
 * Declares the abstract base for a progress layout binding. It passes its first three arguments to
 * ViewDataBinding and exposes the given ProgressBar as a public final field.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressOverlayBinding extends ViewDataBinding {
    // views
    public final android.widget.ProgressBar progressBar;

    protected ProgressOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ProgressBar progressBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }

}
