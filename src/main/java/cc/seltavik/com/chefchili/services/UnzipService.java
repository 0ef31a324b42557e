/*
 * Extracts a downloaded zip into the app's images directory and then keeps the image-package
 * pipeline moving. onHandleWork sets unzippingStatus, and UnzipTask picks the zip: the recipe
 * bundle when the stored "url" preference names it, otherwise the image package "set%20N.zip"
 * numbered by packageNumber. After extraction, finishPackage counts the package, deletes the zip,
 * and then either queues another unzip, starts the next download through ImageDownloader, or marks
 * all packages done. onPostExecute may also start a download from the imageDownloadBuffer list.
 * The shared state lives in shared preferences, chiefly ImagePackagesUnzipCount,
 * ImagePackagesDownloadedCount, DownloadImagePackages and unzippingStatus.
 */
package cc.seltavik.com.chefchili.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import cc.seltavik.com.chefchili.activity.RecipeDetailActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.PersonProfile;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.ImageDownloader;

import com.seltavik.cc.street_food.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipService extends JobIntentService {
    /**
     * Set in onHandleWork and used by UnzipTask, which runs after it.
     */
    private Context context;
    private SharedPreferences preferences;

    /**
     * Streams every entry of the zip at pathToZip into extractDirPath. When isFinish is true, it
     * calls finishPackage once the stream is done or has failed.
     */
    private void extractZip(Context context, String pathToZip, String extractDirPath, Boolean isFinish) {
        File zipFile = new File(pathToZip);
        try {
            // A path that still holds URL encoding is retried with spaces instead; for example,
            // ".../set%203.zip" becomes ".../set 3.zip".
            if (!zipFile.exists()) {
                zipFile = new File(pathToZip.replace("%20", " "));
            }
            if (zipFile.exists()) {
                BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(zipFile));
                ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);
                ZipEntry entry = zipInputStream.getNextEntry();
                byte[] buffer = new byte[1024];
                while (entry != null) {
                    String fileName = entry.getName();
                    File newFile = new File(extractDirPath, fileName);
                    // Entries whose names resolve outside the target directory, such as "../x.db",
                    // are skipped and nothing is written for them.
                    if (!isInsideDir(new File(extractDirPath, "."), newFile)) {
                        entry = zipInputStream.getNextEntry();
                        continue;
                    }
                    if (entry.isDirectory()) {
                        newFile.mkdirs();
                        entry = zipInputStream.getNextEntry();
                        continue;
                    }
                    // Parent directories are created first because a file entry can arrive before
                    // its directory entry, or without one.
                    new File(newFile.getParent()).mkdirs();
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(newFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        try {
                            fileOutputStream = new FileOutputStream(new File(extractDirPath, fileName));
                        } catch (FileNotFoundException e2) {
                            e2.printStackTrace();
                            try {
                                fileOutputStream = new FileOutputStream(new File(extractDirPath, fileName));
                            } catch (FileNotFoundException e5) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    int count;
                    // Copies the current entry in chunks of up to 1024 bytes; read returns -1 at
                    // the end of each entry, which ends the loop.
                    while ((count = zipInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                    fileOutputStream.close();
                    entry = zipInputStream.getNextEntry();
                }
                zipInputStream.closeEntry();
                zipInputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This check sits outside the try, so finishPackage still runs after a partial extraction
        // that threw, as long as the zip file exists.
        if (isFinish) {
            try {
                if (zipFile.exists()) {
                    finishPackage(context, zipFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, which resolves ".." and symbolic links. The trailing separator
     * keeps a sibling such as "/images2/a" from matching the base "/images".
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Records one more unzipped package, removes its zip, and then picks the next step from the
     * two counters.
     */
    private void finishPackage(Context context, File file) {
        preferences = GlobalApplication.getPrefs(this);
        SharedPreferences.Editor editor = preferences.edit();
        System.out.println("Package Installed=" + preferences.getInt("ImagePackagesUnzipCount", 0));
        // The count goes up before the comparison below. For example, with 3 downloaded and 2
        // unzipped before this call, the counts become equal and no further unzip is queued.
        editor.putInt("ImagePackagesUnzipCount", preferences.getInt("ImagePackagesUnzipCount", 0) + 1);
        editor.apply();

        if (!file.exists()) {
            file = new File(file.getAbsolutePath().replace("%20", " "));
        }

        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("deleted successfully");
        }
        // More downloaded than unzipped packages means another zip is waiting, so a new unzip job
        // (id 1004) is queued with an empty intent. That job opens the file named by the
        // packageNumber preference.
        if (preferences.getInt("ImagePackagesUnzipCount", 0) < preferences.getInt("ImagePackagesDownloadedCount", 0)) {
            System.out.println("after unzip & next pack called");
            enqueueWork(context, UnzipService.class, 1004, new Intent());
        } else if ((!preferences.getBoolean("autoDownloadOverWifi", false) || (preferences.getBoolean("autoDownloadOverWifi", false) && AppUtils.isWifiConnected(context, false, null)))
                && preferences.getBoolean("DownloadImagePackages", false) && preferences.getInt("ImagePackagesDownloadedCount", 0) < 18
                && AppUtils.isNetworkConnected(context, true, null)) {
            // Reached when downloads are allowed: either Wi-Fi-only is off, or it is on and Wi-Fi
            // is connected. DownloadImagePackages must also be set, fewer than 18 packages
            // downloaded, and the network connected.
            System.out.println("after unzip & download pack called");
            ImageDownloader downloader = new ImageDownloader(context);
            String[] sizes = context.getResources().getStringArray(R.array.image_package_sizes);
            int count = preferences.getInt("ImagePackagesDownloadedCount", 0);
            int nextImagePackageIndex = AppUtils.getNextImagePackageIndex(context);
            // The URL and file name come from the next index; for example, index 3 gives
            // ".../chefchili/set%203.zip" and "set%203.zip". The size label is taken from
            // image_package_sizes at the current downloaded count.
            PersonProfile profile = new PersonProfile(nextImagePackageIndex, "https://storage.googleapis.com/chefchili/set%20" + nextImagePackageIndex + ".zip", "set%20" + nextImagePackageIndex + ".zip", sizes[count] + " " + context.getResources().getStringArray(R.array.image_package_sizes)[count], "", 0, false);
            try {
                downloader.download(profile);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            System.out.println("after unzip called & all package downloaded");
            // With nothing left to unzip or download, this flag marks the image packages as done.
            editor.putBoolean("spVarientImagePackageDownloaded", true).apply();
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        context = this;
        preferences = GlobalApplication.getPrefs(this);
        SharedPreferences.Editor editor = preferences.edit();
        // apply updates the in-memory preferences at once, so the read just below sees true and
        // the task is started.
        editor.putBoolean("unzippingStatus", true);
        editor.apply();
        AppUtils.applyAppLocale(context);
        if (preferences.getBoolean("unzippingStatus", false)) {
            // execute() runs the task on AsyncTask's default serial executor, and onHandleWork
            // returns without waiting for it.
            new UnzipTask().execute();
        }
    }

    private class UnzipTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The unzipping notification (id 1456) is shown before extraction for either kind of
            // zip.
            if (preferences.getString("url", "").equalsIgnoreCase("https://downloads.example/recipe-assets/street-food/cc_street_food_recipe.zip")) {
                try {
                    AppUtils.showNotification(context, getString(R.string.unzipping_notification_msg), 1456, 0, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showNotification(context, getString(R.string.unzipping_notification_msg), 1456, 0, false);
            }
        }

        @Override
        protected String doInBackground(Void... unVoid) {
            try {
                String dbPath = GlobalApplication.getDbPath(context);
                String imagesPath = GlobalApplication.getImagesPath(context);

                if (preferences.getString("url", "").equalsIgnoreCase("https://downloads.example/recipe-assets/street-food/cc_street_food_recipe.zip")) {
                    try {
                        // Only the recipe bundle shows the loading dialog, and onPostExecute
                        // dismisses it.
                        RecipeDetailActivity.showLoadingDialog(getString(R.string.extraction_wait_msg));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // substring(52) drops everything up to and including the last slash of the
                    // bundle URL, leaving "cc_street_food_recipe.zip", so the file is looked up in
                    // the database directory.
                    extractZip(context, dbPath + "https://downloads.example/recipe-assets/street-food/cc_street_food_recipe.zip".substring(52), imagesPath, true);
                } else {
                    // packageNumber defaults to 1, giving "set%201.zip"; extractZip falls back to
                    // "set 1.zip" if the encoded name is absent.
                    String name_of_file = "set%20" + preferences.getInt("packageNumber", 1) + ".zip";
                    extractZip(context, dbPath + name_of_file, imagesPath, true);
                }
            } catch (Exception e) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("unzippingStatus", false);
                editor.apply();
                e.printStackTrace();
            }
            // unzippingStatus is cleared whether extraction succeeded or threw, and cleared again
            // in onPostExecute.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("unzippingStatus", false);
            editor.apply();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                RecipeDetailActivity.dismissCurrentDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("unzippingStatus", false);
            editor.apply();

            AppUtils.showNotification(context, getString(R.string.unzip_complete_notification_msg), 1456, 0, false);

            // The follow-on download here applies only to image packages, never to the recipe
            // bundle.
            if (!preferences.getString("url", "").equalsIgnoreCase("https://downloads.example/recipe-assets/street-food/cc_street_food_recipe.zip")) {
                if ((!preferences.getBoolean("autoDownloadOverWifi", false) || (preferences.getBoolean("autoDownloadOverWifi", false) && AppUtils.isWifiConnected(context, false, null))) && preferences.getBoolean("DownloadImagePackages", false) && preferences.getInt("ImagePackagesDownloadedCount", 0) < 18 && AppUtils.isNetworkConnected(context, true, null)) {
                    // imageDownloadBuffer holds package indexes separated by "|". A lone "|" ends
                    // the queue: the buffer is cleared and DownloadImagePackages is turned off.
                    if (preferences.getString("imageDownloadBuffer", "").equalsIgnoreCase("|")) {
                        editor.putString("imageDownloadBuffer", "").putBoolean("DownloadImagePackages", false);
                        editor.apply();
                    } else {
                        String[] message = getResources().getStringArray(R.array.image_package_messages);
                        StringTokenizer token = new StringTokenizer(preferences.getString("imageDownloadBuffer", ""), "|");
                        int nextImagePackageIndex = 0;
                        // Only the first token is used; for example, "4|7|" gives index 4, and its
                        // message is image_package_messages[3] because the array is 0-based.
                        if (token.hasMoreElements()) {
                            nextImagePackageIndex = Integer.parseInt(token.nextElement().toString());
                        }

                        ImageDownloader downloader = new ImageDownloader(context);
                        PersonProfile profile = new PersonProfile(nextImagePackageIndex, "https://storage.googleapis.com/chefchili/set%20" + nextImagePackageIndex + ".zip", "set%20" + nextImagePackageIndex + ".zip", String.valueOf(message[nextImagePackageIndex - 1]), "", 0, false);
                        downloader.download(profile);
                    }
                }
            }
        }
    }
}
