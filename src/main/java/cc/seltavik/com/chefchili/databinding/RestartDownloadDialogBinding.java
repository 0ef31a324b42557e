/*
 * Gives typed access to the four views of the retry dialog and its root. mapBindings gathers the
 * views into an array by the slots in sViewsWithIds, and the private constructor casts each slot.
 * There are no expressions, variables or observed fields, so invalidateAll, hasPendingBindings and
 * executeBindings only set, read and clear the dirty flag.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

/**
 * Binding for the dialog that offers to retry a failed image-package download.
 */
public class RestartDownloadDialogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 4 must match the indexes cast in the private constructor; slot 0 holds the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alert_title, 1);
        sViewsWithIds.put(R.id.alert_msg, 2);
        sViewsWithIds.put(R.id.alert_not_now_button, 3);
        sViewsWithIds.put(R.id.alert_get_button, 4);
    }

    // views
    public final TextView alertTitle;
    public final TextView alertMsg;
    public final Button alertNotNowButton;
    public final Button alertGetButton;
    /**
     * Kept private; callers can reach the same view through getRoot().
     */
    private final LinearLayout rootLayout;

    /**
     * -1 marks every bit dirty, so hasPendingBindings reports true until the first executeBindings
     * pass.
     */
    private long mDirtyFlags = -1L;

    public RestartDownloadDialogBinding(DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root in slot 0 plus the ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private RestartDownloadDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.alertTitle = (TextView) bindings[1];
        this.alertMsg = (TextView) bindings[2];
        this.alertNotNowButton = (Button) bindings[3];
        this.alertGetButton = (Button) bindings[4];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // After the flag is set, requestRebind schedules the pass that runs executeBindings and
        // clears the flag again.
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
        // Nothing is bound from expressions, so a pass only clears the flag.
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
