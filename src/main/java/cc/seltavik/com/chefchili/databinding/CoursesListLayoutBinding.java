/*
 * Lets code reach the six views of an inflated layout as typed fields. The public constructor has
 * mapBindings gather the root and the views listed in sViewsWithIds into one array, and the
 * private constructor casts each slot to its field. The layout binds no expressions or observed
 * fields, so the dirty-flag methods only track whether a rebind pass is still pending.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.seltavik.cc.street_food.R;

/**
 * Binding for the courses list layout: a drawer around a toolbar, a background image and the
 * grid of courses.
 */
public class CoursesListLayoutBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; these slot numbers must match the
     * indexes cast in the private constructor, or a field gets the wrong view or the cast fails.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.bg, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
        sViewsWithIds.put(R.id.nv, 5);
    }

    // views
    public final DrawerLayout drawerLayout;
    public final Toolbar toolbar;
    public final ImageView backgroundImage;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final NavigationView navigationView;

    /**
     * Starts with every bit set, so the binding counts as pending from creation until the first
     * executeBindings pass sets it to zero.
     */
    private long mDirtyFlags = -1L;

    public CoursesListLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 6 slots: the root in slot 0 plus the ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CoursesListLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields, so nothing is observed and onFieldChange never has work to do.
        super(bindingComponent, root, 0);
        this.drawerLayout = (DrawerLayout) bindings[0];
        this.toolbar = (Toolbar) bindings[1];
        this.backgroundImage = (ImageView) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        this.progressBar = (ProgressBar) bindings[4];
        this.navigationView = (NavigationView) bindings[5];
        // Clears the tag on the root view, which is bindings[0], before setRootTag attaches this
        // binding to it.
        this.drawerLayout.setTag(null);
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
        return false;
    }
}
