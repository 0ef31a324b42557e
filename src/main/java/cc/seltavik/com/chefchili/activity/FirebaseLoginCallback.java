/*
 * Sign-in callback used from the drawer header. A successful sign-in (onHide) logs an analytics
 * event tagged as coming from navigation; a failed one (onShow) does nothing.
 */
package cc.seltavik.com.chefchili.activity;

import cc.seltavik.com.chefchili.callback.ShowHideCallback;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;

class FirebaseLoginCallback implements ShowHideCallback {
    final CentralizedActivity activity;

    FirebaseLoginCallback(CentralizedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        AnalyticsTracker.getInstance(activity)
                .logEvent("Firebase login", "from navigation");
    }
}
