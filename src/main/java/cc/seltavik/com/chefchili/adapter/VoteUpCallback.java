/*
 * Task callback for a thumbs-up tap. onStart disables both thumbs, reads the row's current status
 * from the adapter's list and calls sendVote with up set to true; onFinish re-enables both thumbs.
 * The status is looked up by the stored position.
 */
package cc.seltavik.com.chefchili.adapter;

import cc.seltavik.com.chefchili.callback.TaskCallback;

class VoteUpCallback implements TaskCallback {
    final ReviewAdapter adapter;
    final ReviewAdapter.ReviewHolder holder;
    final int position;

    VoteUpCallback(ReviewAdapter adapter, ReviewAdapter.ReviewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onStart() {
        holder.voteDownIcon.setEnabled(false);
        holder.voteUpIcon.setEnabled(false);
        int status = adapter.reviews.get(position).getReviewStatus();
        adapter.sendVote(true, position, holder, status);
    }

    @Override
    public void onFinish() {
        holder.voteDownIcon.setEnabled(true);
        holder.voteUpIcon.setEnabled(true);
    }
}
