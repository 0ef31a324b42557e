/*
 * Callback covering a task's start, float progress, total count, success, cancel, error and
 * failure.
 */
package cc.seltavik.com.chefchili.callback;

public interface ProgressCallback {
    void onStart();
    void onProgress(float progress);
    void onError(Exception e);
    void onSuccess();
    void onCancel();
    void onFailure(Exception e);
    void onCount(int total);
}
