/*
 * Callback with no-argument start, stop and reset notifications.
 */
package cc.seltavik.com.chefchili.callback;

public interface LifecycleCallback {
    void onStart();
    void onStop();
    void onReset();
}
