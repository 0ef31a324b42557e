package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

/**
 * Fills ShoppingListBinding from eight view slots.
 */
public class ShoppingListBindingImpl extends ShoppingListBinding {

  private static final ViewDataBinding.d_2 sIncludes = null;

  /**
   * Seven ids in slots 1 to 7 plus the root give the 8 passed to q.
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

  public ShoppingListBindingImpl(androidx.databinding.d_2 bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.q(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ShoppingListBindingImpl(androidx.databinding.d_2 bindingComponent, View root, Object[] bindings) {
    // The list is slot 2 and the progress bar slot 1; the superclass stores only rootLayout from
    // slot 0.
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
    // Clears the root view's tag after the lookup.
    this.rootLayout.setTag(null);
    u(root);
    markDirty();
  }

  /**
   * All bits start dirty.
   */
  private long mDirtyFlags = -1L;

  @Override
  public boolean n() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected void g() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  /**
   * Resets to bit 1 and calls t; n reads any nonzero value as dirty.
   */
  public void markDirty() {
    synchronized(this) {
        mDirtyFlags = 1L;
    }
    t();
  }
}
