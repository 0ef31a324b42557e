/*
 * Binds the exit dialog's inflated views to an ExitDialogBinding, with no data expressions. The
 * static table gives each layout id a slot. The public constructor has mapBindings collect the
 * views into an array. The private constructor casts each slot and passes it up. After that, the
 * class only tracks whether the rebind queued at construction has run.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class ExitDialogBindingImpl extends ExitDialogBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot values must stay below 7, the array size given to mapBindings; slot 0 is the root,
        // so these ids use 1 to 6.
        sViewsWithIds.put(R.id.adViewLayout, 1);
        sViewsWithIds.put(R.id.adView, 2);
        sViewsWithIds.put(R.id.exitTitle, 3);
        sViewsWithIds.put(R.id.exitMsg, 4);
        sViewsWithIds.put(R.id.exitYes, 5);
        sViewsWithIds.put(R.id.exitLater, 6);
    }
    /**
     * Starts with every bit set, so the binding counts as pending until executeBindings first
     * clears it.
     */
    private long mDirtyFlags = -1L;

    public ExitDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ExitDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: adView's slot 2
        // goes first, and the root's slot 0 goes last as a RelativeLayout.
        super(bindingComponent, root, 0
            , (com.google.android.gms.ads.AdView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            );
        rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first rebind, which only resets the flags to 0 because executeBindings has
        // nothing to evaluate.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
          synchronized(this) {
          mDirtyFlags = 0x1L;
        }
        requestRebind();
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
