/*
 * Declares typed references to the views of a layout whose root is a DrawerLayout holding a
 * toolbar, a navigation view, several RecyclerView lists, empty-state layouts and text labels. A
 * subclass that inflates the layout finds each view and passes it to the protected constructor.
 * That constructor forwards the binding component, root and observed-field count to
 * ViewDataBinding, then stores the views in public final fields. Callers then reach each view
 * through a field instead of looking it up by id. The class is abstract, so instances come only
 * from such a subclass.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

public abstract class MainDrawerBinding extends ViewDataBinding {
  /**
   * Each field is set once in the constructor and never reassigned, so a reference read here stays
   * the same view for the binding's whole lifetime; NonNull is a contract for callers and tools,
   * not a runtime check.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView categoriesRecyclerView;

  @NonNull
  public final RecyclerView recipesRecyclerView;

  @NonNull
  public final RecyclerView favoritesRecyclerView;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final RecyclerView recentRecyclerView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView gridRecyclerView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView bottomRecyclerView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RelativeLayout bannerLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final RelativeLayout emptyLayout;

  /**
   * Views arrive by position, and many neighbouring parameters share a type (runs of RecyclerView
   * and TextView arguments), so a subclass that passes two of them in swapped order still compiles
   * but binds the wrong view to a field.
   */
  protected MainDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, LinearLayout footerContainerLayout, RelativeLayout contentLayout,
      TextView titleText, RelativeLayout progressLayout, RecyclerView categoriesRecyclerView,
      RecyclerView recipesRecyclerView, RecyclerView favoritesRecyclerView, TextView favoritesTitle,
      RecyclerView menuRecyclerView, TextView menuTitle, RecyclerView recentRecyclerView,
      TextView emptyText, NavigationView navigationView, LinearLayout footerLayout,
      RecyclerView listRecyclerView, TextView listTitle, View divider,
      RecyclerView gridRecyclerView, TextView headerText, RecyclerView searchRecyclerView,
      TextView searchTitle, Toolbar toolbar, RecyclerView bottomRecyclerView, TextView bottomTitle,
      LinearLayout bottomLayout, View separator, TextView subtitleText,
      RelativeLayout bannerLayout, TextView countText, TextView labelText, ImageView iconImage,
      TextView helperText, RelativeLayout emptyLayout) {
    // The superclass call must come first; it records the binding component, the root view and the
    // count of locally observed fields that ViewDataBinding uses for its change tracking.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment stores the reference itself, so the field and the caller's variable point at
    // the same view object.
    this.drawerLayout = drawerLayout;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.recipesRecyclerView = recipesRecyclerView;
    this.favoritesRecyclerView = favoritesRecyclerView;
    this.menuRecyclerView = menuRecyclerView;
    this.recentRecyclerView = recentRecyclerView;
    this.emptyText = emptyText;
    this.navigationView = navigationView;
    this.footerLayout = footerLayout;
    this.listRecyclerView = listRecyclerView;
    this.divider = divider;
    this.gridRecyclerView = gridRecyclerView;
    this.headerText = headerText;
    this.searchRecyclerView = searchRecyclerView;
    this.toolbar = toolbar;
    this.bottomRecyclerView = bottomRecyclerView;
    this.bottomLayout = bottomLayout;
    this.separator = separator;
    this.subtitleText = subtitleText;
    this.bannerLayout = bannerLayout;
    this.countText = countText;
    this.labelText = labelText;
    this.emptyLayout = emptyLayout;
  }
}
