/*
 * Holds typed references to a layout's TouchImageView and its root RelativeLayout, stored by the
 * constructor as public final fields so callers can reach them without lookups.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import cc.seltavik.com.chefchili.utils.widget.TouchImageView;

public abstract class ImageDisplayBinding extends ViewDataBinding {
  public final TouchImageView imageDisplay;

  public final RelativeLayout rootLayout;

  protected ImageDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchImageView imageDisplay, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageDisplay = imageDisplay;
    this.rootLayout = rootLayout;
  }
}
