/*
 * Builds a DietPreferenceBinding for an inflated layout by collecting fifteen views in one pass
 * and handing them to the superclass constructor in its parameter order. The id table assigns
 * slots 1 to 14, and the root takes slot 0. The private constructor casts each slot, clears the
 * root's tag, tags the root with this binding and marks it dirty. The dirty flag, read and written
 * under the instance lock, is the only state. With no layout variables, executeBindings does
 * nothing but clear it.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class DietPreferenceBindingImpl extends DietPreferenceBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Fourteen ids in slots 1 to 14 plus the root give the 15 passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.mid_view, 1);
    sViewsWithIds.put(R.id.ll_all, 2);
    sViewsWithIds.put(R.id.all_pref, 3);
    sViewsWithIds.put(R.id.all_text, 4);
    sViewsWithIds.put(R.id.ll_vegan, 5);
    sViewsWithIds.put(R.id.vegan_pref, 6);
    sViewsWithIds.put(R.id.vegan_text, 7);
    sViewsWithIds.put(R.id.ll_veg, 8);
    sViewsWithIds.put(R.id.veg_pref, 9);
    sViewsWithIds.put(R.id.veg_text, 10);
    sViewsWithIds.put(R.id.ll_non_veg, 11);
    sViewsWithIds.put(R.id.non_veg_pref, 12);
    sViewsWithIds.put(R.id.non_veg_text, 13);
    sViewsWithIds.put(R.id.adView, 14);
  }

  public DietPreferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private DietPreferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the parameter order, not the slot order: adView is slot 14 yet comes first,
    // while the root from slot 0 lands eighth as rootLayout. If a slot's view does not match its
    // cast type, construction fails with ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[7]
        );
    // rootLayout is the inherited field filled from bindings[0] just above, so this clears the tag
    // on the root view itself.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * -1 keeps every bit dirty until executeBindings runs.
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
   * Sets the dirty bit, then calls requestRebind so a new bind is scheduled.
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
