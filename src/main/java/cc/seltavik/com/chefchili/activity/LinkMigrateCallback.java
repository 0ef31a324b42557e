/*
 * Completes login after the migration started by LinkAccountCallback. Success and failure do the
 * same work on the main thread: set both sync flags and call onFirebaseLoginSuccess(false), so the
 * linked account counts as signed in even when migration failed.
 */
package cc.seltavik.com.chefchili.activity;

import cc.seltavik.com.chefchili.callback.CompletionCallback;

class LinkMigrateCallback implements CompletionCallback {
    final LinkAccountCallback owner;

    LinkMigrateCallback(LinkAccountCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception e) {
        System.out.println("MigrateAnonymousUserDataToPrimary failed");
        // Posted to the main thread because onFirebaseLoginSuccess touches views.
        owner.activity.runOnUiThread(
                () -> applyLoginSuccessAfterError()
        );
    }

    private void applyLoginSuccessAfterError() {
        owner.activity.shouldRunRecipeSync = true;
        owner.activity.shouldSyncEdubank = true;
        owner.activity.onFirebaseLoginSuccess(false);
    }

    @Override
    public void onComplete() {
        owner.activity.runOnUiThread(
                () -> applyLoginSuccess()
        );
    }

    private void applyLoginSuccess() {
        owner.activity.shouldRunRecipeSync = true;
        owner.activity.shouldSyncEdubank = true;
        owner.activity.onFirebaseLoginSuccess(false);
    }

}
