/*
 * Binds a category selection layout to its views by locating each id once and handing the views
 * found to CategorySelectionBinding. The public constructor calls mapBindings with the id-to-slot
 * table. The private constructor casts each slot to its view type, then tags the root and marks
 * the binding dirty. mDirtyFlags, guarded by the instance lock, is the only state: invalidateAll
 * sets it, executeBindings clears it and hasPendingBindings reads it. The layout binds no
 * variables or observable fields.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class CategorySelectionBindingImpl extends CategorySelectionBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Ten ids in slots 1 to 10 plus the root give the 11 passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.main_layout, 1);
    sViewsWithIds.put(R.id.llwheel, 2);
    sViewsWithIds.put(R.id.category_list, 3);
    sViewsWithIds.put(R.id.sub_category_list, 4);
    sViewsWithIds.put(R.id.alphabets_list, 5);
    sViewsWithIds.put(R.id.gridViewSelectedSubCategories, 6);
    sViewsWithIds.put(R.id.no_items_selected_msg, 7);
    sViewsWithIds.put(R.id.divider, 8);
    sViewsWithIds.put(R.id.go_turbo_search, 9);
    sViewsWithIds.put(R.id.progress, 10);
  }
  // views
  private final android.widget.RelativeLayout rootLayout;

  public CategorySelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private CategorySelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast picks the slot that sViewsWithIds gave that id. For example, alphabets_list is
    // slot 5, so bindings[5] becomes the first ListView argument. Changing the table without
    // updating these indexes would cast the wrong view or throw ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.ListView) bindings[5]
        , (android.widget.ListView) bindings[3]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.Button) bindings[9]
        , (android.widget.GridView) bindings[6]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ProgressBar) bindings[10]
        , (android.widget.ListView) bindings[4]
        );
    // Slot 0 holds the root view itself, which has no entry in sViewsWithIds.
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // This runs after the field initializer for mDirtyFlags, so the initial -1 is replaced by 1
    // before the constructor returns; either value is nonzero.
    invalidateAll();
  }

  /**
   * -1 keeps hasPendingBindings true until executeBindings first clears the flags.
   */
  private long mDirtyFlags = -1L;

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  /**
   * Sets bit 1 under the lock, then calls requestRebind outside it.
   */
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1L;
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
    return false;
  }
}
