/*
 * Binds the review form layout to typed fields without data variables; the layout holds an editing
 * section, a viewing section for the current user's review and a list of other reviews. viewIdMap
 * places 18 view ids in slots 1 to 18, and mapBindings fills a 19-slot array from the root. The
 * private constructor casts the slots into the base constructor, keeps slot 0 as the root, tags it
 * and schedules the first rebind. dirtyFlags, shared under the instance lock, decides what
 * hasPendingBindings reports.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.cc.street_food.R;

public class ReviewFormBinding extends ReviewFormBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray viewIdMap;
    /**
     * Slot 0 of the bindings array, cast to RelativeLayout; the base class never receives it.
     */
    private final RelativeLayout rootLayout;
    /**
     * Nonzero initial value, so a binding counts as pending until executeBindings first runs.
     */
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.rate_app_text, 1);
        viewIdMap.put(R.id.current_user_image, 2);
        viewIdMap.put(R.id.edit_review_layout, 3);
        viewIdMap.put(R.id.edit_user_rate, 4);
        viewIdMap.put(R.id.edit_user_review, 5);
        viewIdMap.put(R.id.cancel_edit, 6);
        viewIdMap.put(R.id.submit_button, 7);
        viewIdMap.put(R.id.view_review_layout, 8);
        viewIdMap.put(R.id.current_user_name, 9);
        viewIdMap.put(R.id.view_user_rate, 10);
        viewIdMap.put(R.id.review_date, 11);
        viewIdMap.put(R.id.current_user_review, 12);
        viewIdMap.put(R.id.edit, 13);
        viewIdMap.put(R.id.delete, 14);
        viewIdMap.put(R.id.progress_bar, 15);
        viewIdMap.put(R.id.other_reviews_list, 16);
        viewIdMap.put(R.id.empty_text, 17);
        // adView takes the last slot, 18, which is why the array holds 19.
        viewIdMap.put(R.id.adView, 18);
    }

    public ReviewFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Passing a count lower than 19 would leave no slot for the adView entry.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, viewIdMap));
    }

    private ReviewFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base's parameter order, which is alphabetical by name rather
        // than by slot. So cancel_edit at slot 6 comes before current_user_image at slot 2, and
        // the two RatingBars come from slots 4 (edit_user_rate) and 10 (view_user_rate). Casts
        // must stay in step with the base parameter types.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[18], (TextView) bindings[6], (ImageView) bindings[2]
                , (TextView) bindings[9],(TextView) bindings[12], (ImageView) bindings[14],(ImageView) bindings[13]
                , (LinearLayout) bindings[3], (RatingBar) bindings[4],(EditText) bindings[5]
                ,(TextView) bindings[17],(RecyclerView) bindings[16], (ProgressBar) bindings[15]
                ,(TextView) bindings[1], (TextView) bindings[11],(TextView) bindings[7]
                , (LinearLayout) bindings[8], (RatingBar) bindings[10]);
        rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding there.
        rootLayout.setTag(null);

        setRootTag(root);
        // Scheduled last so the first executeBindings runs with every field assigned.
        invalidateAll();
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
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
        synchronized (this) {
            dirtyFlags = 1;
        }
        // Requested after the lock is released, once the flag is set to 1.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so there is nothing to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never requests a rebind.
        return false;
    }
}
