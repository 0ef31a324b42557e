/*
 * Reacts to a DownloadManager completion broadcast for the download id saved under "downLoadId".
 * On success in ebook mode it records the new ebook version and may queue the next image package.
 * Outside ebook mode it counts a finished image package, marks it downloaded and enqueues
 * UnzipService. On failure or any other status it deletes the file named by "fileName" under the
 * database path and opens RestartDownloadActivity. Every input comes from the app preferences,
 * which the code that started the download must have written.
 */
package cc.seltavik.com.chefchili.services;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.core.app.JobIntentService;

import cc.seltavik.com.chefchili.activity.RestartDownloadActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.UserDatabase;
import cc.seltavik.com.chefchili.dto.PersonProfile;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.ImageDownloader;

import com.seltavik.cc.street_food.R;

import java.io.File;

public class DownLoadCompleteBroadcastReceiver extends BroadcastReceiver {

    /**
     * Reloaded at the start of every onReceive.
     */
    SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = GlobalApplication.getPrefs(context);

        if (intent.getAction().equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            DownloadManager.Query query = new DownloadManager.Query();
            // Filters to the single download recorded when it was started, so the cursor holds at
            // most one row.
            query.setFilterById(preferences.getLong("downLoadId", 0));
            Cursor cur = downloadManager.query(query);

            if (cur.moveToFirst()) {
                int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);

                // The status column decides among three paths: success, failure, or any other
                // status.
                if (DownloadManager.STATUS_SUCCESSFUL == cur.getInt(columnIndex)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    // Indexed by the download count, which is at most 17 here, so this array and
                    // the sizes array need at least 18 entries.
                    String[] imagePackageMessages = context.getResources().getStringArray(R.array.image_package_messages);

                    if (preferences.getBoolean("ebookMode", false)) {
                        UserDatabase userDatabase = UserDatabase.getInstance(context);
                        // Stores the version from "updateToVersion" for the ebook id, with "" when
                        // the value is missing.
                        userDatabase.updateEbookVersion(preferences.getInt("ebookId", 0), preferences.getString("updateToVersion", ""));

                        if (preferences.getBoolean("DownloadImagePackages", false)) {
                            // Proceeds when Wi-Fi-only is off, or when it is on and Wi-Fi is
                            // connected. For example, Wi-Fi-only on and mobile data only means
                            // nothing is queued.
                            if ((!preferences.getBoolean("autoDownloadOverWifi", false)) || (preferences.getBoolean("autoDownloadOverWifi", false) &&
                                    AppUtils.isWifiConnected(context, false, null))) {
                                // Stops after 18 packages. For example, a count of 5 still
                                // proceeds and uses message and size entry 5.
                                if (preferences.getInt("ImagePackagesDownloadedCount", 0) < 18 && (AppUtils.isNetworkConnected(context, true, null))) {
                                    ImageDownloader imageDownloader = new ImageDownloader(context);
                                    int downloadCount = preferences.getInt("ImagePackagesDownloadedCount", 0);
                                    int nextPackageNumber = AppUtils.getNextImagePackageIndex(context);
                                    // The package number builds the file name and remote path,
                                    // while the message and size text use the download count, so
                                    // the two indexes can differ.
                                    PersonProfile person = new PersonProfile(nextPackageNumber, "https://downloads.example/images/set%20" + nextPackageNumber + ".zip",
                                            "set%20" + nextPackageNumber + ".zip", imagePackageMessages[downloadCount] + " " + context.getResources().getStringArray(R.array.image_package_sizes)[downloadCount], "", 0, false);
                                    try {
                                        imageDownloader.download(person);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else if (!preferences.getBoolean("ebookMode", false)) {
                        // Only downloads other than the recipe data archive are counted as image
                        // packages. UnzipService is enqueued in either case.
                        if (!(preferences.getString("url", "")
                                .equalsIgnoreCase("https://downloads.example/recipes/recipe_data.zip"))) {
                            // Increments the stored count by one for each completed image package.
                            int downloadCount = preferences.getInt("ImagePackagesDownloadedCount", 0) + 1;
                            editor.putInt("ImagePackagesDownloadedCount", downloadCount);

                            // Only when the Wi-Fi rule holds is the package removed from the
                            // pipe-delimited buffer. For example, "|3|7|" with package 3 becomes
                            // "|7|".
                            if ((!preferences.getBoolean("autoDownloadOverWifi", false)) || (preferences.getBoolean("autoDownloadOverWifi", false) &&
                                    AppUtils.isWifiConnected(context, false, null)))
                                editor.putString("imageDownloadBuffer", (preferences.getString("imageDownloadBuffer", ""))
                                        .replace("|" + preferences.getInt("packageNumber", 0) + "|", "|"));
                            // Marks the package as present under the key "imagePackage" plus its
                            // number.
                            editor.putBoolean("imagePackage" + preferences.getInt("packageNumber", 1), true);
                            editor.apply();
                        }
                        // Job id 1004 enqueues unpacking of the downloaded archive.
                        JobIntentService.enqueueWork(context, UnzipService.class, 1004, new Intent());
                    }
                } else if (DownloadManager.STATUS_FAILED == cur.getInt(columnIndex)) {
                    // Removes the file left by the failed download before the restart screen
                    // offers to download it again.
                    File file = new File(GlobalApplication.getDbPath(context) + preferences.getString("fileName", ""));
                    if (file.exists())
                        file.delete();
                    if (context != null) {
                        // NEW_TASK is required to start an activity from a receiver context.
                        Intent intentSettings = new Intent(context, RestartDownloadActivity.class);
                        intentSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentSettings);
                    }
                } else {
                    // Every status other than successful or failed gets the same cleanup and
                    // restart screen as a failure.
                    File file = new File(GlobalApplication.getDbPath(context) + preferences.getString("fileName", ""));
                    if (file.exists())
                        file.delete();
                    if (context != null) {
                        Intent intentSettings = new Intent(context, RestartDownloadActivity.class);
                        intentSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentSettings);
                    }
                }
                cur.close();
            }
        }
    }
}
