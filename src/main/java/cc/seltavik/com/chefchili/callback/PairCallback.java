/*
 * Callback that reports progress as a stage and value pair, or an Exception.
 */
package cc.seltavik.com.chefchili.callback;

public interface PairCallback {
    void onProgress(int stage, int progress);
    void onError(Exception e);
}
