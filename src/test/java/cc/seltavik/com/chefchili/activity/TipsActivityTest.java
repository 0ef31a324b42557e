/*
 * Drives TipsActivity under Robolectric. Before each test, installData installs the data, sets
 * launchGuard and fetches the preferences. Each test then calls open, which builds the screen and
 * waits until its pager has an adapter. topics joins the tab titles with commas, and tipsOnPage
 * pages to a topic and counts the items in that page's list. The tests compare three cases: a free
 * user, a premium user set through setPremium before opening, and a third visit seeded through two
 * preference values.
 */
package cc.seltavik.com.chefchili.activity;

import static cc.seltavik.com.chefchili.activity.SearchActivityTest.await;
import static cc.seltavik.com.chefchili.activity.SearchActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Cooking tips, opened as the drawer opens them (no extras). */
@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

    private SharedPreferences prefs;
    private TipsActivity screen;
    private ViewPager pager;

    @Before
    public void installData() {
        TestApp.installData();
        AppSession.launchGuard = 1;
        // Tests may edit these preferences before open(), so the screen starts from the seeded
        // values.
        prefs = GlobalApplication.getPrefs(TestApp.app());
    }

    private void open() {
        screen = Robolectric.buildActivity(TipsActivity.class, new Intent(TestApp.app(), TipsActivity.class)).setup().get();
        pager = screen.findViewById(R.id.view_pager);
        // The adapter may not be set yet when setup() returns, so the test polls for it instead of
        // reading it at once.
        await(() -> pager.getAdapter() != null);
    }

    /** The topics shown as tabs. */
    private String topics() {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.append(i > 0 ? "," : "").append(pager.getAdapter().getPageTitle(i));
        }
        return titles.toString();
    }

    /** How many tips the page of that topic lists, after paging to it. */
    private int tipsOnPage(int page) {
        // Paging and idling first make sure the view for that page exists before it is looked up.
        pager.setCurrentItem(page);
        idle();
        // Takes the pager child at the same index as the page.
        RecyclerView list = pager.getChildAt(page).findViewById(R.id.list_gplaycard_cab);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void freeUsersPageThroughTenTipsATopicAndTheBannerOffersPremium() {
        open();
        assertEquals("Cooking,Preparation,Storage", topics());
        assertEquals(10, tipsOnPage(0)); // of 11
        assertEquals(4, tipsOnPage(1));
        assertEquals(3, tipsOnPage(2));
        // searching tips is a premium feature
        assertFalse(shadowOf(screen).getOptionsMenu().findItem(R.id.nav_search).isVisible());

        screen.findViewById(R.id.go_premium).performClick();
        idle();
        // The premium screen is started for a result, with request code 3217.
        ShadowActivity.IntentForResult premium = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PremiumActivity.class.getName(), premium.intent.getComponent().getClassName());
        assertEquals(3217, premium.requestCode);
    }

    @Test
    public void premiumUsersSearchTheTips() {
        GlobalApplication.setPremium(prefs.edit(), true); // as a purchase leaves it
        open();
        SearchView search = (SearchView) shadowOf(screen).getOptionsMenu().findItem(R.id.nav_search).getActionView();
        PagerAdapter all = pager.getAdapter();
        search.setQuery("chicken", false);
        // The search installs a new adapter, so waiting for a different instance shows the query
        // ran; "chicken" leaves one topic with one tip.
        await(() -> pager.getAdapter() != all);
        assertEquals("Preparation", topics());
        assertEquals(1, tipsOnPage(0));
    }

    @Test
    public void aThirdVisitADayAfterTheFirstOffersPremium() {
        // Seeds a first visit 25 hours ago (25 × 3600 × 1000 ms, over a day) and two earlier
        // visits, so open() is the third; apply() updates the in-memory values at once, so the
        // screen reads them.
        prefs.edit().putLong("tips_initial_time_log", System.currentTimeMillis() - 25 * 3600 * 1000L)
                .putInt("tips_click_count", 2).apply();
        open();
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.title_for_lifetime_relationship_premium), shadowOf(offer).getTitle());
        // Accepting the offer must start PremiumActivity for a result.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(PremiumActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
