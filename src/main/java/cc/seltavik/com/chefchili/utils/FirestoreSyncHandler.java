package cc.seltavik.com.chefchili.utils;

import android.content.SharedPreferences;

import cc.seltavik.com.chefchili.callback.LifecycleCallback;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the batch state carried by SyncTask and SyncCompleteListener: handleTaskComplete runs
 * when a cross-app detail read finishes, processTaskResult stores that result.
 */
public interface FirestoreSyncHandler {

    /**
     * Stores a finished read together with the batch window given by startIndex, endIndex and
     * limit.
     */
    void processTaskResult(Task task, int startIndex, int endIndex, int limit, ArrayList items, List keys,
            ArrayList ids, ArrayList names, int version, ArrayList updates, FirebaseFirestore firestore,
            LifecycleCallback settings, SharedPreferences.Editor editor);

    /**
     * Takes the same state as processTaskResult, but with the Task last. Keep the order straight
     * when forwarding arguments.
     */
    void handleTaskComplete(int startIndex, int endIndex, int limit, ArrayList items, List keys, ArrayList ids,
            ArrayList names, int version, ArrayList updates, FirebaseFirestore firestore, LifecycleCallback settings,
            SharedPreferences.Editor editor, Task task);
}
