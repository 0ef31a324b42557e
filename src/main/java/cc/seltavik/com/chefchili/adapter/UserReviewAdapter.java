/*
 * Binds ReviewDetails entries into review cards in a RecyclerView: rating, entity name, review
 * text, formatted time and an entity image. Row taps go to an ItemClickListener. The constructor
 * reads the premium flag and the timed-unlock deadline from the app preferences once.
 * onBindViewHolder then compares them with the current clock to decide whether each unapproved
 * review shows a lock icon. The review list is held by reference and read on every bind and count.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
import cc.seltavik.com.chefchili.callback.ItemClickListener;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Review list adapter; the unlock state is read once in the constructor, so it does not change
 * until a new adapter is created.
 */
public class UserReviewAdapter extends RecyclerView.Adapter<UserReviewAdapter.ReviewViewHolder> {

    /**
     * Held by reference. getItemCount and onBindViewHolder read it directly, so its size and
     * contents at bind time decide what shows.
     */
    private final ArrayList<ReviewDetails> reviews;
    private Context context;
    private LayoutInflater inflater;
    private ItemClickListener listener;
    /**
     * Obtained once and reused to format every row's timestamp.
     */
    private final SimpleDateFormat dateFormat;
    private SharedPreferences prefs;
    private boolean userUnlocked;
    private long unlockTime;

    /**
     * Looks up the card's child views once per inflated row, so rebinding a recycled row needs no
     * findViewById calls.
     */
    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView entityImage;
        TextView descText;
        TextView timeText;
        RatingBar ratingBar;
        ImageView lockIcon;
        RelativeLayout reviewParent;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.entity_name);
            descText = itemView.findViewById(R.id.entity_desc);
            timeText = itemView.findViewById(R.id.time);
            ratingBar = itemView.findViewById(R.id.rateBar);
            lockIcon = itemView.findViewById(R.id.lockItem);
            entityImage = itemView.findViewById(R.id.entity_image);
            reviewParent = itemView.findViewById(R.id.review_parent);
        }
    }

    public UserReviewAdapter(Context context, ArrayList<ReviewDetails> reviews, ItemClickListener listener) {
        this.reviews = reviews;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.prefs = GlobalApplication.getPrefs(context);
        this.userUnlocked = GlobalApplication.isNoDailyLimitPremium(prefs);
        // A stored time of 0 means no timed unlock.
        this.unlockTime = prefs.getLong("recipes_unlocked_till_time", 0);
        this.dateFormat = AppUtils.getDateTimeFormat();
    }

    private void onItemClick(int position, View v) {
        // The listener takes the view first and the position second, the reverse of this method's
        // parameter order.
        listener.onItemClick(v, position);
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        // A new click listener replaces the old one on every bind, so a recycled view reports the
        // position it was last bound to.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));

        holder.ratingBar.setRating(reviews.get(position).getUserRate());
        holder.nameText.setText(reviews.get(position).getEntityName());
        holder.descText.setText(reviews.get(position).getUserReview());
        // The stored value is passed to Timestamp as milliseconds since the epoch, the unit its
        // constructor takes.
        Timestamp timestamp = new Timestamp(reviews.get(position).getTimeStamp());
        holder.timeText.setText(dateFormat.format(timestamp));
        // The lock icon shows only on unapproved reviews when the user has neither the premium
        // unlock nor an active timed unlock, meaning now is at or after unlockTime.
        if (!reviews.get(position).isApproved() && !userUnlocked && System.currentTimeMillis() >= unlockTime) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }

        String entityImage = reviews.get(position).getEntityImage();
        // A review with no image leaves a recycled view showing its previous image.
        if (entityImage != null) {
            AppUtils.loadImageFileOrUrl(context, "https://storage.googleapis.com/sample_bucket/",
                    entityImage.trim(), holder.entityImage, false);
        }

        // extra bottom spacing under the last review
        if (position >= reviews.size() - 1) {
            // The cast needs reviewParent's layout params to support margins. The 20 given to
            // setMargins is in pixels. With five reviews, only position 4 meets the condition
            // above.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.reviewParent.getLayoutParams();
            params.setMargins(0, 0, 0, 20);
            holder.reviewParent.requestLayout();
        }
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the holder's view itself during
        // layout.
        View view = inflater.inflate(R.layout.user_entity_item, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }
}
