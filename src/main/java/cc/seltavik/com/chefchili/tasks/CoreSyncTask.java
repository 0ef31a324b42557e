/*
 * Runs two cloud syncs in the background: review relation history with the given owner, then media
 * relation history with a null owner. Each has its own try block, so a failure in the first still
 * lets the second run.
 */
package cc.seltavik.com.chefchili.tasks;

import android.os.AsyncTask;

import cc.seltavik.com.chefchili.callback.LifecycleCallback;
import cc.seltavik.com.chefchili.utils.CloudSync;

public class CoreSyncTask extends AsyncTask<Void, Void, Void> {
    private LifecycleCallback owner;

    public CoreSyncTask(LifecycleCallback owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            CloudSync.syncReviewRelationHistory(owner);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CloudSync.syncMediaRelationHistory(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
