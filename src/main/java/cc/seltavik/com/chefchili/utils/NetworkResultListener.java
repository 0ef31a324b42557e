/*
 * Passed to NetworkMonitor by RewardedAdHelper; on a connected result it posts a RetryLoadRunnable
 * to the UI thread of its context, which is cast to Activity and so must be one.
 */
package cc.seltavik.com.chefchili.utils;

import android.app.Activity;
import android.content.Context;

import cc.seltavik.com.chefchili.callback.BoolCallback;

class NetworkResultListener implements BoolCallback {
    final RewardedAdHelper helper;
    final Context context;

    NetworkResultListener(RewardedAdHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void onResult(boolean connected) {
        if (connected && this.context != null) {
            ((Activity) this.context).runOnUiThread(new RetryLoadRunnable(this));
        }
    }
}
