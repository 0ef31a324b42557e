package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.seltavik.cc.street_food.R;

/**
 * Binding for the search screen: the tabs and the pager holding the search and turbo search
 * pages, above the ad panel.
 */
public class SearchLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each value is a slot index, and slot 0 holds the root RelativeLayout. Adding a view
        // means a new id here, a larger slot count in the public constructor and a matching cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_title, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
        sViewsWithIds.put(R.id.go_premium, 3);
        sViewsWithIds.put(R.id.adViewLayout, 4);
    }

    // views
    public final TabLayout tabTitle;
    public final ViewPager viewPager;
    public final TextView goPremium;
    public final LinearLayout adViewLayout;
    /**
     * Private: the root is reached through getRoot, not as a field.
     */
    private final RelativeLayout rootLayout;

    /**
     * All bits set at start, so hasPendingBindings stays true until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public SearchLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root in slot 0 plus the ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SearchLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.tabTitle = (TabLayout) bindings[1];
        this.viewPager = (ViewPager) bindings[2];
        this.goPremium = (TextView) bindings[3];
        this.adViewLayout = (LinearLayout) bindings[4];
        // Clears the root's mapping tag before setRootTag binds this object to the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first pass; nothing else ever sets the flag.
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
