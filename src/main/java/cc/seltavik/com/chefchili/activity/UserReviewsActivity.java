/*
 * Lists the signed-in user's recipe reviews, opens a recipe on tap, and edits or deletes a review
 * on swipe. On create it checks the launch guard and binds the layout. It then either runs
 * ReviewSyncTask behind a progress overlay and observes the ReviewViewModel LiveData once the task
 * resets, or observes that LiveData straight away. Each delivery rebuilds the adapter and the
 * parallel reviewIds list. Unapproved recipes open only for no-daily-limit premium users or during
 * a one-hour unlock earned by watching a rewarded ad. Results from the detail and review screens
 * re-observe the reviews.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.adapter.UserReviewAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.ItemClickListener;
import cc.seltavik.com.chefchili.callback.LifecycleCallback;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.databinding.UserListBinding;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
import cc.seltavik.com.chefchili.tasks.ReviewSyncTask;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;
import cc.seltavik.com.chefchili.utils.RewardedAdHelper;
import cc.seltavik.com.chefchili.viewmodel.ReviewViewModel;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

//this class is used to view user reviews

public class UserReviewsActivity extends CentralizedActivity {

    /**
     * Replaced by a new adapter each time a non-empty review list is delivered.
     */
    private UserReviewAdapter adapter;

    private UserListBinding binding;
    private ItemClickListener itemClickListener;
    /**
     * List shown by the adapter; reviewIds holds the entity id at the same index, so both must
     * change together for positions to match.
     */
    private ArrayList<ReviewDetails> reviews;
    private ArrayList<Integer> reviewIds;
    private ReviewViewModel viewModel;
    private Activity activity;
    private String userId;
    private SharedPreferences preferences;
    /**
     * Kept in a field so the same observer can be registered again in onActivityResult and cleared
     * in finish().
     */
    private Observer<ArrayList<ReviewDetails>> reviewsObserver;
    /**
     * Row last swiped, so onActivityResult can rebind it back into place when the edit screen
     * returns.
     */
    private int lastClickedPosition;
    /**
     * One Paint reused for every onChildDraw frame and recoloured per swipe direction.
     */
    private final Paint swipePaint = new Paint();

    /**
     * Runs a 450 fade-in on the tapped row; ReviewClickCallback disables the view meanwhile, since
     * a disabled view gets no clicks, and opens the recipe when the fade ends.
     */
    private void debounceClick(View view, int pos) {
        AppUtils.fadeIn(view, 450, new ReviewClickCallback(this, view, pos));
    }

    private void onReviewsLoaded(ArrayList<ReviewDetails> output) {
        showReviews(output);
    }

    /**
     * Resets the rate, text, votes and base timestamp, and stamps the time with now. It saves
     * through CloudSync, then drops the local rows and the list entry.
     */
    private void deleteReview(final int pos, DialogInterface dialogInterface, int i) {
        ReviewDetails rd = reviews.get(pos);
        rd.setUserRate((float) 0);
        rd.setUserReview(null);
        rd.setTimeStamp(System.currentTimeMillis());
        rd.setUserReviewVoteUp(0);
        rd.setUserReviewVoteDown(0);
        rd.setBaseTimeStamp(0L);

        CloudSync.saveReviewData(rd, true);

        // Database work runs on a new single-thread executor, off the UI thread; any exception is
        // only printed.
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                RecipeDatabase recipeDao = GlobalApplication.getRecipeDao();
                recipeDao.deleteMeal(rd.getEntityId());
                recipeDao.countItems(rd.getUserId(), rd.getEntityId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // pos is an int, so reviewIds.remove(pos) removes by index rather than by Integer value,
        // which keeps both lists aligned.
        reviews.remove(pos);
        reviewIds.remove(pos);

        adapter.notifyDataSetChanged();
        // When the last review is removed, the list is hidden and the no-reviews text is shown.
        if (reviews.size() == 0) {
            showEmptyState();
        }
        adapter.notifyItemChanged(pos);
    }

    /**
     * Dismissing alone would leave the swiped row off screen; notifyItemChanged rebinds it so it
     * slides back.
     */
    private void cancelDelete(final int pos, DialogInterface dialogInterface, int i){
        dialogInterface.dismiss();
        adapter.notifyItemChanged(pos);
    }

    /**
     * Null or empty output keeps the current adapter; the empty message then appears only when
     * GlobalApplication.needsSearchRefresh is set.
     */
    private void showReviews(ArrayList<ReviewDetails> output) {
        if (output != null && output.size() > 0) {
            reviews = output;
            adapter = new UserReviewAdapter(this, reviews, itemClickListener);
            binding.userRecycler.setAdapter(adapter);
            reviewIds = new ArrayList<>();

            // Each load attaches an ItemTouchHelper built from createSwipeCallback, giving rows
            // their swipe actions.
            new ItemTouchHelper(createSwipeCallback()).attachToRecyclerView(binding.userRecycler);

            for (ReviewDetails reviewDetails : reviews) {
                reviewIds.add(reviewDetails.getEntityId());
            }

            // The overlay is hidden when offline or when needsSearchRefresh is true; online with
            // the flag false, its visibility is left to the sync callbacks.
            if (AppUtils.isNetworkAvailable(UserReviewsActivity.this)) {
                if (GlobalApplication.needsSearchRefresh) {
                    binding.syncProgressLayout.setVisibility(View.GONE);
                }
            } else {
                binding.syncProgressLayout.setVisibility(View.GONE);
            }

        } else {
            System.out.println("Review not found");
            if (GlobalApplication.needsSearchRefresh) {
                showEmptyState();
            }
        }
    }

    /**
     * Called by ReviewClickCallback when a row's fade ends; does nothing when reviews is null or
     * empty, and pos must be a valid index.
     */
    final void openRecipe(int pos) {
        if (reviews != null && reviews.size() > 0) {
            // Locked only when all three hold: not approved, not a no-daily-limit premium user,
            // and now at or past the stored unlock time. Example: an ad watched at time T stores T
            // + 3600000, so the recipe opens for the next hour. With no stored value, the default
            // 0 makes the time check true.
            if(!reviews.get(pos).isApproved() && !GlobalApplication.isNoDailyLimitPremium(preferences) &&
                    System.currentTimeMillis() >= preferences.getLong("recipes_unlocked_till_time", 0L)){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.lock_recipes_click_premium_msg);
                builder.setTitle(R.string.sub_title_get_premium_version);
                builder.setPositiveButton(R.string.go_premium_alert_txt, (dialog, which) -> openPremiumPurchase(dialog, which));
                builder.setNegativeButton(R.string.watch_video, (dialog, which) -> watchAdToUnlock(dialog, which));
                builder.show();
            } else {
                // The detail screen gets the tapped index, the full id list and its size; request
                // code 730 makes onActivityResult reload reviews on return.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(this, RecipeDetailActivity.class);
                bundle.putInt("selectedRecipePos", pos);
                bundle.putInt("recipe_count", reviewIds.size());
                bundle.putIntegerArrayList("recipe_id_list", reviewIds);
                intent.putExtras(bundle);
                startActivityForResult(intent, 730);
            }
        }
    }

    /**
     * Order matters: preferences, userId, viewModel and reviewsObserver are all set before either
     * load path below uses them.
     */
    private void setupContent() {
        activity = this;
        preferences = getPrefs(this);

        setupToolbarLimitedMarquee(CloudSync.currentUserDisplayName(this), true, null, null);

        if (!GlobalApplication.isPremium(preferences)) {
            try {
                initAdContainer();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        binding.userRecycler.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // The overlay and the empty message both start hidden; later steps show one of them.
        binding.syncProgressLayout.setVisibility(View.GONE);
        binding.noReview.setVisibility(View.GONE);

        userId = CloudSync.currentUserId();

        binding.userRecycler.setLayoutManager(llm);
        viewModel = new ViewModelProvider(this).get(ReviewViewModel.class);
        reviewIds = new ArrayList<>();

        itemClickListener = (v, pos) -> debounceClick(v, pos);

        reviewsObserver = output -> onReviewsLoaded(output);

        // Sync runs only when needsSearchRefresh is false and the user is logged in through
        // Firebase; otherwise stored reviews are observed at once.
        if (!GlobalApplication.needsSearchRefresh && isFirebaseLogin()) {
            try {
                // The task reports through LifecycleCallback; each callback runs its work via
                // runOnUiThread because it touches views, and does nothing once finish() has
                // cleared activity.
                ReviewSyncTask reviewSyncTask = new ReviewSyncTask(new LifecycleCallback() {

                    private void showProgress() {
                        if (binding.syncProgressLayout != null) {
                            binding.syncProgressLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    private void hideProgress() {
                        if (binding.syncProgressLayout != null) {
                            binding.syncProgressLayout.setVisibility(View.GONE);
                        }
                    }

                    // Attaches the observer once the task resets, then hides the overlay whether
                    // or not observing threw.
                    private void loadReviews() {
                        try {
                            if (viewModel!=null && userId!=null){
                                viewModel.getUserReviews(userId)
                                        .observe((LifecycleOwner) activity, reviewsObserver);
                            }
                        } catch (Exception exception){
                            exception.printStackTrace();
                        }
                        hideProgress();
                    }

                    @Override
                    public void onStart() {
                        if (activity != null) {
                            runOnUiThread(() -> showProgress());
                        }
                    }

                    @Override
                    public void onStop() {
                        if (activity != null) {
                            runOnUiThread(() -> hideProgress());
                        }
                    }

                    @Override
                    public void onReset() {
                        if (activity != null) {
                            runOnUiThread(() -> loadReviews());
                        }
                    }
                });

                reviewSyncTask.execute();
            } catch (Exception e) {
                // If the task cannot be created or started, the overlay is hidden so it does not
                // stay up.
                e.printStackTrace();
                binding.syncProgressLayout.setVisibility(View.GONE);
            }

        } else {
            if (viewModel!=null && userId!=null) {
                viewModel.getUserReviews(userId)
                        .observe((LifecycleOwner) activity, reviewsObserver);
            }
            binding.syncProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Installs the crash handler; when AppSession.launchGuard is 0 it restarts at the splash
     * screen and finishes, and true tells onCreate to stop before any view is bound.
     */
    private boolean exitIfBlocked() {
        AppSession.installCrashHandler();
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        }
        return false;
    }

    private void showEmptyState() {
        binding.userRecycler.setVisibility(View.GONE);
        binding.syncProgressLayout.setVisibility(View.GONE);
        binding.noReview.setText(getResources().getString(R.string.no_reviews));
        binding.noReview.setVisibility(View.VISIBLE);
    }

    /*
     * Show Delete Alert
     * */
    private void confirmDelete(final int pos) {
        // Custom dialog title: white centred text on the action bar colour.
        TextView tvTitle = new TextView(this);
        tvTitle.setText(getResources().getString(R.string.alert_title));
        tvTitle.setBackgroundColor(getResources().getColor(R.color.action_bar_color));
        tvTitle.setPadding(10, 10, 10, 10);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(20);

        AlertDialog.Builder aboutBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog ends only through Delete or Cancel, and each path either
        // removes the row or rebinds it.
        aboutBuilder.setCancelable(false)
                .setCustomTitle(tvTitle)
                .setMessage(R.string.shopping_remove_from_list_mgs)
                .setPositiveButton(R.string.shopping_ingredient_delete, (dialogInterface, i) -> deleteReview(pos, dialogInterface, i))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> cancelDelete(pos, dialogInterface, i));
        // Views inside the dialog exist only after show(), so the buttons and message are looked
        // up afterwards.
        AlertDialog alertDialog = aboutBuilder.show();
        Button pbutton = alertDialog.findViewById(android.R.id.button1);
        Button nbutton = alertDialog.findViewById(android.R.id.button2);
        // Clearing the transformation method shows the button labels as written instead of in the
        // theme's all-caps form.
        pbutton.setTransformationMethod(null);
        nbutton.setTransformationMethod(null);
        TextView tv = alertDialog.findViewById(android.R.id.message);
        tv.setGravity(Gravity.CENTER);
        alertDialog.show();
    }

    //edit review
    private void editReview(int pos) {
        // Opens the review screen in edit mode for this recipe; request code 1888 lets
        // onActivityResult reload and restore the row.
        if (AppUtils.checkUserNotBlocked(this, null)) {
            Intent intent = new Intent(this, RecipeReviewsActivity.class);
            intent.putExtra("term_id", reviews.get(pos).getEntityId());
            intent.putExtra("term_name", reviews.get(pos).getEntityName());
            intent.putExtra("imageName", reviews.get(pos).getEntityImage());
            intent.putExtra("intent_for_review_edit", true);
            intent.putExtra("intent_form_user_review", true);
            startActivityForResult(intent, 1888);
        } else {
            // When the user is blocked no editor opens, and rebinding slides the swiped row back.
            adapter.notifyItemChanged(pos);
        }
    }

    private void bindLayout(){
        binding =  DataBindingUtil.setContentView(this, R.layout.activity_user_reviews);
    }

    //open premium purchase view
    private void openPremiumPurchase(DialogInterface dialogInterface, int i){
        // Nothing opens when isNetworkConnected returns false; onActivityResult has no case for
        // request code 3217.
        if (AppUtils.isNetworkConnected(this,true, null)) {
            Intent intent = new Intent(this, PremiumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("in_app_purchase_id", "com.ma.chefchili.premium");
            intent.putExtras(bundle);
            startActivityForResult(intent, 3217);
        }
    }

    private void unlockRecipesTemporarily(){
        // 3600000 ms is one hour from now; openRecipe compares the current time against this
        // value.
        getPrefs(this).edit().putLong("recipes_unlocked_till_time", System.currentTimeMillis() + 3600000L).apply();
    }

    private void watchAdToUnlock(DialogInterface dialogInterface, int i){
        if (AppUtils.isNetworkConnected(this,true, getString(R.string.net_error_msg))) {
            // Uses the rewarded-ad helper held statically by HomeActivity; when it is null, the
            // button does nothing.
            RewardedAdHelper userSession = HomeActivity.userSession;
            if (userSession != null){
                userSession.showRewardedAd(this, this::unlockRecipesTemporarily);
            }
        }
    }

    /*
     * Swipe Actions (Edit | Delete)
     * */
    public ItemTouchHelper.SimpleCallback createSwipeCallback() {

        // No drag flags and both horizontal swipe directions; onMove returns false, so rows never
        // reorder.
        return new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // Saves the position for onActivityResult; a left swipe asks to delete and any
                // other direction opens the editor.
                final int position = viewHolder.getAdapterPosition();
                lastClickedPosition = position;
                if (direction == ItemTouchHelper.LEFT) {
                    confirmDelete(position);
                } else {
                    editReview(position);
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                final View itemView = viewHolder.itemView;
                // Icons are a third of the row height. Example: a row from top 0 to bottom 150
                // gives 50, so the edit icon covers x from left+50 to left+100 and y from 50 to
                // 100, a square centred vertically.
                final float actionIconSize = (float) (itemView.getBottom() - itemView.getTop()) / 3;

                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    // Positive dX is a right swipe: the band runs from the left edge to dX, with
                    // the edit icon near the left.
                    if (dX > 0) {
                        swipePaint.setColor(ContextCompat.getColor(UserReviewsActivity.this, R.color.item_swipe_left_bg));
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                        c.drawRect(background, swipePaint);
                        float imageCenterX = itemView.getLeft() + actionIconSize;
                        float imageCenterY = itemView.getTop() + actionIconSize;
                        float imageBottomX = itemView.getLeft() + actionIconSize * 2;
                        float imageBottomY = itemView.getBottom() - actionIconSize;
                        try {
                            RectF imgRect = new RectF(imageCenterX, imageCenterY, imageBottomX, imageBottomY);
                            Bitmap iconBitmap = AppUtils.drawableToBitmap(activity, R.drawable.edit_button_white);
                            c.drawBitmap(iconBitmap, null, imgRect, swipePaint);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (dX < 0) {
                        swipePaint.setColor(ContextCompat.getColor(UserReviewsActivity.this, R.color.item_swipe_right_bg));
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, swipePaint);
                        float imageCenterX = itemView.getRight() - actionIconSize * 2;
                        float imageCenterY = itemView.getTop() + actionIconSize;
                        float imageBottomX = itemView.getRight() - actionIconSize;
                        float imageBottomY = itemView.getBottom() - actionIconSize;
                        try {
                            RectF imgRect = new RectF(imageCenterX, imageCenterY, imageBottomX, imageBottomY);
                            Bitmap iconBitmap = AppUtils.drawableToBitmap(activity, R.drawable.delete_white);
                            c.drawBitmap(iconBitmap, null, imgRect, swipePaint);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // The default drawing runs after the background, so the row is drawn translated
                // over the band.
                super.onChildDraw(c, recyclerView, viewHolder,
                        dX, dY, actionState, isCurrentlyActive);
            }
        };
    }

    /**
     * Clears references after finishing, so sync callbacks that check activity, and loadReviews
     * checking viewModel, do nothing afterwards.
     */
    @Override
    public void finish() {
        super.finish();
        viewModel = null;
        activity = null;
        reviewsObserver = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 730 always reloads. Code 1888 reloads only on RESULT_OK with a refresh or delete
        // flag, and always rebinds the swiped row. Other codes fall through.
        switch (requestCode) {
            case 730: {
                viewModel.getUserReviews(userId)
                        .observe(this, reviewsObserver);
                break;
            }
            case 1888: {
                if (resultCode == RESULT_OK) {
                    if (data != null
                            && (data.getBooleanExtra("is_recipe_refreshed", false)
                            || data.getBooleanExtra("is_recipe_review_deleted", false))) {
                        viewModel.getUserReviews(userId)
                                .observe(this, reviewsObserver);
                    }
                }
                //Restore the swiped item
                adapter.notifyItemChanged(lastClickedPosition);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When exitIfBlocked has finished the activity, onCreate returns before any layout is
        // bound.
        if (exitIfBlocked()) {
            return;
        }

        bindLayout();

        setupContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the event each time the screen becomes visible, including when returning from other
        // screens.
        AnalyticsTracker.getInstance(this).logEvent("User detail View");
    }
}
