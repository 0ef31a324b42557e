/*
 * Sets up the app's data on the splash screen before the app starts. onPreExecute shows the
 * progress bar and sets the extraction flag. doInBackground then makes sure user.db exists and
 * records a version change. When the main database is missing or the app was updated, it prepares
 * storage, unzips images and the database, saves home category visibility, copies the HTML pages
 * and refreshes keto counts. When only the language changed, it re-extracts and refreshes the
 * database. onPostExecute then hands control back through activity.finishSetup. The task reads and
 * writes the activity's pendingDatabaseLoad, appUpdated and appVersion fields, GlobalApplication's
 * static refresh flags, and a shared preferences editor.
 */
package cc.seltavik.com.chefchili.tasks;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import cc.seltavik.com.chefchili.activity.SplashActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.config.DefaultFlags;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.database.UserDatabase;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DatabaseExtractTask extends AsyncTask<Void, Void, String> {
    private final SplashActivity activity;
    private final String sourcePath;
    private final boolean languageChanged;
    /**
     * Assigned only in the full-extraction branch of doInBackground, after prepareStorageDir;
     * copyHtmlAssets reads it, so it must be set before that call.
     */
    private String baseDir;
    private final SharedPreferences prefs;
    /**
     * A single editor is shared by every method here; each group of writes ends with apply().
     */
    private final SharedPreferences.Editor prefsEditor;

    /** Initialize the task with required parameters. */
    public DatabaseExtractTask(SplashActivity activity, String sourcePath, boolean languageChanged) {
        this.activity         = activity;
        this.sourcePath       = sourcePath;
        this.languageChanged  = languageChanged;
        this.prefs            = GlobalApplication.getPrefs(activity);
        this.prefsEditor      = prefs.edit();
    }

    /** Copy a single file from assets to the target directory. */
    private void copyAsset(String directoryPath, String filename) {
        // The asset name is also used as the output file name inside directoryPath. Errors are
        // logged and swallowed, so a caller can only detect failure by checking whether the file
        // exists, as doInBackground does for user.db.
        AssetManager assetManager = activity.getAssets();
        try {
            InputStream in = assetManager.open(filename);
            File outFile = new File(directoryPath, filename);
            OutputStream out = new FileOutputStream(outFile);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + filename, e);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Copy HTML files from assets to the base directory. */
    private void copyHtmlAssets() {
        // copyAsset catches its own exceptions, so one missing page does not stop the remaining
        // copies.
        try {
            copyAsset(baseDir, "disclaimer.html");
            copyAsset(baseDir, "faq.html");
            copyAsset(baseDir, "terms.html");
            copyAsset(baseDir, "privacy.html");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Copy data from an input stream to an output stream. */
    private void copyFile(InputStream in, OutputStream out) {
        // Copies in 1024-byte chunks until read() returns -1 at end of stream; a 3000-byte asset
        // takes three reads of 1024, 1024 and 952 bytes.
        byte[] buffer = new byte[1024];
        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether or not the copy succeeded, so a caller cannot reuse
            // them after this method.
            try {
                in.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Prepare or update the storage directory path. */
    private void prepareStorageDir() {
        File extFilesDir = activity.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; the user gets a
        // toast and storage falls back to the internal files directory.
        if (extFilesDir == null) {
            try {
                AppUtils.showLongToastRes(activity, R.string.no_sd_card_found_error_msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            extFilesDir = new File(activity.getFilesDir() + "/");
        }

        String path = GlobalApplication.getDbPath(activity);
        // No change is made when the stored database path already equals this directory's path.
        if (path.equals(extFilesDir.getPath())) return;

        // faq.html marks that the HTML assets were extracted into this directory before. If it is
        // missing, pendingDatabaseLoad is set, which sends extractDatabase into its
        // full-extraction branch.
        File f = new File(extFilesDir, "faq.html");
        // Stored with a trailing slash; doInBackground reads it back into baseDir right after this
        // method returns.
        GlobalApplication.setDbPath(activity, extFilesDir.getAbsolutePath() + "/");
        if (!f.exists()) activity.pendingDatabaseLoad = true;
    }

    /** Extract database files from assets to the target directory. */
    private void extractDatabase(String sourcePath, boolean justLang) {
        String dbPath;
        // The flag chooses between the stored database path and the internal files directory; if
        // the canonical path can't be resolved, the plain path is used.
        if (DefaultFlags.defaultFlag) {
            dbPath = GlobalApplication.getDbPath(activity);
        } else {
            try {
                dbPath = activity.getFilesDir().getCanonicalPath() + "/";
            } catch (IOException e) {
                e.printStackTrace();
                dbPath = activity.getFilesDir() + "/";
            }
        }

        File dbFile = new File(dbPath, "chefchili.db");
        // Full extraction runs when a load is pending or the app was updated; the user database
        // schema changes are applied first.
        if (activity.pendingDatabaseLoad || activity.appUpdated) {
            try {
                UserDatabase.getInstance(activity).recreateCrossPromotionTable();
                UserDatabase.getInstance(activity).createUserFeedbackTable();
                UserDatabase.getInstance(activity).addMenuTypeColumn();

                // Proceeds if the module flag is set, the file is absent, or the old file was
                // deleted. For example, with the flag false, the file present and delete()
                // returning false, it goes to the error toast and closes the activity.
                if (prefs.getBoolean("sp_module_extracted", false) || !dbFile.exists() || dbFile.delete()) {
                    if (!prefs.getBoolean("sp_module_extracted", false)) {
                        // Unzips only when the module flag is false. Both database singletons are
                        // then reset so the next getInstance call opens the freshly written files.
                        unzipAssets(sourcePath + "/chefchili.zip", dbPath);
                        DatabaseManager.reset();
                        UserDatabase.reset();
                    }
                    // The false argument here, versus true in the language branch, is the only
                    // difference between the two refresh calls.
                    DatabaseManager.getInstance(activity).refreshAllData(false, activity.getResources().getString(R.string.base_ingredient_default_type));
                } else {
                    AppUtils.showLongToastRes(activity, R.string.db_extraction_error_msg);
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (justLang) {
            try {
                if (!prefs.getBoolean("sp_module_extracted", false)) {
                    if (dbFile.exists()) {
                        dbFile.delete();
                    }
                    unzipAssets(sourcePath + "/chefchili.zip", dbPath);
                    DatabaseManager.reset();
                    UserDatabase.reset();
                }
                DatabaseManager.getInstance(activity).refreshAllData(true, activity.getResources().getString(R.string.base_ingredient_default_type));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Unzip a zip file from assets to the specified subfolder. */
    private void unzipAssets(String zipFile, String subFolder) {
        // zipFile is an asset path; every entry is written under subFolder at its entry name.
        try {
            AssetManager assetManager = activity.getResources().getAssets();
            InputStream in = assetManager.open(zipFile);
            ZipInputStream zipIt = new ZipInputStream(in);
            ZipEntry zipEntry = zipIt.getNextEntry();
            byte[] buffer = new byte[1024];
            while (zipEntry != null) {
                File file = new File(subFolder, zipEntry.getName());
                // Entries resolving outside the target folder are skipped
                if (file.getCanonicalPath().startsWith(subFolder)) {
                    // Creates the parent directories for nested entries before the file is opened.
                    new File(file.getParent()).mkdirs();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        file = new File(subFolder, zipEntry.getName());
                        try {
                            fos = new FileOutputStream(file);
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                            file = new File(subFolder, zipEntry.getName());
                            try {
                                fos = new FileOutputStream(file);
                            } catch (FileNotFoundException e2) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    int len;
                    // ZipInputStream.read returns bytes of the current entry only and -1 at its
                    // end, so this loop writes exactly one entry.
                    while ((len = zipIt.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                }

                // getNextEntry closes the current entry and moves to the next; null ends the loop.
                zipEntry = zipIt.getNextEntry();
            }
            zipIt.closeEntry();
            zipIt.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Save table visibility preferences. */
    private void saveTableVisibility() {
        // Copies five home category states from the freshly loaded database into preferences.
        // Category names map to keys as they stand: "action" becomes show_cooking_type and
        // "tbl_base_appliances" becomes show_appliance.
        prefsEditor
            .putBoolean("show_course", DatabaseManager.getInstance(activity).isHomeCategoryActive("course"))
            .putBoolean("show_food_type", DatabaseManager.getInstance(activity).isHomeCategoryActive("food_type"))
            .putBoolean("show_cooking_type", DatabaseManager.getInstance(activity).isHomeCategoryActive("action"))
            .putBoolean("show_appliance", DatabaseManager.getInstance(activity).isHomeCategoryActive("tbl_base_appliances"))
            .putBoolean("show_tase_buds", DatabaseManager.getInstance(activity).isHomeCategoryActive("taste_bud"))
            .apply();
    }

    @Override
    protected String doInBackground(Void... voids) {
        // User DB
        File userDbFile = new File(activity.getFilesDir() + "/", "user.db");
        // user.db is copied from assets only when missing, and the copy is repeated until the file
        // exists.
        if (!userDbFile.exists()) {
            try {
                do {
                    copyAsset(activity.getFilesDir() + "/", "user.db");
                } while (!new File(activity.getFilesDir() + "/user.db").exists());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Main DB
        String dbExtractPath = DefaultFlags.defaultFlag ? GlobalApplication.getDbPath(activity) : (activity.getFilesDir() + "/");
        File dbFile = new File(dbExtractPath, "chefchili.db");

        // The stored version defaults to 1. For example, stored 5 and appVersion 6 with the main
        // database present sets the what's-new flag and stores 6; on a fresh install with no
        // database, only the version is stored.
        if (activity.appVersion > prefs.getInt("currentAppVersion", 1)) {
            if (dbFile.exists()) prefsEditor.putBoolean("show_whats_new_dialog", true);
            prefsEditor.putInt("currentAppVersion", activity.appVersion);
            prefsEditor.apply();
        }

        // Full extraction covers both a first run with no database and an app update.
        if (!dbFile.exists() || activity.appUpdated) {
            GlobalApplication.needsHomeRefresh = false;
            GlobalApplication.needsSearchRefresh = false;
            GlobalApplication.needsFavoritesRefresh = false;
            GlobalApplication.needsMenuRefresh = false;
            // Zeroes the stored cross-app check time and marks the diet preference as not synced.
            prefsEditor.putLong("sp_cross_app_last_check_time", 0).putBoolean("sp_is_type_of_diet_pref_sync", false).apply();
            // Must run before the path is read into baseDir, because it may change the stored
            // database path and set pendingDatabaseLoad.
            prepareStorageDir();
            baseDir = GlobalApplication.getDbPath(activity);
            System.out.println("db update available, extracting");
            unzipAssets("images.zip", GlobalApplication.getImagesPath(activity));
            // extractDatabase acts here only if pendingDatabaseLoad or appUpdated is set; passing
            // false keeps it out of the language branch.
            extractDatabase(sourcePath, false);
            // Runs after extraction so the visibility flags come from the new database.
            saveTableVisibility();
            copyHtmlAssets();
            // The keto cache is cleared first, then counts are recomputed only when keto phase
            // data is present.
            GlobalApplication.clearKetoCache();
            // Update keto phase category counts after database extraction
            if (GlobalApplication.hasKetoPhaseData(activity)) {
                DatabaseManager.getInstance(activity).updateKetoCounts();
                System.out.println("Keto phase count updated in category tables on app update");
            }
        } else if (languageChanged) {
            GlobalApplication.needsHomeRefresh = false;
            GlobalApplication.needsSearchRefresh = false;
            GlobalApplication.needsFavoritesRefresh = false;
            GlobalApplication.needsMenuRefresh = false;
            prefsEditor.putLong("sp_cross_app_last_check_time", 0).putBoolean("sp_is_type_of_diet_pref_sync", false).apply();
            extractDatabase(sourcePath, languageChanged);
            saveTableVisibility();
            GlobalApplication.clearKetoCache();
            // Update keto phase category counts after database extraction
            if (GlobalApplication.hasKetoPhaseData(activity)) {
                DatabaseManager.getInstance(activity).updateKetoCounts();
                System.out.println("Keto phase count updated in category tables on language change");
            }
        }
        // The result is always null; onPostExecute does not inspect it.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread once all background steps above have finished.
        activity.finishSetup();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.binding.progressBar.setVisibility(View.VISIBLE);
        // Set to true before work starts; nothing in this class sets it back.
        prefsEditor.putBoolean("extraction_status", true).apply();
    }
}
