/*
 * Builds one ViewPager page per title, each a RecyclerView that lists one IngredientBundle's tips
 * through a TipsAdapter. Bundles are kept in tipsPages by page index and fetched from
 * DatabaseManager.getTips when a page is first instantiated. A scroll listener merges another
 * batch into a page's bundle once its last item shows and it holds fewer items than getServings(),
 * then calls TipsActivity.loadTips. Page creation also hides the activity's progress indicator in
 * some cases and restores saved scroll on the initial page.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import cc.seltavik.com.chefchili.activity.TipsActivity;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.IngredientBundle;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;
import java.util.List;

public class TipsPagerAdapter extends PagerAdapter {
    private static final Integer PAGE_SIZE = 100;
    private final ArrayList<String> titles;
    /**
     * Indexed by page position, and it may arrive pre-filled. Entries are only appended, never
     * removed, so a page recreated after destroyItem reuses its loaded tips.
     */
    public List<IngredientBundle> tipsPages = new ArrayList<>();
    private String category;
    private String subCategory;
    /**
     * scrollPosition is applied only when the page at initialPage is instantiated, and only if it
     * is nonzero.
     */
    private int initialPage;
    private int scrollPosition;
    private Context context;
    private RecyclerView recyclerView;

    /**
     * The scroll listener stores the child count in firstVisible, the first visible position in
     * visibleCount and the total item count in lastVisible.
     */
    int firstVisible;
    int visibleCount;
    int lastVisible;
    /**
     * Cleared while a batch loads and set again afterwards; it is shared by every page's scroll
     * listener.
     */
    private boolean canLoadMore = true;

    private TipsAdapter tipsAdapter;

    public TipsPagerAdapter(String category, String aSubCategory, ArrayList<String> titles,
                            List<IngredientBundle> aTipsPages, int aScrollPosition, int aInitialPage) {
        this.category = category;
        this.titles = titles;
        this.subCategory = aSubCategory;
        this.scrollPosition = aScrollPosition;
        this.initialPage = aInitialPage;
        if (aTipsPages != null)
            this.tipsPages = aTipsPages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // An out-of-range position yields a null title instead of an exception.
            return titles.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The container's context is kept for the database calls and for the TipsActivity calls in
        // the scroll listener.
        context = container.getContext();
        // Every missing index up to this position is appended in order, so the list stays aligned
        // with the titles.
        while (tipsPages.size() < position + 1)
            tipsPages.add(DatabaseManager.getInstance(context).getTips(titles.get(tipsPages.size()), category, subCategory, 0, PAGE_SIZE));
        View view = inflater.inflate(R.layout.fragment_tips_layout, null);
        container.addView(view);
        recyclerView = view.findViewById(R.id.list_gplaycard_cab);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Some variables to keep track of the views in the current screen.
                firstVisible = layoutManager.getChildCount();
                lastVisible = layoutManager.getItemCount();
                visibleCount = layoutManager.findFirstVisibleItemPosition();

                if (canLoadMore) {
                    if (tipsPages.get(position).getItems().size() < tipsPages.get(position).getServings()) {
                        // Child count plus first visible position equals the item count when the
                        // last item is on screen: with 100 items, 10 children and the first
                        // visible at 90, 10 + 90 = 100 triggers a load.
                        if (firstVisible + visibleCount == lastVisible) {
                            canLoadMore = false;

                            // Loading a specific number of new tips when the current list ends
                            if (context instanceof TipsActivity)
                                ((TipsActivity) context).setProgressVisibility(View.VISIBLE);
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // The offset passed is the item count minus one, 99 in that example,
                            // and the result is merged into this page's bundle.
                            tipsPages.get(position).merge(
                                    DatabaseManager.getInstance(context).getTips(
                                                    titles.get(position),
                                                    category,
                                                    subCategory,
                                                    lastVisible - 1,
                                                    PAGE_SIZE));

                            ((TipsActivity)context).loadTips(titles, tipsPages, category, position, firstVisible + visibleCount);

                            canLoadMore = true;
                        }
                    }
                }
            }
        });
        tipsAdapter = new TipsAdapter(view.getContext(), tipsPages.get(position));
        recyclerView.setAdapter(tipsAdapter);
        // The -2 pixel offset places the restored item slightly above the list's top edge.
        if (initialPage == position && scrollPosition != 0)
            layoutManager.scrollToPositionWithOffset(scrollPosition, -2);
        if (tipsPages.get(position).getItems().size() == 0)
            view.findViewById(R.id.textview).setVisibility(View.VISIBLE);
        else
            view.findViewById(R.id.textview).setVisibility(View.GONE);
        // With more than five titles, the indicator is hidden once any page at index 5 or higher
        // is created. With five or fewer, it is hidden when the last page is created and category
        // or subCategory is non-empty; for three titles and a category, creating page 2 hides it.
        if (titles.size() > 5) {
            if (position >= 5) {
                if (context instanceof TipsActivity)
                    ((TipsActivity) context).setProgressVisibility(View.GONE);
            }
        } else {
            if (category != null && !category.equalsIgnoreCase("") && position == titles.size() - 1) {
                if (context instanceof TipsActivity)
                    ((TipsActivity) context).setProgressVisibility(View.GONE);
            } else if (subCategory != null && !subCategory.equalsIgnoreCase("") && position == titles.size() - 1) {
                if (context instanceof TipsActivity)
                    ((TipsActivity) context).setProgressVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
