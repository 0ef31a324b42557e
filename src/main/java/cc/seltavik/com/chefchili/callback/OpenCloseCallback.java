/*
 * Callback with no-argument open and close notifications.
 */
package cc.seltavik.com.chefchili.callback;

public interface OpenCloseCallback {
    void onOpen();
    void onClose();
}
