/*
 * Concrete binding for the recipe-contribution layout, which declares no variables or expressions.
 * A static table maps each view ID to a slot number. The public constructor has mapBindings fill
 * an array of 52 slots, slot 0 for the root and 1 to 51 for the IDs. The private constructor then
 * casts each slot into the parent's positional parameters, keeps the root RelativeLayout, tags the
 * root with this binding and marks it dirty. The dirty flag is the only mutable state:
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings reads it, all under the
 * same lock.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class ContributeRecipeBindingImpl extends ContributeRecipeBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view resource ID to its slot in the bindings array; slot numbers here must match the
     * indices the private constructor reads.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is left for the root, so numbering starts at 1. For example, R.id.action_time
        // goes to slot 36, and bindings[36] is the first view argument, actionTime.
        sViewsWithIds.put(R.id.top_layout, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.ll1, 3);
        sViewsWithIds.put(R.id.contribute_image, 4);
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.container2, 6);
        sViewsWithIds.put(R.id.recipe_name, 7);
        sViewsWithIds.put(R.id.servings, 8);
        sViewsWithIds.put(R.id.cooking_time, 9);
        sViewsWithIds.put(R.id.ll2, 10);
        sViewsWithIds.put(R.id.ll_ingredient, 11);
        sViewsWithIds.put(R.id.button_ingredient, 12);
        sViewsWithIds.put(R.id.underline_ingredient, 13);
        sViewsWithIds.put(R.id.ll_preparation, 14);
        sViewsWithIds.put(R.id.button_preparation, 15);
        sViewsWithIds.put(R.id.edit_preparation_view, 16);
        sViewsWithIds.put(R.id.underline_preparation, 17);
        sViewsWithIds.put(R.id.rl_swipe, 18);
        sViewsWithIds.put(R.id.ingredients_layout, 19);
        sViewsWithIds.put(R.id.ingredient_name, 20);
        sViewsWithIds.put(R.id.ingredient_quantity, 21);
        sViewsWithIds.put(R.id.ingredient_unit, 22);
        sViewsWithIds.put(R.id.add_ingredient_button, 23);
        sViewsWithIds.put(R.id.list_ingredients, 24);
        sViewsWithIds.put(R.id.method_layout, 25);
        sViewsWithIds.put(R.id.preparation_view_type, 26);
        sViewsWithIds.put(R.id.preparation_smart_edit_selector, 27);
        sViewsWithIds.put(R.id.preparation_smart_edit_txt, 28);
        sViewsWithIds.put(R.id.preparation_smart_edit_msg, 29);
        sViewsWithIds.put(R.id.preparation_own_edit_selector, 30);
        sViewsWithIds.put(R.id.preparation_own_edit_txt, 31);
        sViewsWithIds.put(R.id.preparation_own_edit_msg, 32);
        sViewsWithIds.put(R.id.preparation_smart_edit_layout, 33);
        sViewsWithIds.put(R.id.contributed_ingredients, 34);
        sViewsWithIds.put(R.id.ingredient_actions, 35);
        sViewsWithIds.put(R.id.action_time, 36);
        sViewsWithIds.put(R.id.add_preparation_step_button, 37);
        sViewsWithIds.put(R.id.list_method, 38);
        sViewsWithIds.put(R.id.preparation_own_edit_layout, 39);
        sViewsWithIds.put(R.id.edit_own_preparation, 40);
        sViewsWithIds.put(R.id.add_own_preparation_step_button, 41);
        sViewsWithIds.put(R.id.list_own_method, 42);
        sViewsWithIds.put(R.id.ll_select_video, 43);
        sViewsWithIds.put(R.id.select_preparation_video, 44);
        sViewsWithIds.put(R.id.preparation_video_play, 45);
        sViewsWithIds.put(R.id.bottom_rl, 46);
        sViewsWithIds.put(R.id.divider, 47);
        sViewsWithIds.put(R.id.contribute_button, 48);
        sViewsWithIds.put(R.id.continue_button, 49);
        sViewsWithIds.put(R.id.adView, 50);
        sViewsWithIds.put(R.id.progress, 51);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Starts at -1, so it is nonzero and counts as dirty before invalidateAll runs.
     */
    private long dirtyFlags = -1;
    public ContributeRecipeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The slot count 52 is the root's slot 0 plus the 51 ID slots registered above; a new ID
        // needs both a new entry and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }
    private ContributeRecipeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing observable is bound; the casts follow the parent
        // constructor's parameter list in order, not slot order.
        super(bindingComponent, root, 0
            , (cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView) bindings[36]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[41]
            , (android.widget.Button) bindings[37]
            , (android.widget.RelativeLayout) bindings[46]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.Button) bindings[49]
            , (android.widget.Button) bindings[48]
            , (android.widget.ImageView) bindings[4]
            , (cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView) bindings[34]
            , (android.widget.EditText) bindings[9]
            , (android.widget.RelativeLayout) bindings[47]
            , (android.widget.EditText) bindings[40]
            , (android.widget.ImageView) bindings[16]
            , (cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView) bindings[35]
            , (cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView) bindings[20]
            , (cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView) bindings[21]
            , (cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView) bindings[22]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ListView) bindings[24]
            , (cc.seltavik.com.chefchili.utils.dragndroplist.DragNDropListView) bindings[38]
            , (cc.seltavik.com.chefchili.utils.dragndroplist.DragNDropListView) bindings[42]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[43]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.TextView) bindings[32]
            , (androidx.cardview.widget.CardView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.TextView) bindings[29]
            , (androidx.cardview.widget.CardView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.ProgressBar) bindings[51]
            , (android.widget.EditText) bindings[7]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ScrollView) bindings[5]
            , (android.widget.ImageView) bindings[44]
            , (cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[17]
            );
        // Slot 0 is the layout root, which is why it gets no entry in sViewsWithIds.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Associates this binding with the root view, so DataBindingUtil.getBinding(root) can
        // return it later.
        setRootTag(root);
        // Ensures the first frame sees a pending binding and schedules it.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        // Resetting under the same lock as invalidateAll keeps the flag consistent between threads.
        synchronized(this) {
                this.dirtyFlags = 0;
        }
    }
    /**
     * Reports true from construction, and after each invalidateAll, until executeBindings has
     * cleared the flag.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Sets the flag to 1 under the lock, then calls requestRebind() outside it.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // Called after the lock is released, so any code it reaches runs without holding this
        // binding's monitor.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so there is nothing to set.
        return true;
    }

    /**
     * No observable fields are registered, so no field change can require a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
