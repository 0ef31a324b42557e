/*
 * Sends a tap on the tips screen's premium-benefits text to the premium purchase screen. It is the
 * callback handed to AppUtils.animateTap by TipsActivity. onStart disables the text, and onFinish
 * turns it back on and opens PremiumActivity when the network check passes.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.os.Bundle;

import cc.seltavik.com.chefchili.callback.TaskCallback;
import cc.seltavik.com.chefchili.utils.AppUtils;

class PremiumClickHandler implements TaskCallback {

    final TipsActivity tipsActivity;
    PremiumClickHandler(TipsActivity tipsActivity) {
        this.tipsActivity = tipsActivity;
    }

    @Override
    public void onStart() {
        // Disabling the text keeps further taps from firing while this callback is active.
        tipsActivity.binding.benefitsMsgsText.setEnabled(false);
    }

    @Override
    public void onFinish() {
        tipsActivity.binding.benefitsMsgsText.setEnabled(true);
        // The intent and request code 3217 match TipsActivity.openPremiumPurchase.
        if (AppUtils.isNetworkConnected(tipsActivity, true, null)) {
            Intent intent = new Intent(tipsActivity, PremiumActivity.class);
            Bundle extras = new Bundle();
            extras.putString("in_app_purchase_id", "com.ma.chefchili.premium");
            intent.putExtras(extras);
            tipsActivity.startActivityForResult(intent, 3217);
        }

    }
}
