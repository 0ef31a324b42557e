/*
 * Runs an up vote once the tap animation starts. Both vote icons are disabled while it runs, the
 * item's current review status goes to the adapter's vote logic, and the icons are re-enabled when
 * the animation ends.
 */
package cc.seltavik.com.chefchili.adapter;

import cc.seltavik.com.chefchili.callback.TaskCallback;

class MediaVoteUpCallback implements TaskCallback {
    final RecipeMediaAdapter adapter;
    final RecipeMediaAdapter.MediaViewHolder holder;
    final int position;

    MediaVoteUpCallback(RecipeMediaAdapter adapter, RecipeMediaAdapter.MediaViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onStart() {
        holder.voteDownIcon.setEnabled(false);
        holder.voteUpIcon.setEnabled(false);
        // Status is read at start so the adapter computes counter changes relative to the existing
        // vote.
        int reviewStatus = adapter.mediaList.get(position).getReviewStatus();
        adapter.submitVote(true, position, holder, reviewStatus);
    }
    @Override
    public void onFinish() {
        holder.voteDownIcon.setEnabled(true);
        holder.voteUpIcon.setEnabled(true);
    }
}
