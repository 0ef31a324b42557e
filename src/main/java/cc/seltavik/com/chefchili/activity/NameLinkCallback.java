/*
 * Handles the link result for an email that has no account yet. On success it sets the display
 * name from the name field. It then starts MigrateAnonymousUserDataToPrimary with a null source id
 * and hands the outcome to NameMigrationCallback. On failure every exception shows the
 * incorrect-password error.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;

import cc.seltavik.com.chefchili.callback.CompletionCallback;
import cc.seltavik.com.chefchili.services.MigrateAnonymousUserDataToPrimary;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.seltavik.cc.street_food.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;

class NameLinkCallback implements CompletionCallback {

    final AnonymousLinkMigrateActivity activity;

    NameLinkCallback(AnonymousLinkMigrateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception exception) {
        try {
            // A null exception becomes a NullPointerException and lands in the same catch, so it
            // also shows the incorrect-password error.
            throw exception;
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.binding.thirdEditText.setError(activity.getString(
                    R.string.sign_in_password_incorrect)
            );
        }
    }

    /**
     * Linked anonymous user with the new credential
     */
    @Override
    public void onComplete() {
        // Update user profile display name
        UserProfileChangeRequest.Builder profileUpdates = new UserProfileChangeRequest.Builder();
        // The name field is shown, and required to be non-empty, only on this branch, so it holds
        // a name that has already been checked.
        profileUpdates.setDisplayName(activity.binding.secondEditText.getText().toString());
        UserProfileChangeRequest pcr = profileUpdates.build();

        FirebaseAuth.getInstance().getCurrentUser().updateProfile(pcr)
                .addOnCompleteListener(this::onNameUpdateDone);


    }

    private void onNameUpdateDone(Task<Void> task) {
        // A failed profile update is not reported to the user; migration starts either way.
        if (task.isSuccessful()) {
            System.out.println("Display name updated:" + CloudSync.currentUserDisplayName(activity));
        }
        //start migration service
        Intent intent = new Intent(activity, MigrateAnonymousUserDataToPrimary.class);
        // isExistingAccount2 is false here, because the activity builds this callback only on its
        // new-account branch.
        MigrateAnonymousUserDataToPrimary.startMigration(activity, intent, null, CloudSync.currentUserId(),
                activity.isExistingAccount2, new NameMigrationCallback(this));
    }
}
