/*
 * Binds the recipe media layout to typed fields with no data variables; the layout has a photo
 * section and a video section, each with add, upload, empty-state and list views. A static table
 * gives 26 view ids the slots 1 to 26, and mapBindings fills a 27-slot array from the root. The
 * private constructor casts each slot into the long base constructor, keeps slot 0 as the root,
 * tags the root and schedules a first rebind. executeBindings, hasPendingBindings and
 * invalidateAll share dirtyFlags under the instance lock.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.cc.street_food.R;

public class RecipeMediaBinding extends RecipeMediaBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray viewIdMap;
    /**
     * Root of the layout from slot 0, kept only in this class; the base receives no root view.
     */
    private final RelativeLayout rootLayout;
    /**
     * -1 is nonzero, so hasPendingBindings is true until the first executeBindings.
     */
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.recipe_name, 1);
        viewIdMap.put(R.id.title_layout, 2);
        viewIdMap.put(R.id.photo_title, 3);
        viewIdMap.put(R.id.photo_title_selector, 4);
        viewIdMap.put(R.id.video_title, 5);
        viewIdMap.put(R.id.video_title_selector, 6);
        viewIdMap.put(R.id.title_layout_separator, 7);
        viewIdMap.put(R.id.photo_layout, 8);
        viewIdMap.put(R.id.add_photo_layout, 9);
        viewIdMap.put(R.id.add_photo, 10);
        viewIdMap.put(R.id.add_photo_text, 11);
        viewIdMap.put(R.id.upload_photo, 12);
        viewIdMap.put(R.id.empty_photo_layout, 13);
        viewIdMap.put(R.id.empty_photo_image, 14);
        viewIdMap.put(R.id.empty_photo_text, 15);
        viewIdMap.put(R.id.photo_recycler, 16);
        viewIdMap.put(R.id.video_layout, 17);
        viewIdMap.put(R.id.add_video_layout ,18);
        viewIdMap.put(R.id.add_video, 19);
        viewIdMap.put(R.id.add_video_text, 20);
        viewIdMap.put(R.id.upload_video, 21);
        viewIdMap.put(R.id.empty_video_layout, 22);
        viewIdMap.put(R.id.empty_video_image, 23);
        viewIdMap.put(R.id.empty_video_text, 24);
        viewIdMap.put(R.id.video_recycler, 25);
        // Slot 26, the highest, is why mapBindings is asked for 27 slots.
        viewIdMap.put(R.id.adView, 26);
    }

    public RecipeMediaBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, viewIdMap));
    }

    private RecipeMediaBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base parameter order, not slot order. The ad view comes first from
        // slot 26, then add_photo from slot 10 as an ImageView and add_photo_layout from slot 9 as
        // a RelativeLayout. Swapping two slots of the same type compiles and runs but gives a
        // field the wrong view. Swapping slots of different types throws ClassCastException during
        // inflation.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[26] , (ImageView) bindings[10],(RelativeLayout) bindings[9]
                ,(TextView) bindings[11],(ImageView) bindings[19]
                , (RelativeLayout) bindings[18], (TextView) bindings[20], (ImageView) bindings[14]
                , (LinearLayout) bindings[13], (TextView) bindings[15],(ImageView) bindings[23]
                , (LinearLayout) bindings[22], (TextView) bindings[24], (LinearLayout) bindings[8]
                , (RecyclerView) bindings[16],(TextView) bindings[3], (RelativeLayout) bindings[4]
                , (TextView) bindings[1], (LinearLayout) bindings[2],(RelativeLayout) bindings[7]
                , (TextView) bindings[12], (TextView) bindings[21], (LinearLayout) bindings[17]
                , (RecyclerView) bindings[25], (TextView) bindings[5], (RelativeLayout) bindings[6]);
        rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag so that setRootTag can then store this binding on it.
        rootLayout.setTag(null);

        setRootTag(root);
        // Runs after every field is assigned, setting the dirty flag to 1 and scheduling a rebind.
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
            // The flag is set inside the lock, and requestRebind is called after the lock is
            // released.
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
        // Returns false for every field id since no observable is registered.
        return false;
    }
}
