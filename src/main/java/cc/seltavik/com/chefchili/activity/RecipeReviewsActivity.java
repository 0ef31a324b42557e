/*
 * Shows one recipe's reviews: the signed-in user's own review, which switches between a read-only
 * panel and an edit form, and a list of the other reviews sorted newest first. onCreate binds the
 * layout, reads the recipe from the intent, wires the listeners, then observes two ReviewViewModel
 * LiveData streams whose observers fill the list and the user's panel. Submitting builds a
 * ReviewDetails from the form and hands it to ReviewSaveTask, and deleting blanks the user's
 * review, syncs it and starts ReviewDeleteTask. The reviewDeleted and reviewRefreshed flags are
 * returned to the caller as result extras on back navigation.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RatingBar;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.seltavik.com.chefchili.adapter.ReviewAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.databinding.ReviewFormBindingBase;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;
import cc.seltavik.com.chefchili.viewmodel.ReviewViewModel;

import com.seltavik.cc.street_food.R;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RecipeReviewsActivity extends CentralizedActivity {

    private int termId;
    private String termName;
    private String imageName;
    private boolean fromUserReview;
    private boolean isReviewEdit;
    private ReviewViewModel viewModel;
    private Observer<ArrayList<ReviewDetails>> reviewsObserver;
    private Observer<ReviewDetails> userReviewObserver;
    private String userId, userName;
    private String userImage;
    private SharedPreferences prefs;
    /**
     * rating and reviewText mirror the edit form, kept current by the rating bar and text
     * listeners so onSubmitClick reads them without touching the views; a rating of zero means
     * none given and blocks submission.
     */
    private float rating = 0F;
    private String reviewText = "";
    /**
     * The user's own review as last shown; null when none exists or after a delete, which
     * onEditClick and onSubmitClick treat as no existing review.
     */
    private ReviewDetails userReview;
    /**
     * Reported to the caller in onBackPressed; a submit clears reviewDeleted and a delete sets it
     * while clearing reviewRefreshed.
     */
    private boolean reviewDeleted, reviewRefreshed;
    private ReviewFormBindingBase binding;

    private void showReviews(ArrayList reviewsList) {
        if (reviewsList != null && reviewsList.size() > 0) {
            // Sorts in place by base timestamp, largest first, so stamps 300, 100 and 200 are
            // shown as 300, 200, 100; the first value is boxed so the two longs can be compared.
            Collections.sort(reviewsList, (Collections.reverseOrder((Comparator<ReviewDetails>) (reviewDetailsRow1, reviewDetailsRow2) -> Long.valueOf(reviewDetailsRow1.getBaseTimeStamp()).compareTo(reviewDetailsRow2.getBaseTimeStamp()))));

            binding.otherReviewsList.setAdapter(new ReviewAdapter(reviewsList));
            binding.otherReviewsList.setVisibility(View.VISIBLE);
            binding.emptyText.setVisibility(View.GONE);
        } else {
            // A null or empty list shows the empty-state text in place of the list.
            binding.otherReviewsList.setVisibility(View.GONE);
            binding.emptyText.setVisibility(View.VISIBLE);
        }
        // The spinner is hidden in both branches, so the first delivery of data ends the loading
        // state.
        binding.progressBar.setVisibility(View.GONE);
    }

    private void observeUserReview() {
        viewModel.getUserReview(termId, userId).observe(this, userReviewObserver); //user reviews
    }

    private void observeReviews() {
        viewModel.getRecipeReviews(termId, userId).observe(this, reviewsObserver); //other user reviews
    }



    private void loadIntentData() {
        prefs = getPrefs(this);
        Intent intent = getIntent();
        // A missing term_id falls back to 0, and that id is used for both ViewModel queries and
        // any saved review.
        termId = intent.getIntExtra("term_id", 0);
        termName = intent.getStringExtra("term_name");
        imageName = intent.getStringExtra("imageName");
        fromUserReview = intent.getBooleanExtra("intent_form_user_review", false);
        isReviewEdit = intent.getBooleanExtra("intent_for_review_edit", false);

        setupToolbarLimitedMarquee(termName, true, null, null);
        // Ads are set up only for non-premium users; a failure there is logged and the screen
        // still opens.
        if (!GlobalApplication.isPremium(prefs)) {
            try {
                initAdContainer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        userId = CloudSync.currentUserId();
        userName = CloudSync.currentUserDisplayName(this);
        String userImg = CloudSync.currentUserPhotoUrl();
        userImage = (userImg != null) ? userImg : null;
        // Without a photo URL the default avatar is shown.
        if (userImage != null) {
            AppUtils.loadImageUrl(this, userImage, binding.currentUserImage, R.drawable.user_default, false);
        } else
            binding.currentUserImage.setImageResource(R.drawable.user_default);

        viewModel = new ViewModelProvider(this).get(ReviewViewModel.class);
        binding.otherReviewsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.otherReviewsList.setHasFixedSize(false);
        binding.currentUserName.setText(userName);
        // The screen starts in edit mode with no cancel button; showUserReview switches to the
        // read-only panel once an existing review arrives.
        binding.cancelEditButton.setVisibility(View.GONE);
        binding.editReviewLayout.setVisibility(View.VISIBLE);
        binding.rateAppText.setVisibility(View.VISIBLE);
        binding.viewReviewLayout.setVisibility(View.GONE);
    }

    private boolean checkSessionOrExit() {
        // The crash handler is installed first; a launchGuard of 0 sends the user to the splash
        // screen and finishes, and the true result makes onCreate stop before any binding or
        // observers are created.
        AppSession.installCrashHandler();
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        }
        return false;
    }

    private void setupListeners() {
        binding.editUserRate.setOnRatingBarChangeListener((ratingBar, value, fromUser) -> onRatingChanged(ratingBar, value, fromUser));
        binding.editUserReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Stored trimmed, so trailing spaces alone do not count as a change in
                // onSubmitClick.
                reviewText = binding.editUserReview.getText().toString().trim();
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });
        binding.editButton.setOnClickListener(view -> onEditClick(view));
        binding.cancelEditButton.setOnClickListener(view -> onCancelEditClick(view));
        binding.deleteButton.setOnClickListener(view -> onDeleteClick(view));
        binding.submitButton.setOnClickListener(view -> onSubmitClick(view));
    }

    private void createObservers() {
        userReviewObserver = this::showUserReview;
        reviewsObserver = this::showReviews;
    }

    private void incrementReviewCounter() {
        // Counts submissions toward the in-app review prompt; -1 marks a key that was never
        // written.
        int count = prefs.getInt("sp_inapp_review_on_recipe_text_contribute_counter", -1);
        boolean isFreshInstall = false;
        if (count == -1) {
            isFreshInstall = true;
            count = 0;
        }
        count = count + 1;
        // Trace: on the first call -1 becomes 1, the prompt shows and 1 is stored; later calls
        // store 2, 3, 4, then at 5 the prompt shows and the count resets to 0, so after that it
        // appears on every fifth submission.
        if (isFreshInstall || count == 5) {
            showInAppReview(this, "Recipe text contribute");

            count = isFreshInstall ? count : 0;
        }
        getPrefs(this).edit().putInt("sp_inapp_review_on_recipe_text_contribute_counter", count).apply();
    }

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recipe_reviews);
    }

    private void onRatingChanged(RatingBar ratingBar, float value, boolean fromUser) {
        rating = ratingBar.getRating();
    }

    private void onEditClick(View view) {
        // Users that checkUserNotBlocked rejects never get the edit form.
        if (AppUtils.checkUserNotBlocked(this, null)) {
            binding.editReviewLayout.setVisibility(View.VISIBLE);
            binding.rateAppText.setVisibility(View.VISIBLE);
            binding.viewReviewLayout.setVisibility(View.GONE);
            // With an existing review the form is prefilled and can be cancelled; without one it
            // stays empty and cancel stays hidden.
            if (userReview != null) {
                binding.cancelEditButton.setVisibility(View.VISIBLE);
                binding.editUserRate.setRating(userReview.getUserRate());
                binding.editUserReview.setText(userReview.getUserReview());
            }
        }
    }

    private void onCancelEditClick(View view) {
        binding.editReviewLayout.setVisibility(View.GONE);
        binding.rateAppText.setVisibility(View.GONE);
        binding.viewReviewLayout.setVisibility(View.VISIBLE);
        AppUtils.hideKeyboard(this);
    }

    private void onDeleteClick(View view) {
        // Kept because userReview is nulled below, while the delete task still needs its entity
        // and user ids.
        ReviewDetails deletedReview = userReview;
        if (userReview != null) {
            // Blanks the rating, text, votes and base timestamp, stamps the current time, then
            // saves this cleared record through CloudSync with the flag true.
            userReview.setUserRate(0F);
            userReview.setUserReview(null);
            userReview.setUserReviewVoteUp(0);
            userReview.setUserReviewVoteDown(0);
            userReview.setTimeStamp(System.currentTimeMillis());
            userReview.setBaseTimeStamp(0);
            CloudSync.saveReviewData(userReview, true);
            userReview = null;
            binding.cancelEditButton.setVisibility(View.GONE);
            binding.editReviewLayout.setVisibility(View.VISIBLE);
            binding.rateAppText.setVisibility(View.VISIBLE);
            binding.viewReviewLayout.setVisibility(View.GONE);
            // The flags are set before the task starts, because the task ends by calling
            // onBackPressed, which reports them.
            reviewDeleted = true;
            reviewRefreshed = false;
            new ReviewDeleteTask(RecipeReviewsActivity.this, deletedReview).execute();
        }
    }

    private void onSubmitClick(View view) {
        if (AppUtils.checkUserNotBlocked(this, null)) {
            // A zero rating never submits; a toast asks the user to rate the recipe instead.
            if (rating > 0) {
                AppUtils.hideKeyboard(this);
                // unchanged review: just show it again
                if (userReview != null && (userReview.getUserReview() != null || reviewText == null) &&
                        userReview.getUserReview().equals(reviewText) && userReview.getUserRate() == rating) {
                    binding.editReviewLayout.setVisibility(View.GONE);
                    binding.rateAppText.setVisibility(View.GONE);
                    binding.viewReviewLayout.setVisibility(View.VISIBLE);
                } else {
                    try {
                        ReviewDetails reviewDetails = new ReviewDetails();
                        reviewDetails.setEntityId(termId);
                        reviewDetails.setEntityName(termName);
                        reviewDetails.setUserReview(reviewText);
                        reviewDetails.setEntityImage(imageName);
                        reviewDetails.setUserRate(rating);

                        reviewDetails.setUserId(userId);
                        reviewDetails.setBaseUserId(userId);
                        // One timestamp feeds both fields, so a new review's base time equals its
                        // edit time.
                        long ts = System.currentTimeMillis();
                        reviewDetails.setTimeStamp(ts);
                        reviewDetails.setBaseTimeStamp(ts);
                        // An edited existing review gets base timestamp 0; ReviewSaveTask sets it
                        // back to the edit time only if CloudSync reports no stored review.
                        if (userReview != null && (!userReview.getUserReview().equals(reviewText) || userReview.getUserRate() != rating))
                            reviewDetails.setBaseTimeStamp(0);
                        reviewDetails.setUserName(userName);
                        reviewDetails.setUserImageUrl(userImage);
                        reviewDetails.setTableName("recipe");
                        reviewDetails.setAppId("979");
                        reviewDetails.setAppName(getString(R.string.app_name));
                        reviewDetails.setAnonymous(CloudSync.isAnonymousUser() ? 1 : 0);
                        // Set before the task starts so the result reports a refresh even when the
                        // task ends through onBackPressed.
                        reviewRefreshed = true;
                        new ReviewSaveTask(reviewDetails).execute();
                        // Reached only if building and starting the save threw nothing; an
                        // exception is logged and the prompt counter is left unchanged.
                        incrementReviewCounter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    binding.editUserReview.clearFocus();
                }
                // Any accepted submission, changed or not, clears the delete flag.
                reviewDeleted = false;
            } else
                AppUtils.showLongToastRes(this, R.string.rate_this_recipe);
        } else {
            // For a blocked user, hides cancel and then fires its click handler, which returns to
            // the read-only panel and hides the keyboard.
            binding.cancelEditButton.setVisibility(View.GONE);
            binding.cancelEditButton.performClick();
        }
    }

    private void showUserReview(ReviewDetails currentRatingDetails) {
        // A review counts as present only with a positive rating or non-empty text, so a deleted
        // one (rate 0, text null) takes the else branch and reopens the empty form.
        if (currentRatingDetails != null && (currentRatingDetails.getUserRate() > 0 || AppUtils.isNotEmptyString(currentRatingDetails.getUserReview()))) {
            userReview = currentRatingDetails;
            binding.editReviewLayout.setVisibility(View.GONE);
            binding.rateAppText.setVisibility(View.GONE);
            binding.viewReviewLayout.setVisibility(View.VISIBLE);
            binding.viewUserRate.setRating(userReview.getUserRate());
            // Shows the last edit time, not the base time used for sorting.
            Timestamp timestamp = new Timestamp(userReview.getTimeStamp());
            binding.reviewDate.setText(AppUtils.getDateTimeFormat().format(timestamp));
            binding.currentUserReview.setText(userReview.getUserReview());

            // The edit-on-open request is honoured once: clearing the flag first keeps later
            // LiveData updates from reopening the editor.
            if (isReviewEdit) {
                isReviewEdit = false;
                binding.editButton.performClick();
            }
        } else {
            binding.cancelEditButton.setVisibility(View.GONE);
            binding.editReviewLayout.setVisibility(View.VISIBLE);
            binding.rateAppText.setVisibility(View.VISIBLE);
            binding.viewReviewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() { //method to override back button
        // The caller gets RESULT_OK with both flags on every back press, including those triggered
        // by the save and delete tasks.
        Intent resultIntent1 = new Intent();
        resultIntent1.putExtra("is_recipe_review_deleted", reviewDeleted);
        resultIntent1.putExtra("is_recipe_refreshed", reviewRefreshed);
        this.setResult(RESULT_OK, resultIntent1); //Activity.RESULT_OK = -1
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkSessionOrExit()) return;

        // Order matters: loadIntentData writes into bound views and creates viewModel, and
        // createObservers must run before the two observe calls that pass those observers.
        initBinding();
        loadIntentData();
        setupListeners();
        createObservers();
        observeReviews();
        observeUserReview();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(this).logEvent("User feedback View");
    }

    /**
     * Saves a review remotely and in the local database off the main thread, with the progress bar
     * shown until the follow-up step.
     */
    private class ReviewSaveTask extends AsyncTask<Void, Void, Void> {
        private ReviewDetails review;

        public ReviewSaveTask(ReviewDetails review) {
            this.review = review;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressBar.setClickable(false);
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (review != null) {
                // CloudSync answers through handleSaveResult, which updates the stored review if
                // it exists or saves a fresh one.
                CloudSync.userAppListExists(review.getEntityId(), this::handleSaveResult);
            }
            // Reviews for recipes saved locally are marked approved before the local insert.
            if (GlobalApplication.getRecipeDao().isRecipeSaved(review.getEntityId()))
                review.setApproved(true);

            GlobalApplication.getRecipeDao().insertNote(review);
            return null;
        }

        private void handleSaveResult(boolean isReviewExist) {
            if (isReviewExist) CloudSync.saveReviewData(review, false);
            else {
                // A first review gets a base timestamp equal to its time, replacing the 0 that
                // onSubmitClick may have set.
                review.setBaseTimeStamp(review.getTimeStamp());
                CloudSync.saveReview(review);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            new Handler().postDelayed(this::finishAfterSave, 200);
        }

        private void finishAfterSave() {
            // Runs 200 ms after the background work: a screen opened from the user's review list
            // returns to its caller; otherwise the user's review is observed again so the panel
            // shows the new version, and a thank-you toast appears.
            if (fromUserReview) onBackPressed();
            else {
                observeUserReview();
                AppUtils.showLongToastRes(RecipeReviewsActivity.this, R.string.thanks_for_review);
            }
            binding.progressBar.setVisibility(View.GONE);
        }

    }


}
