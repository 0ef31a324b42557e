/*
 * Completes login after the guest data migration started by GuestMigrateCallback. Only success,
 * posted to the main thread, sets both sync flags and calls onFirebaseLoginSuccess(false); a
 * failed migration just logs.
 */
package cc.seltavik.com.chefchili.activity;

import cc.seltavik.com.chefchili.callback.CompletionCallback;

class MigrateResultCallback implements CompletionCallback {
    final GuestMigrateCallback owner;

    MigrateResultCallback(GuestMigrateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception e) {
        System.out.println("MigrateAnonymousUserDataToPrimary failed");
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
