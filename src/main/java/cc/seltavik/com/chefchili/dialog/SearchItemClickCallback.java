/*
 * Carries one tapped search row through its fade animation: the row is disabled while the
 * animation runs, and afterwards SearchFragment opens the recipe at that position.
 */
package cc.seltavik.com.chefchili.dialog;

import android.view.View;

import cc.seltavik.com.chefchili.callback.TaskCallback;

class SearchItemClickCallback implements TaskCallback {
    final SearchFragment searchFragment;
    final View itemView;
    final int position;

    SearchItemClickCallback(SearchFragment searchFragment, View itemView, int position) {
        this.searchFragment = searchFragment;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onStart() {
        itemView.setEnabled(false);
    }

    @Override
    public void onFinish() {
        itemView.setEnabled(true);
        // Reads results at finish time by position, so it uses whatever list the fragment holds at
        // that moment.
        this.searchFragment.openRecipeAt(this.searchFragment.results.get(position).getName(), position);
    }
}
