/*
 * Starts VideoPlayer with a file uri under the cache directory as its "bk_media_url" extra and
 * checks that the VideoView was given that exact uri string. It then plays the media framework's
 * part by firing the prepared listener, and expects a click on the cross view to finish the
 * activity. The video file is never written, because only the uri string and the callbacks are
 * exercised.
 */
package cc.seltavik.com.chefchili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/**
 * The in-app video player with a video file on the device. Nothing in the app starts it; it
 * plays the "bk_media_url" its starter passes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void aLocalVideoPlaysOnceReadyAndTheCloseButtonEndsTheScreen() {
        TestApp.device();
        AppSession.launchGuard = 1; // as SplashActivity leaves it
        String video = Uri.fromFile(new File(TestApp.app().getCacheDir(), "VID_0001.mp4")).toString();
        Intent intent = new Intent(TestApp.app(), VideoPlayer.class).putExtra("bk_media_url", video);
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();

        VideoView videoView = player.findViewById(R.id.video_view);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        assertEquals(video, shadowVideo.getVideoURIString());
        // Robolectric never prepares media on its own, so the listener VideoPlayer registered is
        // called by hand with a bare MediaPlayer; the START state afterwards shows that the
        // listener started playback.
        shadowVideo.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());

        player.findViewById(R.id.cross).performClick();
        assertTrue(player.isFinishing());
    }
}
