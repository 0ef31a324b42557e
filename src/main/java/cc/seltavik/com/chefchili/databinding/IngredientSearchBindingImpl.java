/*
 * Builds an IngredientSearchBinding for an inflated ingredient search layout that has no bound
 * variables or expressions. A static table gives 24 layout ids slots 1 to 24, and mapBindings
 * fills a 25-entry array with the matching views, with slot 0 holding the root. The private
 * constructor casts each slot and passes it up in the base constructor's parameter order, then
 * keeps the root itself. After that, the only state is a dirty flag recording whether the rebind
 * queued by invalidateAll has run.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class IngredientSearchBindingImpl extends IngredientSearchBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keys are resource ids and values are indices into the array mapBindings returns.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.labels1, 1);
        sViewsWithIds.put(R.id.textview1, 2);
        sViewsWithIds.put(R.id.ingredient_title_separator, 3);
        sViewsWithIds.put(R.id.txt_clear_ingredients, 4);
        sViewsWithIds.put(R.id.data1, 5);
        sViewsWithIds.put(R.id.search_ingredient_name, 6);
        sViewsWithIds.put(R.id.txt_plus, 7);
        sViewsWithIds.put(R.id.txt_minus, 8);
        sViewsWithIds.put(R.id.rl_main, 9);
        sViewsWithIds.put(R.id.data2, 10);
        sViewsWithIds.put(R.id.ll_included_ingredients, 11);
        sViewsWithIds.put(R.id.txt_added_items, 12);
        sViewsWithIds.put(R.id.ll_excluded_ingredients, 13);
        sViewsWithIds.put(R.id.txt_removed_items, 14);
        sViewsWithIds.put(R.id.seperator1, 15);
        sViewsWithIds.put(R.id.labels2, 16);
        sViewsWithIds.put(R.id.by_dietary_need, 17);
        sViewsWithIds.put(R.id.separator2, 18);
        sViewsWithIds.put(R.id.txt_clear_grid, 19);
        sViewsWithIds.put(R.id.gridView, 20);
        sViewsWithIds.put(R.id.ingredients_list_view, 21);
        sViewsWithIds.put(R.id.ll_buttons, 22);
        sViewsWithIds.put(R.id.go_simple_search, 23);
        // Slot 24 is the highest, which is why mapBindings is sized 25; adding an id means raising
        // that count and adding a matching argument.
        sViewsWithIds.put(R.id.progress, 24);
    }
    /**
     * Every bit is set at first, so hasPendingBindings reports true until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout mboundView0;

    public IngredientSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private IngredientSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Trace: id txt_clear_grid has slot 19, so bindings[19] is the twentieth argument,
        // txtClearGrid, which the base class stores as resetButton.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.Button) bindings[23]
            , (cc.seltavik.com.chefchili.utils.widget.ExpandableHeightGridView) bindings[20]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ListView) bindings[21]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ProgressBar) bindings[24]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.SearchView) bindings[6]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            );
        // Slot 0 is the root RelativeLayout; no base parameter takes it, so it is kept here.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then records this binding on the root view for
        // later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, which only sets the flag back to 0
        // because there is nothing to bind.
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

    /**
     * Returns false for every call: the local field count passed up is 0, so no observable field
     * is registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
