/*
 * Holds typed references to a layout with four option rows, each a LinearLayout paired with an
 * ImageView icon. The subclass passes every mapped view to the constructor. The constructor keeps
 * the root, the four rows and the four icons as public final fields for callers to use directly.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DietPreferenceBinding extends ViewDataBinding {
  public final ImageView allPrefIcon;

  public final LinearLayout allLayout;

  public final LinearLayout nonVegLayout;

  public final LinearLayout vegLayout;

  public final LinearLayout veganLayout;

  public final RelativeLayout rootLayout;

  public final ImageView nonVegPrefIcon;

  public final ImageView vegPrefIcon;

  public final ImageView veganPrefIcon;

  /**
   * The parameter order is fixed, and DietPreferenceBindingImpl passes slots in exactly this
   * sequence. Inserting or moving a parameter would shift every later view into the wrong field.
   */
  protected DietPreferenceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adView, ImageView allPrefIcon, TextView allText, LinearLayout allLayout,
      LinearLayout nonVegLayout, LinearLayout vegLayout, LinearLayout veganLayout,
      RelativeLayout rootLayout, LinearLayout midView, ImageView nonVegPrefIcon,
      TextView nonVegText, ImageView vegPrefIcon, TextView vegText, ImageView veganPrefIcon,
      TextView veganText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allPrefIcon = allPrefIcon;
    this.allLayout = allLayout;
    this.nonVegLayout = nonVegLayout;
    this.vegLayout = vegLayout;
    this.veganLayout = veganLayout;
    this.rootLayout = rootLayout;
    this.nonVegPrefIcon = nonVegPrefIcon;
    this.vegPrefIcon = vegPrefIcon;
    this.veganPrefIcon = veganPrefIcon;
  }
}
