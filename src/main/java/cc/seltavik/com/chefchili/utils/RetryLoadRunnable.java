/*
 * Runs on the UI thread once the network is back, and reloads the rewarded ad only when the helper
 * reports state 2, its failed state.
 */
package cc.seltavik.com.chefchili.utils;

class RetryLoadRunnable implements Runnable {
    private final NetworkResultListener listener;

    RetryLoadRunnable(NetworkResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.helper.checkAdState() == 2) {
            listener.helper.reloadAd(listener.context);
        }
    }
}
