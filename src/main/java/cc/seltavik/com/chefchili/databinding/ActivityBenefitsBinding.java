package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.cc.street_food.R;

/**
 * Binding for the benefits layout: a toolbar over the list of tips for one ingredient.
 */
public class ActivityBenefitsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers must match the indices cast in the constructor below.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.benefits_list, 2);
    }

    // views
    public final Toolbar toolbar;
    public final RecyclerView benefitsList;
    private final RelativeLayout rootLayout;

    /**
     * All bits set means pending from the start, before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityBenefitsBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root in slot 0 plus the ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityBenefitsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 is always the root, filled by mapBindings without an id entry.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.toolbar = (Toolbar) bindings[1];
        this.benefitsList = (RecyclerView) bindings[2];
        // Clears the plain tag on the root before setRootTag links this binding to it.
        this.rootLayout.setTag(null);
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
        // Nothing here is observed, so no field change triggers a rebind.
        return false;
    }
}
