/*
 * Creates a TabbedPagerBinding by collecting twelve views in one mapBindings pass over the
 * inflated tree, using a table that gives slots 1 to 11 to ids and slot 0 to the root. The private
 * constructor casts each slot to its view type in the superclass's parameter order. It then clears
 * the root tag, tags the root with this binding and marks it dirty. Only mDirtyFlags, guarded by
 * the instance lock, changes afterwards, and executeBindings just resets it because the layout
 * binds no variables.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class TabbedPagerBindingImpl extends TabbedPagerBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Eleven ids in slots 1 to 11 plus the root in slot 0 give the 12 passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.bg, 1);
    sViewsWithIds.put(R.id.tab_layout, 2);
    sViewsWithIds.put(R.id.view_pager, 3);
    sViewsWithIds.put(R.id.adView, 4);
    sViewsWithIds.put(R.id.lumen_promo_ll, 5);
    sViewsWithIds.put(R.id.promo_icon, 6);
    sViewsWithIds.put(R.id.benefits_msgs_separator, 7);
    sViewsWithIds.put(R.id.benefits_msgs, 8);
    sViewsWithIds.put(R.id.go_premium, 9);
    sViewsWithIds.put(R.id.no_items_text_view, 10);
    sViewsWithIds.put(R.id.progress_bar, 11);
  }

  public TabbedPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private TabbedPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass order: bindings[0], the root, comes first as rootLayout,
    // then adView from slot 4 and benefits_msgs from slot 8. bindings[6] must be a
    // FloatingActionButton and bindings[2] a TabLayout, or construction throws ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[8]
        , (android.view.View) bindings[7]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[9]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.TextView) bindings[10]
        , (android.widget.ProgressBar) bindings[11]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
        , (com.google.android.material.tabs.TabLayout) bindings[2]
        , (androidx.viewpager.widget.ViewPager) bindings[3]
        );
    // rootLayout holds bindings[0], the root view passed in the call above.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * All bits set, so hasPendingBindings returns true until executeBindings first runs.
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
   * Resetting to 1 rather than -1 still makes hasPendingBindings return true.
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
