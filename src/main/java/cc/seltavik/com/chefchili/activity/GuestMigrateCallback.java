/*
 * Handles the result of signing a guest into an existing email account from the link dialog.
 * Failures become a message on the password field and the dialog stays open. Success starts
 * MigrateAnonymousUserDataToPrimary to move data from the saved guest id to the now-current user,
 * then closes the dialog; MigrateResultCallback completes the login afterwards.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import cc.seltavik.com.chefchili.callback.CompletionCallback;
import cc.seltavik.com.chefchili.services.MigrateAnonymousUserDataToPrimary;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.seltavik.cc.street_food.R;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;

class GuestMigrateCallback implements CompletionCallback {
    final CentralizedActivity activity;
    final Dialog dialog;
    final String anonymousUserId;
    final EditText passwordField;

    GuestMigrateCallback(CentralizedActivity activity, Dialog dialog, String anonymousUserId, EditText passwordField) {
        this.activity = activity;
        this.dialog = dialog;
        this.anonymousUserId = anonymousUserId;
        this.passwordField = passwordField;
    }

    @Override
    public void onError(Exception e) {
        // Rethrowing lets the catch clauses pick by exception type. Bad credentials and any
        // unexpected error show the incorrect-password text; an invalid user shows the general
        // password error.
        try {
            throw e;
        }
        catch(FirebaseAuthInvalidCredentialsException wrongPassword) {
            wrongPassword.printStackTrace();
            passwordField.setError(activity.getString(R.string.sign_in_password_incorrect));
        }
        catch(FirebaseAuthInvalidUserException accountNotFound) {
            accountNotFound.printStackTrace();
            passwordField.setError(activity.getString(R.string.sign_in_password_error_msg));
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

        Intent migrateIntent = new Intent(dialog.getContext(), MigrateAnonymousUserDataToPrimary.class);
        // isExistingAccount is true on this path, since handleLoginSubmit uses this callback only
        // for registered emails.
        MigrateAnonymousUserDataToPrimary.startMigration(
                dialog.getContext(),
                migrateIntent,
                anonymousUserId,
                CloudSync.currentUserId(),
                activity.isExistingAccount,
                new MigrateResultCallback(this)
        );

        dialog.dismiss();
    }

}
