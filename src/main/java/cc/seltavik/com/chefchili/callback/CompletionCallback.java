/*
 * Callback that reports either completion without a value or an Exception.
 */
package cc.seltavik.com.chefchili.callback;

public interface CompletionCallback {
    void onComplete();
    void onError(Exception e);
}
