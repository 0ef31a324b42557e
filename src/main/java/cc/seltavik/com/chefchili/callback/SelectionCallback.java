/*
 * Single-method callback that reports a selection by its index.
 */
package cc.seltavik.com.chefchili.callback;

public interface SelectionCallback {
    void onSelected(int selectedIndex);
}
