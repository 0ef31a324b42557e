/*
 * Abstract holder for the review form's views, exposing 17 of them as public final fields that a
 * subclass assigns once through the constructor. The fields cover an edit group (a rating bar, an
 * EditText, and views named cancelEdit and submit), the current user's name, image, review and
 * date, edit and delete image views, a progress bar, an empty-state text and a RecyclerView of
 * other reviews.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ReviewFormBindingBase extends ViewDataBinding {

    // views with ids
    public final TextView cancelEditButton;
    public final ImageView currentUserImage;
    public final TextView currentUserName;
    public final TextView currentUserReview;
    public final ImageView deleteButton;
    public final ImageView editButton;
    public final LinearLayout editReviewLayout;
    /**
     * editUserRate and viewUserRate are two separate RatingBar instances, so a value set on one is
     * not reflected in the other.
     */
    public final RatingBar editUserRate;
    /**
     * Holds the editable review text as an EditText, while the shown review in currentUserReview
     * is a plain TextView.
     */
    public final EditText editUserReview;
    public final TextView emptyText;
    public final RecyclerView otherReviewsList;
    public final ProgressBar progressBar;
    public final TextView rateAppText;
    public final TextView reviewDate;
    public final TextView submitButton;
    public final LinearLayout viewReviewLayout;
    public final RatingBar viewUserRate;

    /**
     * Parameters are in alphabetical order of name. A subclass must pass each view at the matching
     * position and type, as ReviewFormBinding does with slots cast from its bindings array.
     */
    protected ReviewFormBindingBase(Object bindingComponent, View root, int localFieldCount
            , LinearLayout adView, TextView cancelEditButton, ImageView currentUserImage, TextView currentUserName
            , TextView currentUserReview, ImageView deleteButton, ImageView editButton, LinearLayout editReviewLayout
            , RatingBar editUserRate, EditText editUserReview, TextView emptyText , RecyclerView otherReviewsList
            , ProgressBar progressBar, TextView rateAppText, TextView reviewDate, TextView submitButton
            , LinearLayout viewReviewLayout, RatingBar viewUserRate) {
        // Passes localFieldCount to ViewDataBinding; ReviewFormBinding passes 0.
        super(bindingComponent, root, localFieldCount);
        this.cancelEditButton = cancelEditButton;
        this.currentUserImage = currentUserImage;
        this.currentUserName = currentUserName;
        this.currentUserReview = currentUserReview;
        this.deleteButton = deleteButton;
        this.editButton = editButton;
        this.editReviewLayout = editReviewLayout;
        this.editUserRate = editUserRate;
        this.editUserReview = editUserReview;
        this.emptyText = emptyText;
        this.otherReviewsList = otherReviewsList;
        this.progressBar = progressBar;
        this.rateAppText = rateAppText;
        this.reviewDate = reviewDate;
        this.submitButton = submitButton;
        this.viewReviewLayout = viewReviewLayout;
        this.viewUserRate = viewUserRate;
    }
}
