/*
 * Binds the sync review layout, which declares no data variables, onto UserListBinding.
 * mapBindings fills a 6-slot array, with slot 0 holding the root and slots 1 to 5 coming from the
 * id table. The private constructor passes the slots to UserListBinding, which stores the root as
 * rootLayout. Only after that constructor returns can rootLayout have its tag cleared; the binding
 * is then registered on the root and marked dirty for its first executeBindings.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class SyncReviewBinding extends UserListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sync_progress_layout, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.userRecycler, 3);
        sViewsWithIds.put(R.id.no_review, 4);
        sViewsWithIds.put(R.id.adView, 5);
    }

    /**
     * Begins at -1, so hasPendingBindings is true even before invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public SyncReviewBinding(DataBindingComponent bindingComponent,
                             View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SyncReviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed as rootLayout and slot 1 as syncProgressLayout. The
        // inherited rootLayout field is therefore the root view itself.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ProgressBar) bindings[2]
                , (android.widget.RelativeLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                );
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
        // With no bound expressions, this only resets the flag to 0.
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
