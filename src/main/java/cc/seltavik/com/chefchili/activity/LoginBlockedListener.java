/*
 * Receives the selection passed to AppUtils.checkUserNotBlocked after login: choice 1 finishes the
 * contribute screen through the activity held by LoginSuccessListener, and any other choice is
 * only logged.
 */
package cc.seltavik.com.chefchili.activity;

import cc.seltavik.com.chefchili.callback.SelectionCallback;

class LoginBlockedListener implements SelectionCallback {
    private final LoginSuccessListener loginSuccessListener;

    LoginBlockedListener(LoginSuccessListener loginSuccessListener) {
        this.loginSuccessListener = loginSuccessListener;
    }

    @Override
    public void onSelected(int which) {
        System.out.println("Contribute login user blocked click");
        if (which == 1) {
            loginSuccessListener.activity.hostActivity.finish();
        }
    }
}
