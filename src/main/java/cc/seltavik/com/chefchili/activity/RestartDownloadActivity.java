/*
 * Dialog-style screen shown after a package download fails, letting the user retry or drop the
 * pending download. The download parameters live in shared preferences: dismissing clears the
 * stored id, file name and URL, while retrying rebuilds the request from the stored values and
 * passes it to ImageDownloader. showDownloadError runs before the listeners are attached because
 * it sets the preference fields the click handlers use.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.databinding.RestartDownloadDialogBinding;
import cc.seltavik.com.chefchili.dto.PersonProfile;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.ImageDownloader;

import com.seltavik.cc.street_food.R;

public class RestartDownloadActivity extends CentralizedActivity {

    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    private RestartDownloadDialogBinding binding;

    private void initBinding() {
        // The no-title feature has to be requested before the content view is set, so this call
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.setContentView(this, R.layout.restart_download_dialog);
    }

    private void onDismissClick(View view) {
        // Stores download id 0 and empty file name and URL, then closes the dialog.
        prefsEditor.putLong("downLoadId", 0).putString("fileName", "")
                .putString("url", "").apply();
        finish();
    }

    private void onRetryClick(View view) {
        // Retry starts only with a network connection, and the dialog closes either way; missing
        // keys fall back to 0, an empty string or false.
        if (AppUtils.isNetworkConnected(this, true, null)) new ImageDownloader(this)
                .download(new PersonProfile(prefs.getInt("packageNumber", 0),
                        prefs.getString("url", ""), prefs.getString("fileName", ""),
                        prefs.getString("notificationText", ""), prefs.getString("updateToVersion", ""),
                        prefs.getInt("ebookId", 0), prefs.getBoolean("ebookMode", false)));
        finish();
    }

    private void showDownloadError() {
        prefs = GlobalApplication.getPrefs(this);
        prefsEditor = prefs.edit();
        binding.alertTitle.setText(getString(R.string.download_package_text));
        binding.alertMsg.setText(getResources().getString(R.string.download_error_msg));
        binding.alertGetButton.setText(getString(R.string.retry));
    }

    private boolean checkSessionOrExit() {
        AppSession.installCrashHandler();
        // A launchGuard of 0 sends the user to the splash screen, and the true result makes
        // onCreate stop before binding.
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        }
        return false;
    }

    private void setupListeners() {
        binding.alertNotNowButton.setOnClickListener(view -> onDismissClick(view));
        binding.alertGetButton.setOnClickListener(view -> onRetryClick(view));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkSessionOrExit()) return;

        initBinding();
        showDownloadError();
        setupListeners();
    }


}
