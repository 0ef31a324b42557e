/*
 * Abstract binding for a screen with a navigation drawer, toolbar, header image, title text,
 * progress bar and a RecyclerView list. The constructor takes the views in a fixed positional
 * order, forwards the component, root and field count to ViewDataBinding, and keeps seven of them.
 * The adView and title parameters are not stored.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

public abstract class NavigationListBinding extends ViewDataBinding {
  public final ImageView headerImage;

  public final DrawerLayout drawerLayout;

  public final TextView titleText;

  public final NavigationView navigationView;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  /**
   * Parameter order is what a subclass must follow when supplying views; titleText and title are
   * both TextViews, so swapping them compiles without error.
   */
  protected NavigationListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adView, ImageView headerImage, DrawerLayout drawerLayout, TextView titleText,
      NavigationView navigationView, ProgressBar progressBar, RecyclerView recyclerView,
      TextView title, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerImage = headerImage;
    this.drawerLayout = drawerLayout;
    this.titleText = titleText;
    this.navigationView = navigationView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
