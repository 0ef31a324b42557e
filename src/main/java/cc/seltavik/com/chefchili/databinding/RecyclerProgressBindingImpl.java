package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

/**
 * The root RelativeLayout is kept in a private field here because the superclass has no field for
 * it.
 */
public class RecyclerProgressBindingImpl extends RecyclerProgressBinding {

  private static final ViewDataBinding.d_2 sIncludes = null;

  /**
   * Two ids plus the root slot give the count 3 passed to q.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.progressBar, 2);
  }
  // views
  private final android.widget.RelativeLayout rootLayout;

  public RecyclerProgressBindingImpl(androidx.databinding.d_2 bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.q(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private RecyclerProgressBindingImpl(androidx.databinding.d_2 bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ProgressBar) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
    // Slot 0 holds the root; it is read after super so the field is set before its tag is cleared.
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    u(root);
    markDirty();
  }

  /**
   * -1 marks all bits dirty until g resets them to 0.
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
   * Sets the dirty bit under the lock, then calls t outside it.
   */
  public void markDirty() {
    synchronized(this) {
        mDirtyFlags = 1L;
    }
    t();
  }
}
