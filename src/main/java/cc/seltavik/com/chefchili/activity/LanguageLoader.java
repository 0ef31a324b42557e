package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import cc.seltavik.com.chefchili.adapter.LanguageLoaderAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.ClickListener;
import cc.seltavik.com.chefchili.config.DefaultFlags;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.database.UserDatabase;
import cc.seltavik.com.chefchili.databinding.RecyclerProgressBinding;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.ScrollingLinearLayoutManager;

import com.seltavik.cc.street_food.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Loads the language module chosen in SplashActivity or LanguageSelectDialog. The module's database
 * zip, "&lt;module&gt;/chefchili.zip" in the app's assets, is extracted where DatabaseExtractTask
 * extracts the bundled one; the language and module flags are then stored and the app restarts
 * through SplashActivity. A grid of recipe pictures scrolls while it works.
 */
public class LanguageLoader extends AppCompatActivity {

    private RecyclerProgressBinding binding;
    private Bundle extras;

    /**
     * Eight pictures, so onLongClick scrolls to the last one at index 7.
     */
    private final int[] loaderImages = {
            R.drawable.recipe_img_1,
            R.drawable.recipe_img_2,
            R.drawable.recipe_img_3,
            R.drawable.recipe_img_4,
            R.drawable.recipe_img_5,
            R.drawable.recipe_img_6,
            R.drawable.recipe_img_7,
            R.drawable.recipe_img_8
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_language_loader);
        extras = getIntent().getExtras();

        // The number of items per row comes from resources, so it can differ by screen
        // configuration.
        binding.recyclerView.setLayoutManager(new ScrollingLinearLayoutManager(this,
                getResources().getInteger(R.integer.recipe_list_grid_items_row), GridLayoutManager.VERTICAL, false));
        // The adapter reports when it binds its first and its last picture; the grid then scrolls
        // to the other end, so it keeps moving until the module is loaded.
        binding.recyclerView.setAdapter(new LanguageLoaderAdapter(this, true, loaderImages, null, new ClickListener() {
            @Override
            public void onClick(int position) {
                // Posted, so the scroll starts after the bind that reported it has finished.
                binding.recyclerView.post(() -> binding.recyclerView.smoothScrollToPosition(0));
            }

            @Override
            public void onLongClick(int position) {
                binding.recyclerView.post(() -> binding.recyclerView.smoothScrollToPosition(loaderImages.length - 1));
            }
        }));

        // The extraction runs off the main thread, and its result arrives in onPostExecute.
        new ModuleExtractTask().execute();
    }

    /**
     * Used as the module version when the extras carry none.
     */
    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Stores the chosen language from the extras and marks its module extracted, so the splash
     * screen runs the language-change refresh on the extracted database instead of unzipping the
     * bundled one, and does not ask for a language again.
     */
    private void saveLanguageAndRestart() {
        // apply updates the in-memory values at once, so the restarted splash reads them even
        // before they are written to disk.
        SharedPreferences.Editor editor = GlobalApplication.getPrefs(this).edit();
        editor.putString("sp_selected_app_language", extras.getString("sp_selected_app_language"))
                .putString("sp_selected_app_language_path_part", extras.getString("sp_selected_app_language_path_part"))
                .putString("sp_selected_app_language_locale", extras.getString("sp_selected_app_language_locale"))
                .putLong("sp_cross_app_last_check_time", extras.getLong("sp_cross_app_last_check_time", -1))
                .putBoolean("sp_module_extracted", true)
                // LanguageSelectDialog passes no version, so the running one is stored.
                .putInt("sp_module_extracted_version", extras.getInt("sp_module_extracted_version", getVersionCode()))
                .putBoolean("is_post_language_change_call", true)
                .putBoolean("is_language_preference_asked", true)
                .apply();
        // Done before SplashActivity starts, so it starts with the new locale applied.
        AppUtils.applyAppLocale(getBaseContext());
        Intent intent = new Intent().setClass(this, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so no screen built on the
        // old database stays behind.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Unzips the module's database into the database folder. Reports false when the module is not
     * in the assets; the old database is then left in place.
     */
    private class ModuleExtractTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Without a module key nothing is touched, and the loader closes with the error toast.
            String module = extras == null ? null : extras.getString("bk_language_module_key");
            if (module == null) return false;
            try {
                // Must match the folder DatabaseExtractTask uses, chosen by the same flag. The
                // path must be canonical and end in a separator, or the folder check below skips
                // every entry.
                String dbPath = DefaultFlags.defaultFlag ? GlobalApplication.getDbPath(LanguageLoader.this)
                        : getFilesDir().getCanonicalPath() + "/";
                // Opened before the old file is deleted, so a module missing from the assets
                // throws here and the old database stays.
                InputStream in = getAssets().open(module + "/chefchili.zip");
                // Only chefchili.db is removed first. Other files in the folder are overwritten by
                // entries with the same name or kept.
                File dbFile = new File(dbPath, "chefchili.db");
                if (dbFile.exists()) {
                    dbFile.delete();
                }
                ZipInputStream zipIt = new ZipInputStream(in);
                ZipEntry zipEntry = zipIt.getNextEntry();
                // read returns -1 at the end of each entry, which ends the copy loop for that
                // entry.
                byte[] buffer = new byte[1024];
                while (zipEntry != null) {
                    File file = new File(dbPath, zipEntry.getName());
                    // Entries resolving outside the database folder are skipped.
                    if (!zipEntry.isDirectory() && file.getCanonicalPath().startsWith(dbPath)) {
                        // Creates the folders named in nested entry paths.
                        file.getParentFile().mkdirs();
                        FileOutputStream fos = new FileOutputStream(file);
                        int len;
                        while ((len = zipIt.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                        fos.close();
                    }
                    zipEntry = zipIt.getNextEntry();
                }
                zipIt.close();
                // The next getInstance opens the new file instead of the deleted one.
                DatabaseManager.reset();
                UserDatabase.reset();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean extracted) {
            super.onPostExecute(extracted);
            // Runs on the main thread, so the restart and the toast can touch the UI.
            if (extracted) {
                saveLanguageAndRestart();
            } else {
                AppUtils.showLongToastRes(LanguageLoader.this, R.string.db_extraction_error_msg);
                finish();
            }
        }
    }
}
