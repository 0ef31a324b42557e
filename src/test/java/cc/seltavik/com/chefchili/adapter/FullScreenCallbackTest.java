/*
 * Writes a real 8 × 2 PNG to the cache directory, has a FullScreenCallback for its uri report
 * completion, and checks that the adapter's host activity was asked to start
 * FullScreenViewUriActivity. That activity is then built from the captured intent and polled until
 * the decoded photo is shown. Tapping its content root must close it.
 */
package cc.seltavik.com.chefchili.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.seltavik.com.chefchili.activity.FullScreenViewUriActivity;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A photo of the photos/videos screen opens full screen from its media uri.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenCallbackTest {

    @Test
    public void aTappedPhotoOpensFullScreenFromItsUri() throws IOException, InterruptedException {
        TestApp.device();
        AppSession.launchGuard = 1; // as SplashActivity leaves it
        File photo = new File(TestApp.app().getCacheDir(), "IMG_0002.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the quality argument of 100 has no effect; the 4:1 shape is what
            // the later checks look for.
            Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A plain Activity is enough as the adapter's context, and its shadow records the Intent
        // that the callback starts through it.
        Activity media = Robolectric.buildActivity(Activity.class).setup().get();
        RecipeMediaAdapter adapter = new RecipeMediaAdapter(media, new ArrayList<>(), true, 100);
        new FullScreenCallback(adapter, new ImageView(media), Uri.fromFile(photo)).onFinish();

        Intent intent = shadowOf(media).getNextStartedActivity();
        assertEquals(FullScreenViewUriActivity.class.getName(), intent.getComponent().getClassName());
        FullScreenViewUriActivity fullScreen = Robolectric.buildActivity(FullScreenViewUriActivity.class, intent).setup().get();
        ImageView image = fullScreen.findViewById(R.id.imgDisplay);
        // the 8 x 2 photo, fitted to the screen (not the 4:3 placeholder)
        for (int i = 0; i < 250 && image.getDrawable().getIntrinsicWidth() != image.getDrawable().getIntrinsicHeight() * 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Repeated after the loop so that a timeout fails here with both sides of the ratio shown.
        assertEquals(image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight() * 4);

        ((ViewGroup) fullScreen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(fullScreen.isFinishing());
    }
}
