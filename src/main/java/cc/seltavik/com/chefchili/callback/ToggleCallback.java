/*
 * Callback that reports a toggled boolean state, or that the toggle was cancelled.
 */
package cc.seltavik.com.chefchili.callback;

public interface ToggleCallback {
    void onToggle(boolean updatedState);
    void onCancel();
}
