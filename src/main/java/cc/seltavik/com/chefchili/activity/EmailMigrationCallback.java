/*
 * Closes the link screen once data migration for the existing-account branch ends, whether it
 * succeeded or failed; a failure is only logged.
 */
package cc.seltavik.com.chefchili.activity;

import cc.seltavik.com.chefchili.callback.CompletionCallback;

class EmailMigrationCallback implements CompletionCallback {

    final EmailLinkCallback emailLinkCallback;

    EmailMigrationCallback(EmailLinkCallback emailLinkCallback) {
        this.emailLinkCallback = emailLinkCallback;
    }

    /**
     * Migration completed after email account linking.
     */
    @Override
    public void onComplete() {
        emailLinkCallback.activity.onBackPressed();
    }

    @Override
    public void onError(Exception exception) {
        System.out.println("MigrateAnonymousUserDataToPrimary failed");
        // A failure still closes the screen, so the user sees no on-screen error from a failed
        // migration.
        emailLinkCallback.activity.onBackPressed();
    }
}
