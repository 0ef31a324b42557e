/*
 * Creates a ShoppingListBinding by gathering eight views from the inflated tree in one mapBindings
 * pass and passing them to the superclass constructor. The private constructor then clears the
 * root's tag, tags the root with this binding and calls invalidateAll, which sets mDirtyFlags and
 * requests a rebind. The flag is read and written under the instance lock and is the binding's
 * only state.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class ShoppingListBindingImpl extends ShoppingListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Seven ids in slots 1 to 7 plus the root give the 8 passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.pb_shopping_list, 1);
    sViewsWithIds.put(R.id.expandable_shopping_list, 2);
    sViewsWithIds.put(R.id.no_items_layout, 3);
    sViewsWithIds.put(R.id.no_items, 4);
    sViewsWithIds.put(R.id.no_items_text_view, 5);
    sViewsWithIds.put(R.id.rr_as_required, 6);
    sViewsWithIds.put(R.id.tv_as_required, 7);
  }

  public ShoppingListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ShoppingListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are reordered to match the parameters: for example, expandable_shopping_list in slot 2
    // comes first and pb_shopping_list in slot 1 comes sixth. Each index must agree with
    // sViewsWithIds or the cast fails.
    super(bindingComponent, root, 0
        , (android.widget.ExpandableListView) bindings[2]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ProgressBar) bindings[1]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.TextView) bindings[7]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Starts with all bits set, and the constructor's invalidateAll then leaves it at 1. It is
   * nonzero either way, so hasPendingBindings is true until executeBindings runs.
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
   * Resets to bit 1 and calls requestRebind; hasPendingBindings reads any nonzero value as dirty.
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
