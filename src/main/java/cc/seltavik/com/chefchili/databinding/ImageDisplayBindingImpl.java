package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class ImageDisplayBindingImpl extends ImageDisplayBinding {

  /**
   * No included layouts, so nothing extra is passed to mapBindings.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is left for the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.imgDisplay, 1);
  }

  public ImageDisplayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // The count 2 is the array size: slot 0 for the root plus one id mapped above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ImageDisplayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (cc.seltavik.com.chefchili.utils.widget.TouchImageView) bindings[1]
        , (android.widget.RelativeLayout) bindings[0]
        );
    // Clears the root's tag after the views are looked up.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Starts as -1 so every bit reads dirty before the first bind.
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
   * Sets a single dirty bit, then calls requestRebind so the binding gets run again.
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
