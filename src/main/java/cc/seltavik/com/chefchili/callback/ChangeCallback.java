/*
 * Single-method callback that reports, as a boolean, whether something changed.
 */
package cc.seltavik.com.chefchili.callback;

public interface ChangeCallback {
    void onChanged(boolean changed);
}
