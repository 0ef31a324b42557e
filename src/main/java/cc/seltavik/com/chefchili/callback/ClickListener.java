/*
 * Listener that reports click and long-click events by integer position.
 */
package cc.seltavik.com.chefchili.callback;

public interface ClickListener {
    void onClick(int position);
    void onLongClick(int position);
}
