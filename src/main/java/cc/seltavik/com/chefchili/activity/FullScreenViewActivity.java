package cc.seltavik.com.chefchili.activity;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.callback.OpenCloseCallback;
import cc.seltavik.com.chefchili.databinding.ImageDisplayBinding;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.widget.TouchImageView;

import com.seltavik.cc.street_food.R;

/**
 * This class show the full screen page for image.
 */
public class FullScreenViewActivity extends Activity {

    private float initialTranslationX;
    private float initialTranslationY;

    private ImageDisplayBinding binding;

    private float initialScaleX;
    private float initialScaleY;

    /**
     * Binds the view components with activity
     */
    private void bindViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fullscreen_view);
        // A transparent window background lets the screen behind show around the image.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * Redirects the user to its previous state.
     *
     * @param view current component
     */
    private void onCloseClicked(View view) {
        onBackPressed();
    }

    /**
     * Loads the image into the full screen view.
     */
    private void loadImage() {
        Bundle extras = getIntent().getExtras();
        try {
            // Runs animateIn from the callback's onClose, after the load has finished, so the zoom
            // starts with the image in place.
            AppUtils.loadImageFileOrUrlWithCallback(this, "https://images.example/",
                    extras.getString("bk_image_name", ""), binding.imageDisplay, false, new OpenCloseCallback() {
                        @Override
                        public void onOpen() {
                            //Nothing to do
                        }

                        @Override
                        public void onClose() {
                            try {
                                animateIn(binding.imageDisplay);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redirects and closes the page when the session status is 0.
     *
     * @return true if it redirected otherwise false.
     */
    private boolean redirectIfNeeded() {
        AppSession.installCrashHandler();
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            // Closes through onBackPressed, which also runs animateOut on a binding that has not
            // been created yet; that call's exception is caught there.
            onBackPressed();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectIfNeeded()) return;
        bindViews();
        loadImage();
        setListeners();
    }

    /**
     * Takes the initial scale and translation from the thumbnail's screen position and size,
     * which the opening screen passes as the loc, width and height extras.
     */
    private void readInitialBounds(TouchImageView displayImageView) {
        Bundle extras = getIntent().getExtras();
        int[] thumbnailLocation = extras.getIntArray("loc");
        int[] location = new int[2];
        displayImageView.getLocationOnScreen(location);
        initialTranslationX = thumbnailLocation[0] - location[0];
        initialTranslationY = thumbnailLocation[1] - location[1];
        initialScaleX = (float) extras.getInt("width") / displayImageView.getWidth();
        initialScaleY = (float) extras.getInt("height") / displayImageView.getHeight();
    }

    /**
     * Animates the image from its initial scale and translation to full size.
     *
     * @param displayImageView the image to animate
     */
    private void animateIn(TouchImageView displayImageView) {

        if (displayImageView != null) {
            readInitialBounds(displayImageView);
            // Pivot at the top-left corner, so the scale from the initial values grows toward the
            // bottom-right.
            displayImageView.setPivotX(0);
            displayImageView.setPivotY(0);
            displayImageView.setScaleX(initialScaleX);
            displayImageView.setScaleY(initialScaleY);
            displayImageView.setTranslationX(initialTranslationX);
            displayImageView.setTranslationY(initialTranslationY);
            displayImageView.animate().setDuration(250)
                    .scaleX(1f).scaleY(1f)
                    .translationX(0f)
                    .translationY(0f)
                    .setInterpolator(new DecelerateInterpolator());
        }

    }

    /**
     * Animates the image back to its initial scale and finishes the activity.
     *
     * @param displayImageView the image to animate
     */
    private void animateOut(TouchImageView displayImageView) {

        if (displayImageView != null) {
            readInitialBounds(displayImageView);

            // A centre pivot makes the closing scale shrink toward the middle of the view.
            displayImageView.setPivotX(displayImageView.getWidth() / 2.0F);
            displayImageView.setPivotY(displayImageView.getHeight() / 2.0F);

            initialTranslationX = 0;
            initialTranslationY = 0;

            displayImageView.setTranslationX(0);
            displayImageView.setTranslationY(initialTranslationY);

            displayImageView.animate().setDuration(250)
                    .scaleX(initialScaleX).scaleY(initialScaleY)
                    .translationX(initialTranslationX)
                    .translationY(initialTranslationY)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            //Nothing to do
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The activity is finished only after the shrink animation ends.
                            finish();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            //Nothing to do
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            //Nothing to do
                        }
                    });
        }

    }

    /**
     * Sets the click listener of the root layout.
     */
    private void setListeners() {
        binding.rootLayout.setOnClickListener(view -> onCloseClicked(view));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed may already finish the activity, so animateOut runs as the screen
        // closes; any failure is only logged.
        super.onBackPressed();
        try {
            animateOut(binding.imageDisplay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
