/*
 * Single no-argument callback that requests a refresh.
 */
package cc.seltavik.com.chefchili.callback;

public interface RefreshCallback {
    void onRefresh();
}
