/*
 * Single-method listener that reports a toggle as a boolean isFavorite state.
 */
package cc.seltavik.com.chefchili.callback;

public interface ToggleListener {
    void onToggle(boolean isFavorite);
}
