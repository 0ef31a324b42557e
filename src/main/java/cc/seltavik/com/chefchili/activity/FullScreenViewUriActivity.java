package cc.seltavik.com.chefchili.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.callback.OpenCloseCallback;
import cc.seltavik.com.chefchili.databinding.ImageDisplayBinding;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

/**
 * This class shows a user photo full screen. Unlike FullScreenViewActivity, which gets a recipe
 * image name, the "bk_image_name" extra here holds the whole media uri (FullScreenCallback).
 */
public class FullScreenViewUriActivity extends Activity {

    private ImageDisplayBinding binding;

    /**
     * Binds the view components with activity
     */
    private void bindViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fullscreen_view);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * Loads the media uri into the zoomable view.
     */
    private void loadImage() {
        // Without extras, the call below throws and the catch leaves the view without an image.
        Bundle extras = getIntent().getExtras();
        try {
            AppUtils.loadImageWithListener(this, extras.getString("bk_image_name", ""),
                    binding.imageDisplay, R.drawable.default_image, false, new OpenCloseCallback() {
                        @Override
                        public void onOpen() {
                            //Nothing to do
                        }

                        @Override
                        public void onClose() {
                            //Nothing to do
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
        // The crash handler is installed before the guard check, so a redirected start also has
        // it.
        AppSession.installCrashHandler();
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Redirects the user to its previous state.
     *
     * @param view current component
     */
    private void onCloseClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so a redirected instance never binds or loads anything.
        if (redirectIfNeeded()) return;
        bindViews();
        loadImage();
        // A tap anywhere on the root closes the viewer, the same as Back.
        binding.rootLayout.setOnClickListener(view -> onCloseClicked(view));
    }
}
