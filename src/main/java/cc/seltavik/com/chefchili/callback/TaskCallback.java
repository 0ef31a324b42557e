/*
 * Callback with no-argument start and finish notifications.
 */
package cc.seltavik.com.chefchili.callback;

public interface TaskCallback {
    void onStart();
    void onFinish();
}
