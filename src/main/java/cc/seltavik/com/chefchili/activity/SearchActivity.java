/*
 * Search screen with two tabs in a ViewPager, a SearchFragment and a TurboSearchFragment, under a
 * shared toolbar and an ad area. onCreate checks the session, binds the layout, sets up ads and
 * the toolbar, then builds the pager; an intent flag can open the second tab first. setCurrentTab
 * records a tab code used to forward permission results with code 2022 to one fragment, and
 * setPanelVisible collapses or restores the ad area.
 */
package cc.seltavik.com.chefchili.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import cc.seltavik.com.chefchili.adapter.SearchPagerAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.databinding.SearchLayoutBinding;
import cc.seltavik.com.chefchili.dialog.SearchFragment;
import cc.seltavik.com.chefchili.dialog.TurboSearchFragment;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

public class SearchActivity extends CentralizedActivity {

    private SearchFragment recipesFragment;
    private TurboSearchFragment otherFragment;
    private SearchLayoutBinding binding;
    /**
     * Used only to route permission results: 101 goes to the recipes fragment, 102 to the other
     * one, and the starting 0 goes to neither.
     */
    private int currentTab = 0;

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.search_layout);
    }

    private void setupView() {
        // Ads are set up only for non-premium users; a failure there is logged and the screen
        // still opens.
        if (!GlobalApplication.isPremium(getPrefs(this))) {
            try {
                initAdContainer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getWindow().setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(this, R.color.foreground_color_common)));

        binding.goPremium.setVisibility(View.GONE);

        setupToolbarLimitedMarquee(getString(R.string.search_title), true, null, null);

        setupViewPager();
    }

    private boolean checkSessionOrExit() {
        AppSession.installCrashHandler();
        // A launchGuard of 0 sends the user to the splash screen, and the true result makes
        // onCreate stop before binding.
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void setupViewPager() {
        // Linking the tab strip to the pager makes it show and follow the pager's pages.
        binding.tabTitle.setupWithViewPager(binding.viewPager);
        binding.tabTitle.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_selected_indicator_color));

        recipesFragment = new SearchFragment();
        otherFragment = new TurboSearchFragment();

        binding.viewPager.setAdapter(new SearchPagerAdapter(this, getSupportFragmentManager(), recipesFragment, otherFragment));
        // The flag opens index 1, the TurboSearchFragment tab, straight away.
        if (getIntent().getBooleanExtra("bk_for_turbo_search", false))
            binding.viewPager.setCurrentItem(1);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageSelected(int position) {
                // Selecting index 1 hides the soft keyboard; returning to index 0 leaves it as it
                // is.
                if (position == 1) {
                    AppUtils.hideKeyboard(SearchActivity.this);
                }
            }
        });
    }

    public void setPanelVisible(boolean show) {
        // With show true the ad area shrinks to 0 by 0 pixels; with false it takes full width and
        // its content's height, and requestLayout applies the change.
        ViewGroup.LayoutParams params = binding.adViewLayout.getLayoutParams();
        // Changes the height and width to the specified *pixels*
        if (show) {
            params.height = 0;
            params.width = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        binding.adViewLayout.setLayoutParams(params);
        binding.adViewLayout.requestLayout();
    }

    public void setCurrentTab(int tab) {
        currentTab = tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkSessionOrExit()) return;

        initBinding();
        setupView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 2022 is routed; other codes end at the superclass call, as does any tab code
        // other than 101 or 102.
        if (requestCode == 2022) {
            System.out.println("Permission Search : activity : account permission");
            switch (currentTab) {
                case 101:
                    recipesFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
                case 102:
                    otherFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }

    //for analytics
    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(this).logEvent("Search Page");
    }



}
