package cc.seltavik.com.chefchili.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.databinding.FormBinding;
import cc.seltavik.com.chefchili.callback.ChangeCallback;
import cc.seltavik.com.chefchili.callback.CompletionCallback;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.seltavik.cc.street_food.R;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Activity for managing the process of linking and migrating a Firebase anonymous account to a regular account.
 */
public class AnonymousLinkMigrateActivity extends CentralizedActivity {

    /**
     * True once the email check has answered and the password form is showing. onContinueClicked
     * uses it to pick between the email step and the password step.
     */
    private boolean isNameStep = false;
    /**
     * Set from the email-check result and read by the link and migration callbacks. It is true
     * only when the email is already registered.
     */
    boolean isExistingAccount2 = false;
    FormBinding binding;

    /**
     * Sets click listeners for UI components.
     */
    private void setClickListeners() {
        // cancelButton is the continue button, labelled "next" or "ok" by the step methods.
        // submitButton closes the screen.
        binding.cancelButton.setOnClickListener(this::onContinueClicked);
        binding.submitButton.setOnClickListener(this::onCancelClicked);
    }

    /**
     * Links an email account with Firebase and completes the linking process.
     * @param linkEmail The email to link.
     * @param migrationPass The password for the account.
     * @param onDone Callback to execute upon completion.
     */
    private void linkEmailAccount(String linkEmail, String migrationPass, CompletionCallback onDone) {
        // An exception thrown while starting the link is only printed. onDone is not called, so
        // the form stays as it was with the progress bar showing.
        try {
            FirebaseAuth.getInstance()
                    .signInWithEmailAndPassword(linkEmail, migrationPass)
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            System.out.println("Firebase account linked with email: " + linkEmail);
                            onDone.onComplete();
                        } else {
                            onDone.onError(task.getException());
                        }
                    });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Links a credential account with Firebase and completes the linking process.
     * @param linkEmail The email to link.
     * @param migrationPass The password for the account.
     * @param onLinked Callback to execute upon completion.
     */
    private void linkCredentialAccount(String linkEmail, String migrationPass, CompletionCallback onLinked) {
        // Build a credential from the email and password and link it to the anonymous account
        AuthCredential credential = com.google.firebase.auth.EmailAuthProvider.getCredential(linkEmail, migrationPass);
        // Completion goes to onLinked on both success and failure.
        FirebaseAuth.getInstance().getCurrentUser().linkWithCredential(credential)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        System.out.println("Firebase account linked with email: " + linkEmail);
                        onLinked.onComplete();
                    } else {
                        onLinked.onError(task.getException());
                    }
                });
    }

    private void inflateBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.dialog_firebase_link_account);
    }

    /**
     * Receives the result of checkEmailRegistered. The name field appears only for a new account,
     * and onContinueClicked requires a name only while that field is visible.
     */
    private void showPasswordStep(boolean isExistingAccount) {
        isNameStep = true;
        isExistingAccount2 = isExistingAccount;
        if (!isExistingAccount) {
            binding.secondEditText.setVisibility(View.VISIBLE);
        }
        binding.progressBar.setVisibility(View.GONE);
        binding.cancelButton.setVisibility(View.VISIBLE);
        binding.submitButton.setVisibility(View.VISIBLE);
        binding.thirdEditText.setVisibility(View.VISIBLE);
        binding.cancelButton.setText(getString(R.string.ok_title_case));
    }

    private void onContinueClicked(View view) {
        // With no network, nothing changes and the user stays on the current step.
        if (!AppUtils.isNetworkConnected(this, true, null)) {
            return;
        }

        if (!isNameStep) {
            if (!AppUtils.isValidEmail(binding.firstEditText.getText())) {
                binding.firstEditText.setError(getString(R.string.sign_in_email_error_msg));
            } else {
                // Hiding the continue button blocks a second check while one is running.
                // showPasswordStep shows it again.
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.cancelButton.setVisibility(View.GONE);

                checkEmailRegistered(binding.firstEditText.getText().toString(), this::showPasswordStep);
            }
        } else if (!AppUtils.isValidEmail(binding.firstEditText.getText())) {
            binding.firstEditText.setError(getString(R.string.sign_in_email_error_msg));
        } else if (binding.secondEditText.getVisibility() == View.VISIBLE
            && TextUtils.isEmpty(binding.secondEditText.getText())) {
            binding.secondEditText.setError(getString(R.string.sign_in_name_error_msg));
        } else if (!AppUtils.isValidPassword(binding.thirdEditText.getText())) {
            binding.thirdEditText.setError(getString(R.string.sign_in_password_error_msg));
        } else if (isExistingAccount2) {

            // Captured before linking. EmailLinkCallback reads CloudSync.currentUserId() again
            // after the link completes and passes both ids to the migration.
            String currentUserId = CloudSync.currentUserId();
            linkEmailAccount(binding.firstEditText.getText().toString(),
                    binding.thirdEditText.getText().toString(),
                    new EmailLinkCallback(this, currentUserId));
        } else {

            linkCredentialAccount(binding.firstEditText.getText().toString(),
                    binding.thirdEditText.getText().toString(),
                    new NameLinkCallback(this));
        }
    }

    /**
     * Closes the activity without linking.
     * @param view The clicked view.
     */
    private void onCancelClicked(View view) {
        finish();
    }

    /**
     * Checks if an email is already registered in Firebase.
     * @param linkEmail The email to check.
     * @param onEmailChecked Callback for email check result.
     */
    private void checkEmailRegistered(String linkEmail, ChangeCallback onEmailChecked) {
        // Reports true only when the lookup succeeds and returns a non-empty result. A failed
        // lookup counts as unregistered, which leads to the new-account form.
        FirebaseAuth.getInstance().fetchSignInMethodsForEmail(linkEmail)
                .addOnCompleteListener(task -> onEmailChecked.onChanged(task.isSuccessful()
                && task.getResult().getSignInMethods() != null
                && task.getResult().getSignInMethods().size() > 0));
    }

    /**
     * Sets up the UI for email input step.
     */
    private void resetToEmailStep() {
        binding.secondEditText.setVisibility(View.GONE);
        binding.thirdEditText.setVisibility(View.GONE);
        binding.cancelButton.setText(getString(R.string.next));
        binding.cancelButton.setVisibility(View.VISIBLE);
        binding.submitButton.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        isNameStep = false;
    }

    /**
     * With session status 0, the activity restarts via AppSession and finishes. Returning true
     * stops onCreate before the layout is set, so binding stays null.
     */
    private boolean exitIfBlocked() {
        AppSession.installCrashHandler();
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Both migration callbacks close the screen through this method, whether the migration
     * succeeds or fails.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Entry point for the activity. Sets up the initial state and UI.
     * @param savedInstanceState The saved state of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nothing below may run once the activity has been finished here.
        if (exitIfBlocked()) return;

        inflateBinding();
        resetToEmailStep();
        setClickListeners();
    }
}
