/*
 * Listener that reports a check change with its View, position and checked state.
 */
package cc.seltavik.com.chefchili.callback;

import android.view.View;

public interface ItemCheckListener {
    void onItemCheck(View view, int position, boolean isChecked);
}
