/*
 * Shows a confirm-exit screen and reports the user's choice back to the caller through the
 * activity result. onCreate sets up the window and runs the launch guard. It then inflates the
 * layout, fills in the texts, loads an ad and wires the two buttons. Both buttons end in finish,
 * whose override attaches the "is_to_app_exit" flag taken from exitConfirmed. That field is the
 * only shared state: it starts false, only the confirm button sets it, and it also decides whether
 * the back key does anything.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.databinding.ExitDialogBinding;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.seltavik.cc.street_food.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AppExitActivity extends CentralizedActivity {

    private ExitDialogBinding binding;
    private SharedPreferences prefs18;

    /**
     * Stays false on every way out except the confirm button, so closing the screen any other way
     * reports false.
     */
    private boolean exitConfirmed = false;

    private void inflateBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.dialog_app_exit);
    }

    private void onExitConfirmed(View view) {
        exitConfirmed = true;
        finish();
    }

    private void onStayClicked(View view) {
        finish();
    }

    private void initViews() {
        prefs18=getPrefs(this);

        binding.messageText.setText(getString(R.string.exit));
        binding.titleText.setText(getResources().getString(R.string.exit_app_msg));
        binding.secondaryButton.setText(getString(R.string.yes));
        binding.actionButton.setText(getString(R.string.not_now));

        loadBannerAd2();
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

    private void setClickListeners() {
        binding.secondaryButton.setOnClickListener(this::onExitConfirmed);
        binding.actionButton.setOnClickListener(this::onStayClicked);
    }

    /**
     * Every close passes through here, including the launch-guard path in exitIfBlocked, so the
     * result code is always RESULT_OK and the caller must read the boolean extra to tell confirm
     * from stay.
     */
    @Override
    public void finish() {
        Intent intentResult = new Intent();
        intentResult.putExtra(
                "is_to_app_exit",
                exitConfirmed
        );
        setResult(RESULT_OK,intentResult);
        super.finish();
    }

    /**
     * Back is ignored while exitConfirmed is false, so the screen can only be left through its
     * buttons or the launch guard.
     */
    @Override
    public void onBackPressed() {
        if (exitConfirmed) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and inflateBinding.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);

        // Returning here skips inflation, so binding stays null on the blocked path and nothing
        // later in onCreate may run.
        if (exitIfBlocked()) return;

        inflateBinding();
        initViews();
        setClickListeners();

    }

    public void loadBannerAd2() {
        try {

            // prefs18 is filled in initViews; when it is null no ad work is done and the container
            // keeps its layout size.
            if (prefs18!=null) {

                if (!GlobalApplication.isPremium(prefs18)) {
                    binding.adViewLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    binding.adViewLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Clears any earlier AdView so that repeated calls leave a single ad in the
                    // container.
                    binding.adViewLayout.removeAllViews();
                    final AdView adView = new AdView(this);
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                    adView.setAdUnitId(getString(R.string.admob_banner_id));
                    adView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                    binding.adViewLayout.addView(adView);
                    try {

                        // When the stored flag is true the request carries the npa=1 extra for the
                        // AdMob adapter; otherwise a plain request is sent.
                        boolean isAdNonPersonalized = prefs18.getBoolean("is_ad_non_personalized", false);
                        if (isAdNonPersonalized) {
                            Bundle adRequestExtras = new Bundle();
                            adRequestExtras.putString("npa", "1");
                            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, adRequestExtras);
                        }
                        adView.loadAd(adRequestBuilder.build());
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                super.onAdFailedToLoad(adError);
                                // A failed load collapses the container to zero height, so no
                                // empty box is left on the screen.
                                binding.adViewLayout.getLayoutParams().height = 0;
                                binding.adViewLayout.requestLayout();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                binding.adViewLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                binding.adViewLayout.requestLayout();
                                adView.requestLayout();
                            }
                        });

                    } catch (Exception e) {
                        if (binding.adViewLayout != null) {
                            binding.adViewLayout.getLayoutParams().height = 0;
                            binding.adViewLayout.requestLayout();
                        }
                        e.printStackTrace();
                    }
                } else {
                    // Premium users get a zero-height container, and no AdView is created.
                    binding.adViewLayout.getLayoutParams().height = 0;

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
