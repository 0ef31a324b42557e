/*
 * Resets the stored daily Cook With counter to 0 through the activity's shared editor when the
 * rewarded-ad helper calls onDone.
 */
package cc.seltavik.com.chefchili.activity;

import cc.seltavik.com.chefchili.callback.DoneCallback;

class ResetChancesListener implements DoneCallback {
    final CookWithActivity cookWithActivity;

    ResetChancesListener(CookWithActivity cookWithActivity) {
        this.cookWithActivity = cookWithActivity;
    }

    @Override
    public void onDone(){
        cookWithActivity.editor.putInt("cook_with_daily_value", 0).apply();
    }
}
