/*
 * Binds review records to recycler cards showing text, rating, date, author name and picture, plus
 * thumbs-up and thumbs-down counters marked with the current vote. Vote status is -1 for down, 0
 * for none and 1 for up. When the network is up, a tap on a thumb runs a tap animation whose
 * VoteUpCallback or VoteDownCallback calls sendVote. sendVote maps the current status to a new
 * status plus count changes and sends them with CloudSync.updateReviewVote. Its progress callback
 * writes the returned counts and status into the list, the card and a local LikeRecord. The
 * context field, set in onCreateViewHolder, is shared by binding and voting.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.PairCallback;
import cc.seltavik.com.chefchili.dto.LikeRecord;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.bumptech.glide.Glide;
import com.seltavik.cc.street_food.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.Executors;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder> {

    /**
     * Package-visible so the vote callbacks can read a row's current status. The list is held by
     * reference and updated in place after each vote.
     */
    ArrayList<ReviewDetails> reviews;
    /**
     * Built once by AppUtils and reused for every card's date.
     */
    private final SimpleDateFormat dateFormat;
    /**
     * Null until the first onCreateViewHolder, which sets it to the parent's context. Image
     * loading, icon lookups, the network check and the guest label all read it.
     */
    private Context context;

    public ReviewAdapter(ArrayList<ReviewDetails> reviewList) {
        this.reviews = reviewList;
        this.dateFormat = AppUtils.getDateTimeFormat();
    }

    /**
     * Each vote badge holds its own badge_image and badge_counter. Looking them up inside each
     * badge view, not the card, keeps the up and down pairs apart.
     */
    class ReviewHolder extends RecyclerView.ViewHolder {
        TextView reviewText;
        TextView reviewDate;
        TextView userName;
        RatingBar ratingBar;
        ImageView userImage;
        CardView reviewCard;
        ImageView voteUpIcon;
        TextView voteUpCounter;
        ImageView voteDownIcon;
        TextView voteDownCounter;
        View voteUpBadge;
        View voteDownBadge;

        public ReviewHolder(View itemView) {
            super(itemView);
            reviewText = itemView.findViewById(R.id.user_review);
            reviewDate = itemView.findViewById(R.id.review_date);
            userName = itemView.findViewById(R.id.user_name);
            ratingBar = itemView.findViewById(R.id.user_rate);
            userImage = itemView.findViewById(R.id.user_image);
            reviewCard = itemView.findViewById(R.id.review_card);
            voteUpBadge = itemView.findViewById(R.id.vote_up_badge);
            voteUpIcon = voteUpBadge.findViewById(R.id.badge_image);
            voteUpCounter = voteUpBadge.findViewById(R.id.badge_counter);
            voteDownBadge = itemView.findViewById(R.id.vote_down_badge);
            voteDownIcon = voteDownBadge.findViewById(R.id.badge_image);
            voteDownCounter = voteDownBadge.findViewById(R.id.badge_counter);
        }
    }

    /**
     * Without a connection, nothing happens past AppUtils.isNetworkConnected. Otherwise the tap
     * animation runs with a VoteUpCallback, which disables both thumbs and starts sendVote.
     */
    private void onVoteUpClick(ReviewHolder reviewHolder, int pos, View view) {
        if(AppUtils.isNetworkConnected(context, true, null)) {
            AppUtils.animateTap(view, new VoteUpCallback(this, reviewHolder, pos));
        }
    }

    private void onVoteDownClick(ReviewHolder reviewHolder, int pos, View view) {
        if(AppUtils.isNetworkConnected(context, true, null)) {
            AppUtils.animateTap(view, new VoteDownCallback(this, reviewHolder, pos));
        }
    }

    /**
     * A non-blank URL shows the default avatar first and then loads with a GlideLoadListener as
     * the fallback chain. A null or blank URL clears any pending Glide request on the view, so a
     * load started for a previous author on a recycled card does not land later, and then shows
     * the default avatar.
     */
    private void loadUserImage(ImageView userImage, ReviewDetails review) {
        if(review.getUserImageUrl() != null && !review.getUserImageUrl().trim().equalsIgnoreCase("")) {
            try {
                userImage.setImageResource(R.drawable.user_default);
                AppUtils.loadImageWithListener(userImage.getContext(), review.getUserImageUrl(), userImage,
                        R.drawable.user_default, false, new GlideLoadListener(this, review, userImage));
            } catch (Exception e) {
                e.printStackTrace();
                userImage.setImageResource(R.drawable.user_default);
            }
        }
        else {
            Glide.with(context).clear(userImage);
            userImage.setImageResource(R.drawable.user_default);
        }
    }

    private void updateVoteIcons(ReviewHolder reviewHolder, int reviewStatus) {
        // -1 highlights thumbs-down, 1 highlights thumbs-up and 0 shows both plain. Any other
        // value leaves the icons as they were.
        switch (reviewStatus) {
            case -1: reviewHolder.voteUpIcon.setImageDrawable(AppCompatResources
                    .getDrawable(context, R.drawable.icn_thumb_up));
                reviewHolder.voteDownIcon.setImageDrawable(AppCompatResources
                        .getDrawable(context, R.drawable.icn_thumb_down_selected));
                break;
            case 0: reviewHolder.voteUpIcon.setImageDrawable(AppCompatResources
                    .getDrawable(context, R.drawable.icn_thumb_up));
                reviewHolder.voteDownIcon.setImageDrawable(AppCompatResources
                        .getDrawable(context, R.drawable.icn_thumb_down));
                break;
            case 1: reviewHolder.voteUpIcon.setImageDrawable(AppCompatResources
                    .getDrawable(context, R.drawable.icn_thumb_up_selected));
                reviewHolder.voteDownIcon.setImageDrawable(AppCompatResources
                        .getDrawable(context, R.drawable.icn_thumb_down));
                break;
            default:
                break;
        }
    }

    /**
     * Stores the vote locally as a LikeRecord. The insert runs on a new single-thread executor,
     * which keeps the DAO call off the UI thread. The timestamp and user id take the base values
     * when set and fall back to the review's own, the same rule sendVote uses.
     */
    private void saveReviewVote(ReviewDetails review, int voteStatus) {
        LikeRecord likeRecord = new LikeRecord();
        likeRecord.setEntityId(review.getEntityId());
        likeRecord.setLikeStatus(voteStatus);
        long timeStamp = review.getBaseTimeStamp();
        likeRecord.setTimeStamp(timeStamp == 0 ? review.getTimeStamp() : timeStamp);
        String baseUserId = review.getBaseUserId();
        likeRecord.setUserId(AppUtils.isNotEmptyString(baseUserId) ? baseUserId : review.getUserId());
        Executors.newSingleThreadExecutor().execute(() -> GlobalApplication.getRecipeDao().insertLikeRecord(likeRecord));
    }

    // Works out the new vote status and the up/down count changes from the current status
    final void sendVote(boolean up, int position, ReviewHolder reviewHolder, int status) {
        // Tapping the active thumb clears it, and tapping the other thumb moves the vote. For
        // example, status -1 with up pressed gives status 1, upDelta +1 and downDelta -1. An
        // unrecognised status resets to 0 with no count change.
        int reviewStatus, upDelta = 0, downDelta = 0;

        if(up) {
            switch (status) {
                case -1:
                    reviewStatus = 1;
                    upDelta = 1;
                    downDelta = -1;
                    break;
                case 0:
                    reviewStatus = 1;
                    upDelta = 1;
                    break;
                case 1:
                    reviewStatus = 0;
                    upDelta = -1;
                    break;
                default:
                    reviewStatus = 0;
                    break;
            }
        } else {
            switch (status) {
                case -1:
                    reviewStatus = 0;
                    downDelta = -1;
                    break;
                case 0:
                    reviewStatus = -1;
                    downDelta = 1;
                    break;
                case 1:
                    reviewStatus = -1;
                    upDelta = -1;
                    downDelta = 1;
                    break;
                default:
                    reviewStatus = 0;
                    break;
            }
        }

        // A base timestamp of 0 means it is unset, so the review's own timestamp is sent instead.
        // An empty base user id likewise falls back to the review's user id.
        long timeStamp = reviews.get(position).getBaseTimeStamp();
        timeStamp = timeStamp == 0 ? reviews.get(position).getTimeStamp() : timeStamp;
        String baseUserId = reviews.get(position).getBaseUserId();
        baseUserId = AppUtils.isNotEmptyString(baseUserId) ? baseUserId : reviews.get(position).getUserId();
        int finalStatus = reviewStatus;
        CloudSync.updateReviewVote(
                reviews.get(position).getEntityId(),
                reviews.get(position).getUserId(),
                baseUserId,
                timeStamp,
                upDelta, downDelta,
                reviewStatus,
                new PairCallback() {
            @Override
            public void onProgress(int up, int down) {
                if(context != null) {
                    System.out.println("Final vote count on UI, up:" + up + ", down:" + down);
                    reviews.get(position).setUserReviewVoteUp(up > 0 ? up : 0);
                    reviewHolder.voteUpCounter.setText(up > 0 ? AppUtils.formatCompactNumber(up) : "0");
                    reviews.get(position).setUserReviewVoteDown(down > 0 ? down : 0);
                    reviewHolder.voteDownCounter.setText(down > 0 ? AppUtils.formatCompactNumber(down) : "0");
                    reviews.get(position).setReviewStatus(finalStatus);
                    saveReviewVote(reviews.get(position), finalStatus);
                    updateVoteIcons(reviewHolder, finalStatus);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onBindViewHolder(ReviewHolder holder, int position) {
        // A null entry binds no content but still goes through the last-item margin check below.
        if (reviews.get(position) != null) {
            String reviewText = "";
            // Text shows only when it is non-blank. Anonymous values 0 and 2 show it, 1 replaces
            // it with "...", and any other value leaves it empty.
            if(reviews.get(position).getUserReview() != null
                    && reviews.get(position).getUserReview().trim().length() > 0) {
                if(reviews.get(position).getAnonymous() == 0
                        || reviews.get(position).getAnonymous() == 2) {
                    reviewText = reviews.get(position).getUserReview();
                } else if(reviews.get(position).getAnonymous() == 1) {
                    reviewText = "...";
                }
            }
            holder.reviewText.setText(reviewText);
            holder.ratingBar.setRating(reviews.get(position).getUserRate());
            // A positive base timestamp is used in preference to the review's own timestamp.
            // java.sql.Timestamp reads the value as milliseconds since the epoch.
            Timestamp timeStamp = new Timestamp(reviews.get(position).getBaseTimeStamp() > 0L
                    ? reviews.get(position).getBaseTimeStamp()
                    : reviews.get(position).getTimeStamp());
            holder.reviewDate.setText(dateFormat.format(timeStamp));
            // Anonymous value 1 shows the guest label in place of the author; every other value
            // shows the stored user name.
            if(reviews.get(position).getAnonymous() == 1) {
                holder.userName.setText(context.getString(R.string.sign_in_guest_text));
            } else {
                holder.userName.setText(reviews.get(position).getUserName());
            }
            loadUserImage(holder.userImage, reviews.get(position));
            updateVoteIcons(holder, reviews.get(position).getReviewStatus());

            // Counts of zero or below show as "0"; higher counts go through
            // AppUtils.formatCompactNumber.
            try {
                int upVotes = reviews.get(position).getUserReviewVoteUp();
                int downVotes = reviews.get(position).getUserReviewVoteDown();
                holder.voteUpCounter.setText(upVotes > 0 ? AppUtils.formatCompactNumber(upVotes) : "0");
                holder.voteDownCounter.setText(downVotes > 0 ? AppUtils.formatCompactNumber(downVotes) : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Listeners are replaced on each bind and capture this bind's position, which the vote
            // callbacks use as the index into reviews.
            holder.voteUpIcon.setOnClickListener(view -> onVoteUpClick(holder, position, view));
            holder.voteDownIcon.setOnClickListener(view -> onVoteDownClick(holder, position, view));
        }

        // The last card gets a 20-pixel bottom margin (setMargins takes pixels), and requestLayout
        // applies the changed params.
        if (position >= reviews.size() - 1) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.reviewCard.getLayoutParams();
            mlp.setMargins(0, 0, 0, 20);
            holder.reviewCard.requestLayout();
        }
    }

    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Assigns the shared context field as a side effect. Passing parent with attachToRoot
        // false gives the card the RecyclerView's layout params without adding it to the parent.
        LayoutInflater mInflater = LayoutInflater.from(context = parent.getContext());
        View view = mInflater.inflate(R.layout.one_item_recipe_review, parent, false);

        return new ReviewHolder(view);
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView.Adapter, whose default returns NO_ID.
        return super.getItemId(position);
    }
}
