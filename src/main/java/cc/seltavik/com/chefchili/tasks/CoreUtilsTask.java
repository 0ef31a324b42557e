package cc.seltavik.com.chefchili.tasks;

import android.os.AsyncTask;

import cc.seltavik.com.chefchili.callback.LifecycleCallback;
import cc.seltavik.com.chefchili.utils.CloudSync;

// AsyncTask that handles cloud utility operations in the background
public class CoreUtilsTask extends AsyncTask<Void, Void, Void> {

    /**
     * The owner is handed unchanged to the diet preference sync.
     */
    private final LifecycleCallback owner; // Callback passed to the cloud sync

    public CoreUtilsTask(LifecycleCallback owner) {
        this.owner = owner; // Store owner
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Run in background when task is executed
        CloudSync.syncDietPreferences(owner);
        return null;
    }
}
