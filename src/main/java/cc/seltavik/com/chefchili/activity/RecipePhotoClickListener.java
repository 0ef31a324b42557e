/*
 * Handles the photo and video button after a task. The button is disabled during the task. On
 * finish, the photo and video screen opens directly for a signed-in user, and otherwise a login
 * dialog is shown first.
 */
package cc.seltavik.com.chefchili.activity;

import android.view.View;

import cc.seltavik.com.chefchili.callback.TaskCallback;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.seltavik.cc.street_food.R;

    class RecipePhotoClickListener implements TaskCallback {

        final RecipeDetailActivity activity;
        final View view;

        RecipePhotoClickListener(final RecipeDetailActivity activity, final View view) {
            this.activity = activity;
            this.view = view;
        }

        @Override
        public void onStart() {
            activity.binding.photoVideoButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            activity.binding.photoVideoButton.setEnabled(true);
            // A null id from CloudSync means no user is signed in; the login callback receives
            // this listener so it can reach its activity and view later.
            if (CloudSync.currentUserId() != null) {
                activity.openPhotoVideo(view.getContext(), false);
            } else {
                activity.showLoginDialog(true, activity.getString(R.string.sign_in_msg_photo_video),
                        null, true, true,
                        new RecipePhotoLoginCallback(this));
            }
        }
    }
