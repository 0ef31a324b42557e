/*
 * Handles the result of attaching an email and password to the current guest account, the path for
 * an unregistered email. On success it sets the display name from the name field. Once that update
 * finishes, it starts MigrateAnonymousUserDataToPrimary with a null guest id, and
 * LinkMigrateCallback then completes the login. On failure the password field shows the
 * incorrect-password text.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;

import cc.seltavik.com.chefchili.callback.CompletionCallback;
import cc.seltavik.com.chefchili.services.MigrateAnonymousUserDataToPrimary;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.seltavik.cc.street_food.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;

class LinkAccountCallback implements CompletionCallback {
    final CentralizedActivity activity;
    final Dialog dialog;
    final EditText nameField;
    final EditText passwordField;

    LinkAccountCallback(CentralizedActivity activity, Dialog dialog, EditText nameField, EditText passwordField) {
        this.activity = activity;
        this.dialog = dialog;
        this.nameField = nameField;
        this.passwordField = passwordField;
    }

    @Override
    public void onError(Exception e) {
        // Every failure type gets the same message, and the dialog stays open for another try.
        try {
            throw e;
        }
        catch(Exception e2) {
            e2.printStackTrace();
            passwordField.setError(activity.getString(R.string.sign_in_password_incorrect));
        }
    }

    @Override
    public void onComplete() {
        AnalyticsTracker.getInstance(dialog.getContext())
                .logEvent("Firebase login", "guest migrate");

        //now change name
        UserProfileChangeRequest.Builder userProfileBuilder = new UserProfileChangeRequest.Builder();
        userProfileBuilder.setDisplayName(nameField.getText().toString());
        UserProfileChangeRequest profileUpdates = userProfileBuilder.build();
        // getCurrentUser is the account just linked, so the name from step two goes onto it.
        Task<Void> task = FirebaseAuth.getInstance().getCurrentUser().updateProfile(profileUpdates);
        task.addOnCompleteListener(t -> {
            onDisplayNameUpdated(dialog, t);
        });

        // The dialog closes 300 ms later, without waiting for the profile update or the migration.
        new Handler().postDelayed(() -> dialog.dismiss(), 300);

    }

    /**
     * Migration starts whether or not the name update succeeded; only the log line depends on it.
     */
    private void onDisplayNameUpdated(Dialog dialog, Task<Void> completedTask) {
        if (completedTask.isSuccessful()) {
            System.out.println("Display name updated:" + CloudSync.currentUserDisplayName(dialog.getContext()));
        }

        Intent migrateIntent = new Intent(dialog.getContext(), MigrateAnonymousUserDataToPrimary.class);
        MigrateAnonymousUserDataToPrimary.startMigration(
                dialog.getContext(),
                migrateIntent,
                null,
                CloudSync.currentUserId(),
                activity.isExistingAccount,
                new LinkMigrateCallback(this)
        );
    }

}
