/*
 * Callback that reports integer progress, an empty result, or an Exception.
 */
package cc.seltavik.com.chefchili.callback;

public interface EmptyCallback {
    void onProgress(int progress);
    void onEmpty();
    void onError(Exception e);
}
