/*
 * Callback with no-argument show and hide notifications.
 */
package cc.seltavik.com.chefchili.callback;

public interface ShowHideCallback {
    void onShow();
    void onHide();
}
