/*
 * Creates a VideoPlayerBinding by finding five views in one mapBindings pass, with video_view_fm,
 * video_view, cross and progress_bar in slots 1 to 4 and the root in slot 0. The private
 * constructor casts each slot in the superclass's parameter order, clears the root tag, tags the
 * root with this binding and calls invalidateAll. mDirtyFlags, read and written under the instance
 * lock, is the only state, and executeBindings only clears it.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class VideoPlayerBindingImpl extends VideoPlayerBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Four ids in slots 1 to 4 plus the root in slot 0 give the 5 passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.video_view_fm, 1);
    sViewsWithIds.put(R.id.video_view, 2);
    sViewsWithIds.put(R.id.cross, 3);
    sViewsWithIds.put(R.id.progress_bar, 4);
  }

  public VideoPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private VideoPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // cross in slot 3 becomes closeButton first, followed by the root from slot 0, progress_bar
    // from slot 4, video_view from slot 2 and video_view_fm from slot 1.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.ProgressBar) bindings[4]
        , (cc.seltavik.com.chefchili.utils.widget.CustomVideoView) bindings[2]
        , (android.widget.FrameLayout) bindings[1]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Starts with all bits set, then is set to 1 by the constructor's invalidateAll.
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
   * Marks dirty and calls requestRebind; hasPendingBindings then reports true until
   * executeBindings resets the flags.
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
