/*
 * Handles the sign-in result for an email that already has an account. On success it starts
 * MigrateAnonymousUserDataToPrimary, moving data from the anonymous user id captured before
 * sign-in to the now-current user id, and hands the outcome to EmailMigrationCallback. On failure
 * it sets an error on the password field, chosen by exception type.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;

import cc.seltavik.com.chefchili.callback.CompletionCallback;
import cc.seltavik.com.chefchili.services.MigrateAnonymousUserDataToPrimary;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.seltavik.cc.street_food.R;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;

class EmailLinkCallback implements CompletionCallback {

    final AnonymousLinkMigrateActivity activity;
    /**
     * The activity reads this before calling signInWithEmailAndPassword, so it still names the
     * anonymous user after the sign-in switches the current user.
     */
    final String anonymousUserId;

    EmailLinkCallback(AnonymousLinkMigrateActivity activity, String anonymousUserId) {
        this.activity = activity;
        this.anonymousUserId = anonymousUserId;
    }

    /**
     * Linked anonymous user with email account
     */
    @Override
    public void onComplete() {
        Intent intent = new Intent(
                activity,
                MigrateAnonymousUserDataToPrimary.class
        );

        // CloudSync.currentUserId() is read here, after sign-in has completed, to give the target
        // id for the migration.
        MigrateAnonymousUserDataToPrimary.startMigration(
                activity,
                intent,
                anonymousUserId,
                CloudSync.currentUserId(),
                activity.isExistingAccount2,
                new EmailMigrationCallback(this)
        );
    }

    @Override
    public void onError(Exception exception) {
        try {
            // Rethrowing lets the catch clauses choose the message by exception type. Only FirebaseAuthInvalidUserException gets
            // the password-format message; everything else gets "incorrect". A null exception
            // becomes a NullPointerException and falls into the last clause.
            throw exception;
        } catch (FirebaseAuthInvalidCredentialsException ex) {
            ex.printStackTrace();
            activity.binding.thirdEditText.setError(activity.getString(
                    R.string.sign_in_password_incorrect)
            );
        } catch (FirebaseAuthInvalidUserException ex) {
            ex.printStackTrace();
            activity.binding.thirdEditText.setError(activity.getString(
                    R.string.sign_in_password_error_msg)
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.binding.thirdEditText.setError(activity.getString(
                    R.string.sign_in_password_incorrect)
            );
        }
    }
}
