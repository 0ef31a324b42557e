package cc.seltavik.com.chefchili.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import cc.seltavik.com.chefchili.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shared rewarded ad (HomeActivity.userSession) that screens show to lift a daily limit.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdHelperTest {

    @Test
    public void loadedAdWhenWatchedRunsTheRewardThatResetsTheDailyCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = GlobalApplication.getPrefs(activity);
        prefs.edit().putInt("cook_with_daily_value", 3).apply();

        RewardedAdHelper helper = RewardedAdHelper.getInstance(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, helper.checkAdState());

        // as CookWithActivity's watch-video button does with its ResetChancesListener
        helper.showRewardedAd(activity, () -> prefs.edit().putInt("cook_with_daily_value", 0).apply());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, prefs.getInt("cook_with_daily_value", -1));
    }
}
