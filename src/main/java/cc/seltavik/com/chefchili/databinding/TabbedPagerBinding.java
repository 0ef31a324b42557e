/*
 * Holds typed references to a layout built around a TabLayout and a ViewPager, with a background
 * ImageView, a RelativeLayout holding text views and a separator View, and a ProgressBar. The
 * subclass constructor passes in every mapped view, and nine of them are kept as public final
 * fields for direct access.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public abstract class TabbedPagerBinding extends ViewDataBinding {
  public final RelativeLayout rootLayout;

  public final View separatorView;

  public final ImageView backgroundImage;

  public final TextView benefitsMsgsText;

  public final RelativeLayout lumenPromoLayout;

  public final TextView goPremiumText;

  public final ProgressBar progressBar;

  public final TabLayout tabLayout;

  public final ViewPager viewPager;

  /**
   * Parameter types must match what TabbedPagerBindingImpl casts for each position. separatorView
   * is typed as a plain View, so any widget class at that slot is accepted.
   */
  protected TabbedPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, LinearLayout adView, TextView benefitsMsgs, View separatorView,
      ImageView backgroundImage, TextView benefitsMsgsText, RelativeLayout lumenPromoLayout,
      TextView goPremiumText, ProgressBar progressBar, FloatingActionButton promoIcon,
      TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.separatorView = separatorView;
    this.backgroundImage = backgroundImage;
    this.benefitsMsgsText = benefitsMsgsText;
    this.lumenPromoLayout = lumenPromoLayout;
    this.goPremiumText = goPremiumText;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
