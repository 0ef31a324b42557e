/*
 * Callback that reports an integer count, or an Exception on failure.
 */
package cc.seltavik.com.chefchili.callback;

public interface CountCallback {
    void onCount(int count);
    void onError(Exception e);
}
