/*
 * Abstract binding for a recipe list screen with a drawer, toolbar, RecyclerView, progress
 * indicators, a marquee text, a rewarded-video area and a sorting panel. The sorting panel
 * consists of a CardView holding two RadioGroups, one for the sort key (popularity, calorie,
 * alphabet) and one for direction (ascending, descending), plus a floating action button and an
 * overlay View. The constructor receives every identified view by position, forwards the
 * component, root and field count to ViewDataBinding, and stores a subset as public final fields;
 * adView, progressBar1, title and watchVideoButton are accepted but not kept.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

public abstract class RecipeListBinding extends ViewDataBinding {
  /**
   * The root of the layout, as supplied by the subclass from slot 0.
   */
  public final DrawerLayout drawerLayout;

  public final RadioButton alphabetRadio;

  public final RadioButton ascendingRadio;

  public final RadioButton calorieRadio;

  public final RelativeLayout dataLayout;

  public final RadioButton descendingRadio;

  public final TextView marqueeText;

  public final NavigationView navigationView;

  public final RadioButton popularityRadio;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final LinearLayout rewardedVideoLayout;

  public final FloatingActionButton sortingButton;

  public final RadioGroup sortingByGroup;

  public final CardView sortingLayout;

  public final RadioGroup sortingOrderGroup;

  public final RelativeLayout syncProgressLayout;

  public final Toolbar toolbar;

  /**
   * Declared as a plain View, so only View methods are available without a cast.
   */
  public final View transparentLayout;

  /**
   * Two ProgressBar parameters sit next to each other; only the first, progressBar, is stored, so
   * their order decides which one callers can reach.
   */
  protected RecipeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, LinearLayout adView, RadioButton alphabetRadio,
      RadioButton ascendingRadio, RadioButton calorieRadio, RelativeLayout dataLayout,
      RadioButton descendingRadio, TextView marqueeText, NavigationView navigationView,
      RadioButton popularityRadio, ProgressBar progressBar, ProgressBar progressBar1,
      RecyclerView recyclerView, LinearLayout rewardedVideoLayout, FloatingActionButton sortingButton,
      RadioGroup sortingByGroup, CardView sortingLayout, RadioGroup sortingOrderGroup,
      RelativeLayout syncProgressLayout, TextView title, Toolbar toolbar, View transparentLayout,
      TextView watchVideoButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.alphabetRadio = alphabetRadio;
    this.ascendingRadio = ascendingRadio;
    this.calorieRadio = calorieRadio;
    this.dataLayout = dataLayout;
    this.descendingRadio = descendingRadio;
    this.marqueeText = marqueeText;
    this.navigationView = navigationView;
    this.popularityRadio = popularityRadio;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rewardedVideoLayout = rewardedVideoLayout;
    this.sortingButton = sortingButton;
    this.sortingByGroup = sortingByGroup;
    this.sortingLayout = sortingLayout;
    this.sortingOrderGroup = sortingOrderGroup;
    this.syncProgressLayout = syncProgressLayout;
    this.toolbar = toolbar;
    this.transparentLayout = transparentLayout;
  }
}
