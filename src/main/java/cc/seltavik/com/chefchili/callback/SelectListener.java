/*
 * Single-method listener that reports a selection by integer id.
 */
package cc.seltavik.com.chefchili.callback;

public interface SelectListener {
    void onSelected(int id);
}
