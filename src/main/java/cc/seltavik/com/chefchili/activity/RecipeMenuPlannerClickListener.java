/*
 * Gates the menu planner behind a daily limit. While a task runs the planner button is disabled.
 * When it finishes, a first-use toast shows once. Users without the no-daily-limit premium whose
 * stored count is 3 or more get a dialog offering premium or a rewarded video. Other users are
 * sent to MenuPlannerActivity with this recipe.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.TaskCallback;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;

    class RecipeMenuPlannerClickListener implements TaskCallback {

        final RecipeDetailActivity activity;
        final View view;

        RecipeMenuPlannerClickListener(final RecipeDetailActivity activity, final View view) {
            this.activity = activity;
            this.view = view;
        }

        /**
         * Opens the premium screen only if AppUtils reports a network connection.
         */
        private void onGoPremiumClicked(final View view, final DialogInterface dialog, final int which) {
            if (AppUtils.isNetworkConnected(view.getContext(), true, null)) {
                activity.openPremium(view.getContext());
            }
        }

        /**
         * Sets menu_planner_daily_value to 0 and applies it asynchronously; onFinish reads this
         * key through prefs11.
         */
        private void resetMenuPlannerDailyCount() {
            activity.prefsEditor7.putInt("menu_planner_daily_value", 0);
            activity.prefsEditor7.apply();
        }

        /**
         * Needs both a network connection and a non-null HomeActivity.userSession; the count is
         * reset only in the callback handed to showRewardedAd.
         */
        private void onWatchVideoClicked(final View view, final DialogInterface dialog, final int which) {
            if (AppUtils.isNetworkConnected(view.getContext(), true, null)) {
                if (HomeActivity.userSession != null) {
                    HomeActivity.userSession.showRewardedAd(activity.activityRef, () ->
                            resetMenuPlannerDailyCount());
                }
            }
        }

        @Override
        public void onStart() {
            activity.binding.menuPlannerButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            activity.binding.menuPlannerButton.setEnabled(true);
            // The flag defaults to true, so the toast appears until false has been written.
            if (activity.prefs11.getBoolean("menuPlannerFirstLoad", true)) {
                AppUtils.showLongToastRes(view.getContext(), R.string.first_time_menu_planner_msg);
                activity.prefsEditor7.putBoolean("menuPlannerFirstLoad", false);
                activity.prefsEditor7.apply();
            }
            // without the premium, the menu planner can be used three times a day
            if (!GlobalApplication.isNoDailyLimitPremium(activity.prefs11) &&
                    activity.prefs11.getInt("menu_planner_daily_value", 0) >= 3) {
                // A stored value of 3 or 5 shows this dialog, while 2 opens the planner; the
                // negative button is the video option.
                new AlertDialog.Builder(view.getContext()).
                        setTitle(R.string.daily_limit_over).
                        setMessage(R.string.menu_planner_per_day_limit_over).
                        setPositiveButton(R.string.go_premium_alert_txt, (dialog, which) ->
                                onGoPremiumClicked(view, dialog, which))
                        .setNegativeButton(R.string.watch_video, (dialog, which) ->
                                onWatchVideoClicked(view, dialog, which)).show();
            } else {
                // Each list holds a single entry, this recipe's id or position, and the result
                // returns with request code 714.
                final Bundle menuBundle = new Bundle();
                final ArrayList<Integer> recipeIdList = new ArrayList<>();
                recipeIdList.add(activity.recipe.getRecipeId());
                menuBundle.putIntegerArrayList("recipeIdList", recipeIdList);
                final ArrayList<String> recipePositionList = new ArrayList<>();
                recipePositionList.add(activity.recipe.getRecipePosition());
                menuBundle.putStringArrayList("recipePositionList", recipePositionList);
                final Intent mealPlanDetailIntent = new Intent(view.getContext(), MenuPlannerActivity.class);
                mealPlanDetailIntent.putExtras(menuBundle);
                activity.startActivityForResult(mealPlanDetailIntent, 714);
                // The view count is decremented only on this branch, after the planner is
                // launched.
                activity.decrementRecipeView(CentralizedActivity.currentRecipeId);
            }
        }
    }
