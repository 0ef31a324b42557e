/*
 * Listener that reports item clicks by View and position, plus a refresh request.
 */
package cc.seltavik.com.chefchili.callback;

import android.view.View;

public interface ItemEventListener {
    void onItemClick(View view, int position);
    void onRefresh();
}
