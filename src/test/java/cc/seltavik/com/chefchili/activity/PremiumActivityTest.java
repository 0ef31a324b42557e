/*
 * Drives the purchase screen under Robolectric with the real billing library: each test opens a
 * screen that starts PremiumActivity for a result, builds the purchase screen from the captured
 * intent, then calls its billing callbacks by hand. Product details are delivered before any
 * purchase update, the order the billing side reports them. Assertions read the shared preferences
 * that hold the purchase and premium flags. After a purchase or restore, the tests reopen Settings
 * to confirm the ad container is empty and the remove-ads row is gone.
 */
package cc.seltavik.com.chefchili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The purchase screen (PremiumActivity) as Settings opens it. Play Billing is the real library: on
 * the test device it finds no Play Store and reports BILLING_UNAVAILABLE, so whatever the billing
 * side would report (product details, purchases) is reported by the test's own calls.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    /**
     * Preferences of the test application, fetched once per test in installedApp; every premium
     * flag the tests assert or reset lives here.
     */
    private SharedPreferences prefs;

    /**
     * Runs all tasks already queued on the main looper, so posted work from a screen finishes
     * before the next assertion reads its state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a BillingResult that carries only a response code, which is all the callbacks under
     * test receive from these tests.
     */
    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * Sets the state every test starts from: freshly installed data, the splash guard set, and
     * prefs pointing at the test application's preferences.
     */
    @Before
    public void installedApp() {
        TestApp.installData();
        AppSession.launchGuard = 1; // as SplashActivity leaves it
        prefs = GlobalApplication.getPrefs(TestApp.app());
    }

    /**
     * setup() takes Settings through its full lifecycle, and draining the looper lets its views,
     * including the ad container, fill before they are inspected.
     */
    private SettingsActivity openSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return settings;
    }

    /** Settings' upgrade row opens the purchase screen for the premium product. */
    private PremiumActivity openPurchaseScreen(int row) {
        // row is the view id clicked in Settings; the tests use both upgrade_to_premium and
        // remove_ads, and the product is named only later, when productDetailsArrive is called.
        SettingsActivity settings = openSettings();
        settings.findViewById(row).performClick();
        return openStarted(settings);
    }

    /**
     * Takes the next activity the starter launched for a result, checks its request code is 3217,
     * and builds PremiumActivity from that same intent so the starter's extras reach the screen.
     * If nothing was started, the returned entry is null and reading requestCode throws.
     */
    private static PremiumActivity openStarted(CentralizedActivity starter) {
        ShadowActivity.IntentForResult started = shadowOf(starter).getNextStartedActivityForResult();
        assertEquals(3217, started.requestCode);
        PremiumActivity screen = Robolectric.buildActivity(PremiumActivity.class, started.intent).setup().get();
        idle();
        return screen;
    }

    /** Play answers the product query with the product's details (the test plays Play here). */
    private static void productDetailsArrive(PremiumActivity screen, String sku) throws Exception {
        // Builds the product JSON from sku; for example, com.ma.chefchili.premium gives
        // {"productId":"com.ma.chefchili.premium","type":"inapp","price":"$2.99"}. The SkuDetails
        // constructor parses that string and can throw JSONException, which is why the method
        // declares throws Exception.
        screen.onSkuDetailsReceived(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(
                new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"$2.99\"}")));
    }

    /**
     * True only when the adView container's first child is an AdView; an empty container, or any
     * other first child, counts as showing no ad.
     */
    private static boolean showsAnAd(CentralizedActivity screen) {
        ViewGroup container = screen.findViewById(R.id.adView);
        return container.getChildCount() > 0 && container.getChildAt(0) instanceof AdView;
    }

    /**
     * A completed purchase must leave the screen finishing and must have started SplashActivity.
     * The restart is then replayed by setting the launch guard and opening a fresh Settings, which
     * must show no ad and hide the remove-ads row.
     */
    private void assertRestartedIntoPremiumWithoutAds(PremiumActivity screen) {
        assertTrue(screen.isFinishing());
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        AppSession.launchGuard = 1; // the restarted app passed its splash screen
        SettingsActivity settings = openSettings();
        assertFalse(showsAnAd(settings));
        assertEquals(View.GONE, settings.findViewById(R.id.rl_remove_ads).getVisibility());
    }

    @Test
    public void withoutPlayBillingTheScreenShowsNothingAndTheAppStaysFree() {
        // Baseline: the free app shows an ad in Settings before the purchase screen is opened.
        assertTrue(showsAnAd(openSettings()));
        PremiumActivity screen = openPurchaseScreen(R.id.upgrade_to_premium);

        // With billing unavailable the screen adds no views to its content and stays open instead
        // of finishing, and neither flag is written.
        assertEquals(0, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
        assertFalse(screen.isFinishing());
        assertFalse(GlobalApplication.isPremium(prefs));
        assertFalse(prefs.getBoolean("purchase_successful", false));
    }

    /** Play reports the premium product bought (only this call reports a purchase). */
    private static void premiumBought(PremiumActivity screen) throws Exception {
        // The purchase JSON names the premium product with purchaseState 0 and acknowledged true;
        // it is parsed together with the signature string, and the callback receives OK with this
        // one purchase.
        screen.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(new Purchase(
                "{\"orderId\":\"GPA.1\",\"packageName\":\"com.seltavik.cc.street_food\","
                        + "\"productId\":\"com.ma.chefchili.premium\",\"purchaseTime\":1,\"purchaseState\":0,"
                        + "\"purchaseToken\":\"token-1\",\"acknowledged\":true}", "signature")));
    }

    @Test
    public void premiumPurchaseSetsBothFlagsAndTheRestartedAppHasNoAds() throws Exception {
        PremiumActivity screen = openPurchaseScreen(R.id.upgrade_to_premium);
        // Product details arrive first, then the purchase.
        productDetailsArrive(screen, "com.ma.chefchili.premium");
        premiumBought(screen);

        assertTrue(prefs.getBoolean("purchase_successful", false));
        assertTrue(GlobalApplication.isPremium(prefs));
        // The premium product sets both the ad-free flag and the no-daily-limit flag, unlike the
        // remove-ads restore below.
        assertTrue(GlobalApplication.isNoDailyLimitPremium(prefs));
        assertRestartedIntoPremiumWithoutAds(screen);
    }

    @Test
    public void theDrawerAndTheTipsBannerSellPremium() throws Exception {
        // The drawer item in HomeActivity and the go_premium button in TipsActivity each start the
        // purchase screen, and both starts are captured before either screen is built.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nv)).getMenu().findItem(R.id.nav_upgrade_to_premium));
        idle();
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        tips.findViewById(R.id.go_premium).performClick();
        idle();

        // The same checks run for each starter. Because prefs is shared, each pass clears both
        // flags at the end so the second pass again starts with nothing bought.
        for (PremiumActivity screen : new PremiumActivity[]{openStarted(home), openStarted(tips)}) {
            productDetailsArrive(screen, "com.ma.chefchili.premium");
            assertFalse(GlobalApplication.isPremium(prefs)); // nothing bought yet
            premiumBought(screen);
            assertTrue(GlobalApplication.isNoDailyLimitPremium(prefs));
            GlobalApplication.setNoDailyLimitPremium(prefs.edit(), false);
            GlobalApplication.setPremium(prefs.edit(), false);
        }
    }

    @Test
    public void cancelledPurchaseLeavesTheAppFree() throws Exception {
        PremiumActivity screen = openPurchaseScreen(R.id.remove_ads);
        productDetailsArrive(screen, "com.ma.chefchili.removeads");

        // A cancel response with a null purchase list finishes the screen and leaves isPremium
        // false.
        screen.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);

        assertTrue(screen.isFinishing());
        assertFalse(GlobalApplication.isPremium(prefs));
    }

    @Test
    public void alreadyOwnedOffersARestoreThatRemovesAds() throws Exception {
        PremiumActivity screen = openPurchaseScreen(R.id.remove_ads);
        productDetailsArrive(screen, "com.ma.chefchili.removeads");

        // ITEM_ALREADY_OWNED with no purchase list shows a restore dialog rather than finishing;
        // clicking its ok_button grants the ad-free flag.
        screen.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED), null);
        Dialog restore = ShadowDialog.getLatestDialog();
        assertTrue(restore.isShowing());
        restore.findViewById(R.id.ok_button).performClick();

        assertTrue(GlobalApplication.isPremium(prefs));
        assertFalse(GlobalApplication.isNoDailyLimitPremium(prefs)); // remove-ads only
        assertRestartedIntoPremiumWithoutAds(screen);
    }

    @Test
    public void declinedRestoreLeavesTheAppFree() throws Exception {
        PremiumActivity screen = openPurchaseScreen(R.id.remove_ads);
        productDetailsArrive(screen, "com.ma.chefchili.removeads");

        screen.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED), null);
        // Declining the restore with cancel_button finishes the screen and leaves isPremium false.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();

        assertTrue(screen.isFinishing());
        assertFalse(GlobalApplication.isPremium(prefs));
    }
}
