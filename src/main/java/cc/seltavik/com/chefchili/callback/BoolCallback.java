/*
 * Single-method callback that reports one boolean execution status.
 */
package cc.seltavik.com.chefchili.callback;

public interface BoolCallback {
    void onResult(boolean executionStatus);
}
