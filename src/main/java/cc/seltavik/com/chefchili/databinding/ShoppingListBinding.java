/*
 * Holds the root RelativeLayout of a layout that also contains an ExpandableListView, image and
 * text views and a ProgressBar. The root is exposed as a public final field set by the
 * constructor.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ShoppingListBinding extends ViewDataBinding {
  public final RelativeLayout rootLayout;

  /**
   * The subclass supplies all eight views in this order and takes the root from slot 0 for
   * rootLayout.
   */
  protected ShoppingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableListView expandableShoppingList, RelativeLayout rootLayout, ImageView noItemsImage,
      RelativeLayout noItemsLayout, TextView noItemsTextView, ProgressBar pbShoppingList,
      RelativeLayout asRequiredLayout, TextView tvAsRequired) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
