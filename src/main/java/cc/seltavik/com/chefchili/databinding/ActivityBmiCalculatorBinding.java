/*
 * Gives the BMI calculator screen typed access to its fourteen identified views. A static table
 * gives each view id a slot, mapBindings fills a slot array from the inflated tree, and the
 * private constructor casts each slot into a final field. The dirty flag is the only mutable
 * state: invalidateAll sets it and requestRebind schedules a pass, executeBindings clears it, and
 * each method touches it only inside synchronized(this).
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

/**
 * Binding for the BMI calculator layout. The height row is a horizontal LinearLayout whose
 * children the screen re-weights when the unit switches to feet and inches.
 */
public class ActivityBmiCalculatorBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each value is the index in the slot array where mapBindings puts the view with that id. For
     * example, R.id.calculate_button maps to 14, so the button lands in bindings[14] and then in
     * calculateButton. Slot 0 belongs to the root, so the values start at 1 and must not repeat.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.height_box_layout, 1);
        sViewsWithIds.put(R.id.height_box, 2);
        sViewsWithIds.put(R.id.height_box_inches_separator, 3);
        sViewsWithIds.put(R.id.height_box_inches_layout, 4);
        sViewsWithIds.put(R.id.height_box_inches, 5);
        sViewsWithIds.put(R.id.normal_separator, 6);
        sViewsWithIds.put(R.id.height_spinner, 7);
        sViewsWithIds.put(R.id.weight_box, 8);
        sViewsWithIds.put(R.id.weight_spinner, 9);
        sViewsWithIds.put(R.id.bmi_result_image, 10);
        sViewsWithIds.put(R.id.result_bmi, 11);
        sViewsWithIds.put(R.id.result_bmi_text, 12);
        sViewsWithIds.put(R.id.reset_button, 13);
        sViewsWithIds.put(R.id.calculate_button, 14);
    }

    // views
    public final LinearLayout heightBoxLayout;
    public final EditText heightBox;
    public final View heightBoxInchesSeparator;
    public final LinearLayout heightBoxInchesLayout;
    public final EditText heightBoxInches;
    public final View normalSeparator;
    public final Spinner heightSpinner;
    public final EditText weightBox;
    public final Spinner weightSpinner;
    public final ImageView bmiResultImage;
    public final TextView resultBmi;
    public final TextView resultBmiText;
    public final Button resetButton;
    public final Button calculateButton;
    private final RelativeLayout rootLayout;

    /**
     * Starts with every bit set, so a pass counts as pending from the moment the object exists;
     * the constructor's invalidateAll then narrows it to bit 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityBmiCalculatorBinding(DataBindingComponent bindingComponent, View root) {
        // 15 slots: the root in slot 0 plus the ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ActivityBmiCalculatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, so onFieldChange has no registered field
        // to react to.
        super(bindingComponent, root, 0);
        // Each cast must match the view class in the layout. A slot holding a different class
        // throws ClassCastException here, while the binding is being built.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.heightBoxLayout = (LinearLayout) bindings[1];
        this.heightBox = (EditText) bindings[2];
        this.heightBoxInchesSeparator = (View) bindings[3];
        this.heightBoxInchesLayout = (LinearLayout) bindings[4];
        this.heightBoxInches = (EditText) bindings[5];
        this.normalSeparator = (View) bindings[6];
        this.heightSpinner = (Spinner) bindings[7];
        this.weightBox = (EditText) bindings[8];
        this.weightSpinner = (Spinner) bindings[9];
        this.bmiResultImage = (ImageView) bindings[10];
        this.resultBmi = (TextView) bindings[11];
        this.resultBmiText = (TextView) bindings[12];
        this.resetButton = (Button) bindings[13];
        this.calculateButton = (Button) bindings[14];
        // The root's plain tag is cleared, and setRootTag then attaches this binding to the root
        // view so it can be found from that view. invalidateAll runs last so the pass it requests
        // sees every field assigned.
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
