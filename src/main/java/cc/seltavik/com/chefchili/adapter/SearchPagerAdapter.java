/*
 * Feeds a two-page pager with fragments created elsewhere and passed in. Page 0 is the text search
 * fragment and page 1 the turbo search fragment, each titled from a string resource. getItem hands
 * back those same two instances instead of creating new ones.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cc.seltavik.com.chefchili.dialog.SearchFragment;
import cc.seltavik.com.chefchili.dialog.TurboSearchFragment;

import com.seltavik.cc.street_food.R;

public class SearchPagerAdapter extends FragmentPagerAdapter {

    Context context;
    private final SearchFragment lookUpByTextFragment;
    private final TurboSearchFragment turboSearchFragment;



    public SearchPagerAdapter(Context context, FragmentManager fm,
                              SearchFragment lookUpByTextFragment,
                              TurboSearchFragment turboSearchFragment) {
        super(fm);
        this.context = context;
        this.lookUpByTextFragment = lookUpByTextFragment;
        this.turboSearchFragment = turboSearchFragment;
    }

    @Override
    public int getCount() {
        // Fixed at two pages. getItem and getPageTitle handle only positions 0 and 1 and return
        // null for any other position.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        if(position == 0){
            return lookUpByTextFragment;
        }
        if(position == 1){
            return turboSearchFragment;
        }
        return null;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.search_look_up_by_text);
            case 1:
                return context.getString(R.string.search_turo_text);
        }
        return null;

    }
}
