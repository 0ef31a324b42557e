/*
 * Concrete binding for the recipe list layout, which has no variables or expressions. The static
 * table gives 22 view IDs slots 1 to 22; mapBindings fills a 23-slot array whose slot 0 is the
 * root DrawerLayout. The private constructor casts each slot into the parent's positional
 * parameters, so the root becomes the drawerLayout field directly, with no separate root field.
 * After construction it tags the root and marks itself dirty. A synchronized long flag is the only
 * state: invalidateAll sets it, executeBindings resets it, and hasPendingBindings tests it.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class RecipeListBindingImpl extends RecipeListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Numbering starts at 1 because slot 0 holds the root; each number must match the index
        // read in the private constructor.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        // Slot 3 is passed as the rewardedVideoLayout argument, and slot 4 below as marqueeText.
        sViewsWithIds.put(R.id.rewarded_video_label, 3);
        sViewsWithIds.put(R.id.marquee_text_video, 4);
        sViewsWithIds.put(R.id.watch_video_button, 5);
        sViewsWithIds.put(R.id.sync_progress_layout, 6);
        sViewsWithIds.put(R.id.progress_bar1, 7);
        sViewsWithIds.put(R.id.data_layout, 8);
        sViewsWithIds.put(R.id.recycler_view, 9);
        sViewsWithIds.put(R.id.transparent_layout, 10);
        sViewsWithIds.put(R.id.sorting_layout, 11);
        sViewsWithIds.put(R.id.sorting_by_group, 12);
        sViewsWithIds.put(R.id.popularity_radio_button, 13);
        sViewsWithIds.put(R.id.calorie_radio_button, 14);
        sViewsWithIds.put(R.id.alphabet_radio_button, 15);
        sViewsWithIds.put(R.id.sorting_order_group, 16);
        sViewsWithIds.put(R.id.ascending_radio_button, 17);
        sViewsWithIds.put(R.id.descending_radio_button, 18);
        sViewsWithIds.put(R.id.sorting_button, 19);
        sViewsWithIds.put(R.id.progress_bar, 20);
        sViewsWithIds.put(R.id.adView, 21);
        // Slot 22 becomes the navigationView argument.
        sViewsWithIds.put(R.id.nv, 22);
    }

    /**
     * -1 is nonzero, so the binding reports pending work before invalidateAll has run.
     */
    private long dirtyFlags = -1;
    public RecipeListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 23 is the root slot plus the 22 registered IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private RecipeListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields; the first argument, bindings[0], is the root, which the
        // parent stores as drawerLayout.
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.navigation.NavigationView) bindings[22]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[19]
            , (android.widget.RadioGroup) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.RadioGroup) bindings[16]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[5]
            );
        // Because the root is the DrawerLayout, the tag is cleared through that field; setRootTag
        // then attaches this binding to the root view.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        // Cleared under the lock that invalidateAll uses.
        synchronized(this) {
                this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // True from construction, and after each invalidateAll, until executeBindings runs.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Sets the flag to 1 while holding the lock, then calls requestRebind() after releasing it.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // Outside the synchronized block, so the monitor is not held while the rebind request
        // runs.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so there is nothing to set.
        return true;
    }

    /**
     * Nothing observable is registered, so a change never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
