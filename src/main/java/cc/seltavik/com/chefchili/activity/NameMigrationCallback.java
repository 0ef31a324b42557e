/*
 * Closes the link screen once migration for the new-account branch ends; success and failure both
 * call onBackPressed, and a failure is only logged.
 */
package cc.seltavik.com.chefchili.activity;

import cc.seltavik.com.chefchili.callback.CompletionCallback;

class NameMigrationCallback implements CompletionCallback {

    final NameLinkCallback nameLinkCallback;

    NameMigrationCallback(NameLinkCallback nameLinkCallback) {
        this.nameLinkCallback = nameLinkCallback;
    }

    /**
     * Migration completed after credential linking.
     */
    @Override
    public void onComplete() {
        nameLinkCallback.activity.onBackPressed();
    }

    @Override
    public void onError(Exception exception) {
        System.out.println("MigrateAnonymousUserDataToPrimary failed");
        // A failure leaves no on-screen error; the screen closes just as it does on success.
        nameLinkCallback.activity.onBackPressed();
    }
}
