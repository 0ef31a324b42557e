/*
 * Listener that reports an item click with its View and position.
 */
package cc.seltavik.com.chefchili.callback;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
