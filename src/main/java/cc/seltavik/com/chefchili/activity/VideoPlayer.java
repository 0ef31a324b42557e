/*
 * Plays the video whose URL arrives in the bk_media_url extra, in a title-less window at full
 * brightness. onCreate checks the launch guard, binds the layout, sets the URI and then the
 * listeners. When the VideoView reports it is prepared, the spinner is hidden, a never-hiding
 * controller is docked at the bottom of the frame and playback starts. onPause remembers the
 * position if the video was playing, and onResume seeks back and restarts.
 */
package cc.seltavik.com.chefchili.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;

import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.databinding.VideoPlayerBinding;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;

public class VideoPlayer extends CentralizedActivity {

    private VideoPlayerBinding binding;

    // Flags
    private boolean wasPlaying;
    /**
     * Position in ms recorded in onPause; it is read only when wasPlaying is true.
     */
    private int savedPosition;

    private void bindLayout(){
        binding =  DataBindingUtil.setContentView(this, R.layout.dialog_video_player);
    }

    /*
     * Setup Media Controller and start video
     * */
    private void setupVideoControls(MediaPlayer mediaPlayer) {

        binding.progressBar.setVisibility(View.GONE);

        // NoHideMediaController ignores hide(), so the controls stay visible.
        MediaController mediaController = new NoHideMediaController(this, binding.videoView.getContext());
        binding.videoView.setMediaController(mediaController);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        mediaController.setLayoutParams(params);

        ((ViewGroup) mediaController.getParent()).removeView(mediaController);
        FrameLayout parent = findViewById(R.id.video_view_fm);
        parent.addView(mediaController);
        binding.videoView.start();
    }

    private void startVideo(){
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        String bkMediaUrl = getIntent().getStringExtra("bk_media_url");
        binding.videoView.requestFocus();
        binding.videoView.setVideoURI(Uri.parse(bkMediaUrl));
    }

    private void onCloseClicked(View v){
        finish();
    }

    private boolean exitIfBlocked() {
        AppSession.installCrashHandler();
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        }
        return false;
    }

    private void setListeners(){
        binding.videoView.setOnPreparedListener(this::setupVideoControls);
        binding.closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content is set, hence before super.onCreate and
        // bindLayout; screenBrightness 1F puts this window at full brightness.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layout = this.getWindow().getAttributes();
        layout.screenBrightness = 1F;
        this.getWindow().setAttributes(layout);
        super.onCreate(savedInstanceState);

        if (exitIfBlocked()) {
            return;
        }

        bindLayout();

        startVideo();

        // Preparation completes asynchronously, so setting the prepared listener after the URI
        // still catches it.
        setListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding.videoView.isPlaying()) {
            wasPlaying = true;
            savedPosition = binding.videoView.getCurrentPosition();
            binding.videoView.pause();
        } else {
            wasPlaying = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only if the video was playing at pause; the flag is cleared first so the
        // restart happens once.
        if (wasPlaying) {
            wasPlaying = false;
            binding.videoView.seekTo(savedPosition);
            binding.videoView.start();
        }
    }
}
