/*
 * Task callback for one tapped review row: onStart disables that view, and onFinish re-enables it
 * and has UserReviewsActivity open the recipe at the stored position.
 */
package cc.seltavik.com.chefchili.activity;

import android.view.View;

import cc.seltavik.com.chefchili.callback.TaskCallback;

class ReviewClickCallback implements TaskCallback {
    final UserReviewsActivity activity;
    final View view;
    final int position;

    ReviewClickCallback(UserReviewsActivity activity, View view, int position) {
        this.activity = activity;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onStart() {
        view.setEnabled(false);
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        activity.openRecipe(position);
    }
}
