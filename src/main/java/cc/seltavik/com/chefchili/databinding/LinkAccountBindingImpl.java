/*
 * Builds a FormBinding for a layout with three EditTexts, each inside a TextInputLayout, plus two
 * buttons, two text views and a progress bar. The public constructor gathers twelve views with
 * mapBindings. The private one casts each slot and passes the views to FormBinding in its
 * parameter order, then tags the root and marks the binding dirty. mDirtyFlags, guarded by the
 * instance lock, is the only state, and since no variables are bound, executeBindings only clears
 * it.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class LinkAccountBindingImpl extends FormBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Eleven ids fill slots 1 to 11; slot 0 is the root, so mapBindings is asked for 12 slots.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.link_title, 1);
    sViewsWithIds.put(R.id.link_msg, 2);
    sViewsWithIds.put(R.id.ll_email, 3);
    sViewsWithIds.put(R.id.edit_email, 4);
    sViewsWithIds.put(R.id.ll_name, 5);
    sViewsWithIds.put(R.id.edit_name, 6);
    sViewsWithIds.put(R.id.ll_password, 7);
    sViewsWithIds.put(R.id.edit_password, 8);
    sViewsWithIds.put(R.id.btn_later, 9);
    sViewsWithIds.put(R.id.btn_ok_link, 10);
    sViewsWithIds.put(R.id.progress, 11);
  }

  public LinkAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private LinkAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments go in FormBinding's order, not slot order: btn_later in slot 9 comes first and
    // btn_ok_link in slot 10 second. Each EditText is taken from the slot just after its
    // TextInputLayout, so 4, 6 and 8 follow 3, 5 and 7.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[9]
        , (android.widget.Button) bindings[10]
        , (android.widget.EditText) bindings[4]
        , (android.widget.EditText) bindings[6]
        , (android.widget.EditText) bindings[8]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (com.google.android.material.textfield.TextInputLayout) bindings[3]
        , (com.google.android.material.textfield.TextInputLayout) bindings[5]
        , (com.google.android.material.textfield.TextInputLayout) bindings[7]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.ProgressBar) bindings[11]
        );
    // containerLayout is inherited from FormBinding and received bindings[0], the root, in the
    // call above.
    this.containerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * -1 marks all bits dirty until executeBindings clears them.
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
   * Only bit 1 is set here; hasPendingBindings reports dirty for any nonzero value.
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
