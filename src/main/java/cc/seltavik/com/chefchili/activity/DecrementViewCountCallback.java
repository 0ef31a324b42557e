/*
 * Finishes a sign-out that waits for the open recipe's view count to be lowered. Either outcome
 * logs, resets CentralizedActivity.currentRecipeId to 0 and calls signOutFirebase, so a failed
 * decrement never blocks sign-out.
 */
package cc.seltavik.com.chefchili.activity;

import cc.seltavik.com.chefchili.callback.CompletionCallback;

class DecrementViewCountCallback implements CompletionCallback {
    final CentralizedActivity activity;

    DecrementViewCountCallback(CentralizedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception ex) {
        System.out.println("Centralized: decrementCurrentRecipeViewCount fail: recipeId: " + CentralizedActivity.currentRecipeId);
        CentralizedActivity.currentRecipeId = 0;
        activity.signOutFirebase();
    }

    @Override
    public void onComplete() {
        System.out.println("Centralized: decrementCurrentRecipeViewCount success: recipeId: " + CentralizedActivity.currentRecipeId);
        CentralizedActivity.currentRecipeId = 0;
        activity.signOutFirebase();
    }

}
