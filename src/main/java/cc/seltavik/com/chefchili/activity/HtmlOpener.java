package cc.seltavik.com.chefchili.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.databinding.WebPageBinding;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;

/**
 * Shows an HTML page: with "bk_has_file" the "url" extra names one of the pages the start-up
 * copied to the database folder (disclaimer.html, faq.html, terms.html, privacy.html), otherwise
 * it holds the HTML text itself. "title" is the toolbar title and "bk_event_key" the screen name
 * logged for analytics.
 */
public class HtmlOpener extends CentralizedActivity {

    private WebPageBinding binding;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSession.installCrashHandler();
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.html_opener_layout);
        // extras stays null when the redirect returns early, which is why onStart checks it.
        extras = getIntent().getExtras();

        if (!GlobalApplication.isPremium(getPrefs(this))) {
            try {
                initAdContainer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setupToolbarLimitedMarquee(extras.getString("title", ""), true, null, null);
        loadPage();
    }

    private void loadPage() {
        String url = extras.getString("url", "");
        if (extras.getBoolean("bk_has_file", false)) {
            // File access is off by default from API 30, and the page is a local file.
            binding.webView.getSettings().setAllowFileAccess(true);
            // The file name is appended with no separator, so the path from getDbPath must end in
            // one.
            binding.webView.loadUrl("file://" + GlobalApplication.getDbPath(this) + url);
        } else {
            // With a null base URL, relative links in the HTML text have no page to resolve
            // against.
            binding.webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (extras != null) {
            AnalyticsTracker.getInstance(this).logEvent(extras.getString("bk_event_key", "Html Page"));
        }
    }
}
