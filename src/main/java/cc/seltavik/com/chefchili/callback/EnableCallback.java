/*
 * Single-method callback that reports an enabled state as a boolean.
 */
package cc.seltavik.com.chefchili.callback;

public interface EnableCallback {
    void onEnabled(boolean enabled);
}
