/*
 * Puts the device on a connected mobile network and calls downloadImagesPackage twice, with the
 * autoDownloadOverWifi preference on and then off. The DownloadManager shadow counts the requests.
 * With wifi-only on and no wifi, nothing is requested. With it off, one request is made, and its
 * id is kept in the preferences as downLoadId along with the zip file name.
 */
package cc.seltavik.com.chefchili.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import cc.seltavik.com.chefchili.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The image-pack download the settings screen starts (AppUtils.downloadImagesPackage).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {

    @Test
    public void packIsRequestedFromDownloadManagerUnlessWifiOnlyIsSetOffWifi() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // TYPE_MOBILE and CONNECTED make the device online but not on wifi, which is the case the
        // preference decides.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        DownloadManager downloads = context.getSystemService(DownloadManager.class);
        SharedPreferences prefs = GlobalApplication.getPrefs(context);

        prefs.edit().putBoolean("autoDownloadOverWifi", true).apply();
        AppUtils.downloadImagesPackage(context);
        // No request has been made yet, so the count rises to 1 only from the second call.
        assertEquals(0, shadowOf(downloads).getRequestCount());

        prefs.edit().putBoolean("autoDownloadOverWifi", false).apply();
        AppUtils.downloadImagesPackage(context);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The request is looked up by the id the code saved under downLoadId; -1 is only the
        // default for a missing key.
        DownloadManager.Request request = shadowOf(downloads).getRequest(prefs.getLong("downLoadId", -1));
        assertEquals(Uri.parse("https://downloads.example/recipe-assets/street-food/cc_street_food_recipe.zip"),
                shadowOf(request).getUri());
        assertEquals("cc_street_food_recipe.zip", prefs.getString("fileName", null));
    }
}
