/*
 * Single no-argument callback that signals the work is done.
 */
package cc.seltavik.com.chefchili.callback;

public interface DoneCallback {
    void onDone();
}
