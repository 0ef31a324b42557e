/*
 * Binds the plan list layout, which declares no data variables, onto ListBindingBase. mapBindings
 * fills a 7-slot array, with slot 0 holding the root and slots 1 to 6 coming from the id table.
 * Six slots go to the superclass constructor, and the root slot is kept privately as layoutRoot.
 * After the root's tag is cleared and the binding is registered on it, a dirty flag drives the
 * invalidate, pending and execute cycle; executeBindings only resets that flag.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class PlanListBinding extends ListBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers here index the array given to the private constructor. That constructor hands
     * them to the superclass out of numeric order (6, 4, 3, 5, 2, 1).
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.plan_list_view, 2);
        sViewsWithIds.put(R.id.no_items_layout, 3);
        sViewsWithIds.put(R.id.no_items, 4);
        sViewsWithIds.put(R.id.no_items_text_view, 5);
        sViewsWithIds.put(R.id.adView, 6);
    }
    // views
    private final android.widget.RelativeLayout layoutRoot;

    /**
     * Begins at -1, so hasPendingBindings is true until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public PlanListBinding(DataBindingComponent bindingComponent,
                           View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PlanListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (android.widget.TextView) bindings[1]
                );
        // Slot 0 is the root, so layoutRoot and root are the same view. Its tag is therefore
        // cleared before setRootTag records the binding on it.
        this.layoutRoot = (android.widget.RelativeLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0 under the lock, then requests a rebind outside it.
     */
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
        // Nothing is bound, so this only resets the flag to 0.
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
