/*
 * Binds a layout that holds a single progress bar inside a RelativeLayout root, with no data
 * variables. mapBindings fills a 2-slot array: slot 1 goes to ProgressOverlayBinding as
 * progressBar, and slot 0, the root, is kept as layoutRoot. The constructor clears the root's tag,
 * registers the binding on the root and calls invalidateAll. The dirty flag then moves from 1 to 0
 * when executeBindings runs.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class ProgressLayoutBinding extends ProgressOverlayBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 1);
    }
    // views
    private final android.widget.RelativeLayout layoutRoot;

    private long mDirtyFlags = -1L;

    public ProgressLayoutBinding(DataBindingComponent bindingComponent,
                                 View root) {
        // Size 2 covers the root in slot 0 and R.id.progressBar in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ProgressLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ProgressBar) bindings[1]
                );
        this.layoutRoot = (android.widget.RelativeLayout) bindings[0];
        // layoutRoot is the root view from slot 0, so clearing its tag here comes before
        // setRootTag stores the binding.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so there is nothing to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
