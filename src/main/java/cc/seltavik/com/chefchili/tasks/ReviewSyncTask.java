/*
 * Runs CloudSync.syncUserReviews with the given owner on a background thread; the start message
 * prints at construction, not when the task executes.
 */
package cc.seltavik.com.chefchili.tasks;

import android.os.AsyncTask;

import cc.seltavik.com.chefchili.callback.LifecycleCallback;
import cc.seltavik.com.chefchili.utils.CloudSync;

public class ReviewSyncTask extends AsyncTask<Void, Void, Void> {
    private LifecycleCallback owner;

    public ReviewSyncTask(LifecycleCallback owner) {
        this.owner = owner;
        System.out.println("Review sync started");
    }

    @Override
    protected Void doInBackground(Void... voids) {

        CloudSync.syncUserReviews(owner);

        return null;
    }
}
