/*
 * Connects the shopping list layout's views to the fields of ShoppingListBindingBase through data
 * binding. The static table gives each view id a slot number. The public constructor has
 * mapBindings fill a 16-entry array from the inflated root, and the private constructor casts each
 * slot into the base constructor's parameters. The layout has no variables or observed fields, so
 * the dirty flag only records that a rebind is pending between invalidateAll and executeBindings.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

/**
 * Binding for the shopping list layout. It keeps no root field of its own and uses the base's
 * rootLayout, which is assigned from slot 0.
 */
public class ActivityShoppingBinding extends ShoppingListBindingBase {
    /**
     * null because the layout has no included layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray viewIdMap;

    /**
     * Starts at -1, so a binding counts as pending even before invalidateAll runs. It is only read
     * and written under this object's lock.
     */
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        // Fifteen mapped views plus the root give the count of 16. pb_shopping_list fills slot 1,
        // which becomes progressBar.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.pb_shopping_list, 1);
        viewIdMap.put(R.id.navigation_layout, 2);
        viewIdMap.put(R.id.ll_by_recipe, 3);
        viewIdMap.put(R.id.tv_by_recipe, 4);
        viewIdMap.put(R.id.view_by_recipe, 5);
        viewIdMap.put(R.id.ll_by_ingredients, 6);
        viewIdMap.put(R.id.tv_by_ingredients, 7);
        viewIdMap.put(R.id.view_by_ingredients, 8);
        viewIdMap.put(R.id.expandable_shopping_list, 9);
        viewIdMap.put(R.id.no_items_layout, 10);
        viewIdMap.put(R.id.no_items, 11);
        viewIdMap.put(R.id.no_items_text_view, 12);
        viewIdMap.put(R.id.rr_as_required, 13);
        viewIdMap.put(R.id.tv_as_required, 14);
        viewIdMap.put(R.id.adView, 15);
    }

    public ActivityShoppingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 16 must stay at the highest slot plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, viewIdMap));
    }

    /**
     * Each cast must match the view's actual type in the layout. A mismatch throws
     * ClassCastException while the binding is being built.
     */
    private ActivityShoppingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0], the root, is passed as the rootLayout argument, so the layout root must be
        // a RelativeLayout.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[15], (ExpandableListView) bindings[9]
                , (LinearLayout) bindings[6],(LinearLayout) bindings[3]
                , (RelativeLayout) bindings[0], (LinearLayout) bindings[2], (ImageView) bindings[11]
                , (RelativeLayout) bindings[10],(TextView) bindings[12]
                , (ProgressBar) bindings[1], (RelativeLayout) bindings[13], (TextView) bindings[14]
                , (TextView) bindings[7], (TextView) bindings[4], (View) bindings[8], (View) bindings[5]);
        // Works only because the base constructor has already assigned rootLayout from
        // bindings[0].
        rootLayout.setTag(null);

        // Stores this binding as the root view's tag, so the binding can be found again from the
        // view.
        setRootTag(root);
        invalidateAll();
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions need evaluating, so a rebind only clears the pending flag.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        // Any nonzero value marks the binding pending, and requestRebind then schedules
        // executeBindings to clear it.
        synchronized (this) {
            dirtyFlags = 1;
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
        // Nothing observable is registered, so a field change never asks for a rebind.
        return false;
    }
}
