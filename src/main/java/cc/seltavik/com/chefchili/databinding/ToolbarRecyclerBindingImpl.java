/*
 * Data binding class for a toolbar-over-list layout. It casts each mapped view into the fields of
 * ToolbarRecyclerBinding. sViewsWithIds gives each view id a slot number that indexes the array
 * mapBindings fills. The private constructor hands those slots to the superclass in its parameter
 * order, which differs from the slot order. Binding carries no variables, so invalidateAll and
 * executeBindings only set and clear a pending flag under this object's lock.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

/**
 * Maps 15 views. R.id.bg in slot 10 is passed as the background parameter.
 */
public class ToolbarRecyclerBindingImpl extends ToolbarRecyclerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers here must match the indices the private constructor reads. Slot 0 is reserved
     * for the root, so numbering starts at 1.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.llyout, 3);
        sViewsWithIds.put(R.id.recipe_image, 4);
        sViewsWithIds.put(R.id.recipe_name, 5);
        sViewsWithIds.put(R.id.ll2, 6);
        sViewsWithIds.put(R.id.quantity_title, 7);
        sViewsWithIds.put(R.id.dri_info_button, 8);
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.bg, 10);
        sViewsWithIds.put(R.id.progress_bar, 11);
        sViewsWithIds.put(R.id.recycler_view, 12);
        sViewsWithIds.put(R.id.divider2, 13);
        sViewsWithIds.put(R.id.textview_dri, 14);
        sViewsWithIds.put(R.id.adView, 15);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    /**
     * -1 marks the binding dirty from construction. invalidateAll sets it to 1 and executeBindings
     * sets it back to 0.
     */
    private long mDirtyFlags = -1L;

    public ToolbarRecyclerBindingImpl(DataBindingComponent bindingComponent,
                                View root) {
        // Sixteen slots: the root in slot 0 and slots 1 to 15 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ToolbarRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows ToolbarRecyclerBinding's constructor. If a parameter is added
        // there, both this list and the slot count must change together.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.ProgressBar) bindings[11]
                , (android.widget.TextView) bindings[7]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[12]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[2]
                , (androidx.appcompat.widget.Toolbar) bindings[1]
                );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears any tag on the root so that setRootTag can attach this binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind; executeBindings clears the flag when that
        // runs.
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
            // True from construction until the first executeBindings call, and again after each
            // invalidateAll.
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
        // No observable fields are registered, so a change never triggers a rebind.
        return false;
    }
}
