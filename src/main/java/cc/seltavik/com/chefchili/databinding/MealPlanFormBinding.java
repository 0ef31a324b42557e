/*
 * Binds the meal plan form layout, which declares no data variables, onto the MealEditBinding
 * fields. The public constructor runs mapBindings over the inflated root to fill a 22-slot array:
 * slot 0 holds the root and slots 1 to 21 come from the id table. The private constructor then
 * casts each slot into the parent's parameter list, clears the root's tag, registers the binding
 * on the root and marks it dirty. The dirty flag is the only state: invalidateAll sets it,
 * executeBindings clears it without touching any view, and hasPendingBindings reports it.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

/**
 * Maps 21 views plus the root. R.id.rl is in slot 1 and is passed as rl, while the rlContent
 * parameter receives the root in slot 0.
 */
public class MealPlanFormBinding extends MealEditBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. mapBindings puts a view whose id is
     * listed here at that index, so every index must be below the 22 passed to mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl, 1);
        sViewsWithIds.put(R.id.name_edit_text, 2);
        sViewsWithIds.put(R.id.sub_title_name, 3);
        sViewsWithIds.put(R.id.ll_type, 4);
        sViewsWithIds.put(R.id.breakfast, 5);
        sViewsWithIds.put(R.id.iv_breakfast, 6);
        sViewsWithIds.put(R.id.text_breakfast, 7);
        sViewsWithIds.put(R.id.lunch, 8);
        sViewsWithIds.put(R.id.iv_lunch, 9);
        sViewsWithIds.put(R.id.text_lunch, 10);
        sViewsWithIds.put(R.id.dinner, 11);
        sViewsWithIds.put(R.id.iv_dinner, 12);
        sViewsWithIds.put(R.id.text_dinner, 13);
        sViewsWithIds.put(R.id.pick_date_text, 14);
        sViewsWithIds.put(R.id.date_edit_text, 15);
        sViewsWithIds.put(R.id.pick_time_text, 16);
        sViewsWithIds.put(R.id.time_edit_text, 17);
        sViewsWithIds.put(R.id.seperator2, 18);
        sViewsWithIds.put(R.id.add_button, 19);
        sViewsWithIds.put(R.id.adView, 20);
        sViewsWithIds.put(R.id.progress, 21);
    }

    /**
     * Starts at -1 (all bits set), so a new binding reports pending bindings from the start. The
     * constructor's invalidateAll then narrows it to bit 0.
     */
    private long mDirtyFlags = -1L;

    public MealPlanFormBinding(DataBindingComponent bindingComponent,
                               View root) {
        // The 22 is slot 0 for the root plus the 21 ids in sViewsWithIds. If an id is not found in
        // the inflated layout, its slot stays null and so does the matching field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private MealPlanFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows MealEditBinding's parameter list, not slot numbers. For
        // example, slot 20 (adView) comes first, and slot 1 (R.id.rl) goes in the eleventh
        // position as rl.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.Button) bindings[19]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.TextView) bindings[15]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.EditText) bindings[2]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[16]
                , (android.widget.ProgressBar) bindings[21]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[18]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[17]
                );
        // Clears the root's tag before setRootTag runs.
        root.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind so that the first executeBindings gets
        // scheduled.
        invalidateAll();
    }

    /**
     * Sets bit 0 under the lock, then asks the framework to schedule executeBindings. The call to
     * requestRebind stays outside the synchronized block.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the long flag under the same lock that invalidateAll and executeBindings use, so a
        // write made on another thread is never seen half-done.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    protected void executeBindings() {
        // Only clears the flag, because with no variables or expressions there is nothing to write
        // to the views.
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so there is nothing to set.
        return true;
    }

    /**
     * Always false: the binding passes a local field count of 0 to the superclass, so it registers
     * no observable field that could report a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
