/*
 * Runs one Play in-app purchase for the SKU passed in the "in_app_purchase_id" extra, using a
 * transparent window with no layout of its own. onCreate connects a BillingClient. Once setup
 * succeeds, onBillingReady queries details for the fixed SKU list, onSkuDetailsReceived picks the
 * entry matching the extra, and launchPurchaseFlow opens the Play purchase screen. Results come
 * back through onPurchasesUpdated: a completed purchase is acknowledged if needed and its
 * entitlement written to preferences, an already-owned item gets a restore dialog, and the listed
 * error codes log and close. Success and restore reset the launch guard and restart at the splash
 * screen.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.seltavik.cc.street_food.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PremiumActivity extends Activity implements PurchasesUpdatedListener {

    /**
     * Product IDs keyed by SKU type. Only the "inapp" key is filled, and getSkus reads from this
     * map.
     */
    private static final HashMap<String, List<String>> inAppSkus;
    private static final HashMap<String, List<String>> testSkus;

    private BillingClient billingClient;
    private SkuDetails selectedSkuDetails;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;

    private SkuDetailsResponseListener skuDetailsListener;
    private AcknowledgePurchaseResponseListener purchaseListener;

    /**
     * Both fields are set from the same extra in onSkuDetailsReceived and stay "" until SKU
     * details arrive.
     */
    private String inAppPurchaseId = "";
    private String inAppPurchaseIdSaved = "";

    /**
     * Set in finish. Billing callbacks check it so that nothing reconnects or launches a flow once
     * the activity is closing.
     */
    private boolean isFinished;

    static {
        inAppSkus = new HashMap<>();
        inAppSkus.put("inapp", Arrays.asList(
                "com.ma.chefchili.premium",
                "com.ma.chefchili.removeads"
        ));

        testSkus = new HashMap<>();
        testSkus.put("inapp", Collections.singletonList("android.test.purchased"));
    }


    /**
     * A purchase that is not in PURCHASED state, such as a pending one, only logs and finishes the
     * activity. A purchased one is acknowledged if it has not been yet, then completed. The
     * acknowledgment is asynchronous, so completePurchase does not wait for purchaseListener.
     */
    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                handlePurchaseError("Purchase not successful");
                continue;
            }

            if (!purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build(),
                        purchaseListener
                );
            }
            completePurchase();
        }
    }

    /**
     * For the test SKU, the entitlement uses inAppPurchaseIdSaved; otherwise it uses
     * inAppPurchaseId, and both hold the same extra value. finish runs before the restart, so
     * isFinished is already true when the splash screen starts.
     */
    private void completePurchase() {
        if (inAppPurchaseId.equalsIgnoreCase("android.test.purchased")) {
            grantEntitlement(inAppPurchaseIdSaved);
        } else {
            grantEntitlement(inAppPurchaseId);
        }

        finish();

        // Setting launchGuard to zero makes redirectToSplashIfNeeded send any activity that checks
        // it back to the splash screen until the guard is set nonzero again.
        AppSession.launchGuard = 0;
        AppSession.restartToSplash(this);
    }

    /**
     * The message goes only to standard output, and each caller's path ends the activity here.
     */
    private void handlePurchaseError(String message) {
        System.out.println("Purchase Error : " + message);
        finish();
    }

    private void onBillingReady() {
        try {
            // The listener must be set before the query is sent, because onSkuDetailsResponse
            // forwards to it without a null check.
            skuDetailsListener = this::onSkuDetailsReceived;

            // getSkus returns the two product IDs from inAppSkus, so the test SKU is not part of
            // this query.
            List<String> skuList = getSkus("inapp");
            System.out.println("handleManagerAndUIReady : skus : " + skuList);

            querySkuDetails("inapp", skuList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<String> getSkus(String key) {
        return inAppSkus.get(key);
    }

    private void setupWindow() {
        // requestFeature must come before any content is added to the window, so this runs first
        // after the launch-guard check.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        // A transparent background lets the screen underneath show through while the purchase
        // screen or the restore dialog is open.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }


    private void connectBilling() {
        // enablePendingPurchases must be called before build in this API, and the activity itself
        // receives purchase results as the listener.
        BillingClient.Builder billingBuilder =
                BillingClient.newBuilder(this)
                        .enablePendingPurchases()
                        .setListener(this);

        billingClient = billingBuilder.build();
        billingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        // Setup can finish after the activity has closed; in that case the result
                        // is ignored.
                        if (isFinished) return;

                        if (billingResult != null &&
                                billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            System.out.println("InApp Billing V3 : User initialized with google billing without error");
                            onBillingReady();
                        } else {
                            System.out.println("InApp Billing V3 : User initialized with google billing with error");
                        }
                    }


                    @Override
                    public void onBillingServiceDisconnected() {
                        System.out.println("InApp Billing V3 : User not initialized with google billing");
                        // Reconnects each time the service drops, until the activity finishes.
                        if (!isFinished) {
                            connectBilling();
                        }
                    }
                }
        );
    }


    /**
     * Acknowledge callback for purchases passed through handlePurchases. It shows the success
     * toast in the current theme without reading billingResult.
     */
    private void onPremiumPurchased(BillingResult billingResult) {
        System.out.println("Premium purchase successful");
        AppUtils.showStyledToast(
                this,
                getString(R.string.purchase_successful_msg),
                Gravity.CENTER,
                Toast.LENGTH_LONG,
                AppUtils.getThemeMode(this)
        );
    }


    /**
     * Logs the SKU query result and forwards it to skuDetailsListener, which onBillingReady points
     * at onSkuDetailsReceived.
     */
    private void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
        System.out.println("onSkuDetailsResponse : Billing Result " + billingResult);
        skuDetailsListener.onSkuDetailsResponse(billingResult, skuDetails);
    }


    /**
     * Grants the entitlement using the same test-SKU rule as completePurchase, shows a toast,
     * resets the launch guard and restarts at the splash screen, then closes the dialog and the
     * activity.
     */
    private void onRestoreConfirmed(int themeMode, Dialog dialog, View view) {
        if (inAppPurchaseId.equalsIgnoreCase("android.test.purchased")) {
            grantEntitlement(inAppPurchaseIdSaved);
        } else {
            grantEntitlement(inAppPurchaseId);
        }

        AppUtils.showStyledToast(
                this,
                getString(R.string.setting_restored_),
                Gravity.CENTER,
                Toast.LENGTH_LONG,
                themeMode
        );

        AppSession.launchGuard = 0;
        AppSession.restartToSplash(this);

        dialog.dismiss();
        finish();
    }

    /**
     * Declining the restore grants nothing and closes the activity.
     */
    private void onRestoreCancelled(Dialog dialog, View view) {
        dialog.cancel();
        finish();
    }


    private void initBilling() {
        // prefsEditor is created once here and reused by grantEntitlement for every write.
        prefs = GlobalApplication.getPrefs(this);
        prefsEditor = prefs.edit();
        AppUtils.applyAppLocale(getBaseContext());

        connectBilling();


        // Assigned after startConnection. It is read only when handlePurchases acknowledges a
        // purchase, which comes after setup and a purchase flow.
        purchaseListener = billingResult -> onPremiumPurchased(billingResult);
    }

    private boolean redirectToSplashIfNeeded() {
        AppSession.installCrashHandler();

        // A zero launchGuard restarts at the splash screen, and onCreate then skips window and
        // billing setup.
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (redirectToSplashIfNeeded()) return;

        setupWindow();
        initBilling();
    }


    /**
     * skuType "inapp" matches the key used in inAppSkus. If building the parameters throws, the
     * exception is printed and no query is sent.
     */
    private void querySkuDetails(String skuType, List<String> skuList) {
        try {
            SkuDetailsParams.Builder skuDetailsParams =
                    SkuDetailsParams.newBuilder()
                            .setSkusList(skuList)
                            .setType(skuType);

            System.out.println("InAPP Billing : send request for inApp detail from google play store ");

            billingClient.querySkuDetailsAsync(skuDetailsParams.build(), this::onSkuDetailsResponse);

        } catch (Exception e) {
            System.out.println("PremiumActivity :InAPP Billing : Error in listener for getting inApp data ");
            e.printStackTrace();
        }
    }

    /**
     * OK hands the purchases to handlePurchases unless the list is null. ITEM_ALREADY_OWNED opens
     * the restore dialog. Each other listed code logs and finishes. Any code not listed reaches
     * default and leaves the activity open.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        System.out.println("onPurchasesUpdated : Response Code : " + billingResult.getResponseCode());

        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.ERROR:
                handlePurchaseError("Error(6) : Fatal error during the API action");
                break;

            case BillingClient.BillingResponseCode.USER_CANCELED:
                handlePurchaseError("Error(1) : User Cancelled");
                break;

            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                showRestoreDialog();
                break;

            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                handlePurchaseError("Error(1) : Item unavailable on play store");
                break;

            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                handlePurchaseError("Error(1) : Item not owned");
                break;

            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                handlePurchaseError("Error(1) : Feature not supported on the device");
                break;

            case BillingClient.BillingResponseCode.OK:
                // When the response is OK but the list is null, nothing further happens.
                if (purchases != null) {
                    handlePurchases(purchases);
                }
                break;

            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                handlePurchaseError("Error(3) : Billing Unavailable");
                break;

            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                handlePurchaseError("Service timeout");
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                handlePurchaseError("Error(2) : Network connection is down");
                break;

            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                System.out.println("Service Disconnected.");
                // A new connection starts before finish. When its setup callback runs later, it
                // sees isFinished and does nothing.
                connectBilling();
                handlePurchaseError("Error(-1) : Service disconnected");
                break;

            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                handlePurchaseError("Error(5) : Developer Error");
                break;

            default:
                break;
        }
    }




    /**
     * Picks the SKU details whose ID matches the extra and, if the network check passes, the
     * client is ready and a match exists, starts the purchase. Example: the extra
     * "com.ma.chefchili.removeads" selects the remove-ads entry from the returned list. A missing
     * or unknown ID leaves selectedSkuDetails null, and no purchase screen opens.
     */
    public void onSkuDetailsReceived(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

        System.out.println("SkuDetailListener : BillingResult Response Code: "
                + billingResult.getResponseCode()
                + " Debug Message: "
                + billingResult.getDebugMessage());

        try {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK ||
                    skuDetailsList == null) {

                System.out.println("InAPP Billing : InApp response failed");
                return;
            }

            System.out.println("InAPP Billing : InApp response successful");

            Intent intent = getIntent();
            // With no extras, args is null and getString throws; the catch at the end logs it and
            // no flow starts.
            Bundle args = intent.getExtras();

            // The chained assignment gives both fields the same value, which is "" when the extra
            // is missing.
            inAppPurchaseId =
                    inAppPurchaseIdSaved =
                            args.getString("in_app_purchase_id", "");

            for (SkuDetails sd : skuDetailsList) {
                String skuId = sd.getSku();

                // The test branch compares against inAppPurchaseId and the others against
                // inAppPurchaseIdSaved. The two are equal here, so the choice depends only on the
                // extra. If several entries match, the last one wins.
                if ("android.test.purchased".equalsIgnoreCase(skuId) &&
                        inAppPurchaseId.equalsIgnoreCase("android.test.purchased")) {

                    selectedSkuDetails = sd;

                } else if ("com.ma.chefchili.premium".equalsIgnoreCase(skuId) &&
                        inAppPurchaseIdSaved.equalsIgnoreCase("com.ma.chefchili.premium")) {

                    selectedSkuDetails = sd;

                } else if ("com.ma.chefchili.removeads".equalsIgnoreCase(skuId) &&
                        inAppPurchaseIdSaved.equalsIgnoreCase("com.ma.chefchili.removeads")) {

                    selectedSkuDetails = sd;
                }
            }

            // All three conditions must hold; otherwise nothing else happens and the activity
            // stays open.
            if (AppUtils.isNetworkConnected(this, true, null) &&
                    billingClient.isReady() &&
                    selectedSkuDetails != null) {

                launchPurchaseFlow(selectedSkuDetails);
            }

        } catch (Exception e) {
            System.out.println("SkuDetailListener : Exception : " + e);
        }
    }

    /**
     * Shown when Play reports the item as already owned; it is skipped once the activity is
     * finishing.
     */
    private void showRestoreDialog() {
        System.out.println("Already purchased the item, restore dialog");
        try {
            if (!isFinishing()) {
                final int currentTheme = AppUtils.getThemeMode(this);
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_inapp_restore);

                CardView cardView = dialog.findViewById(R.id.main_parent_layout);
                TextView restoreMsg = dialog.findViewById(R.id.restore_msg);
                TextView cancel_button = dialog.findViewById(R.id.cancel_button);
                TextView ok_button = dialog.findViewById(R.id.ok_button);

                // Colours follow the app theme mode: a dark card with light text in night mode, a
                // white card with dark text otherwise.
                if (currentTheme == AppCompatDelegate.MODE_NIGHT_YES) {
                    cardView.setBackgroundColor(ContextCompat.getColor(this, R.color.darkGrey));
                    restoreMsg.setTextColor(ContextCompat.getColor(this, R.color.light_gray));
                    ok_button.setTextColor(ContextCompat.getColor(this, R.color.white));
                    cancel_button.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    cardView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    restoreMsg.setTextColor(ContextCompat.getColor(this, R.color.darkGrey));
                    ok_button.setTextColor(ContextCompat.getColor(this, R.color.black));
                    cancel_button.setTextColor(ContextCompat.getColor(this, R.color.black));
                }

                // OK grants the entitlement and restarts the app; Cancel only closes. Both paths
                // end the activity.
                ok_button.setOnClickListener(view -> onRestoreConfirmed(currentTheme, dialog, view));
                cancel_button.setOnClickListener(view -> onRestoreCancelled(dialog, view));

                dialog.show();
            } else {
                System.out.println("PremiumActivity: restore: activity finished");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matching ignores case. The premium SKU sets purchase_successful, the no-daily-limit flag and
     * premium; the remove-ads SKU sets purchase_successful and premium only. Any other ID,
     * including the test SKU, writes no flag. resetStaticKeys runs in every case.
     */
    private void grantEntitlement(String sku) {
        if (sku.equalsIgnoreCase("com.ma.chefchili.premium")) {
            prefsEditor.putBoolean("purchase_successful", true).apply();
            GlobalApplication.setNoDailyLimitPremium(prefsEditor, true);
            GlobalApplication.setPremium(prefsEditor, true);
        } else if (sku.equalsIgnoreCase("com.ma.chefchili.removeads")) {
            prefsEditor.putBoolean("purchase_successful", true).apply();
            GlobalApplication.setPremium(prefsEditor, true);
        }
        GlobalApplication.resetStaticKeys();
    }

    private void launchPurchaseFlow(SkuDetails skuDetails) {
        System.out.println("Call for purchase.");

        // A null argument logs and finishes instead of launching.
        if (skuDetails == null) {
            handlePurchaseError("Sku details are null");
            return;
        }

        // This check only logs readiness; the flow below is built either way.
        if (billingClient.isReady()) {
            System.out.println(
                    "startPurchaseFlow : Service Connected : "
                            + billingClient.isReady()
            );
        }

        BillingFlowParams flowParams =
                BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();


        // Skips opening the Play purchase screen once the activity has finished.
        if (!isFinished) {
            billingClient.launchBillingFlow(this, flowParams);
        }
    }

    @Override
    public void finish() {
        // isFinished is set after super.finish, and every finish call in this class goes through
        // this override.
        super.finish();
        isFinished = true;
    }

}
