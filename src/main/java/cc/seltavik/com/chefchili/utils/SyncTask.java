package cc.seltavik.com.chefchili.utils;

import android.content.SharedPreferences;

import cc.seltavik.com.chefchili.callback.LifecycleCallback;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

/**
 * A Runnable that carries a Task and the arguments of one sync step, so that
 * FirestoreSyncHandler.processTaskResult can be run later, on whichever thread runs it, with the
 * same values. Fields are final and are set only by the constructor.
 */
public final class SyncTask implements Runnable {
    public final FirestoreSyncHandler owner;
    public final Task task;
    public final int startIndex;
    public final int endIndex;
    public final int limit;
    public final ArrayList items;
    public final List keys;
    public final ArrayList ids;
    public final ArrayList names;
    public final int version;
    public final ArrayList updates;
    public final FirebaseFirestore firestore;
    public final LifecycleCallback settings;
    public final SharedPreferences.Editor editor;

    /**
     * Like SyncCompleteListener, it keeps the references it is given, so the lists and editor
     * remain shared with the caller.
     */
    public SyncTask(FirestoreSyncHandler owner, Task task, int startIndex, int endIndex, int limit, ArrayList items, List keys, ArrayList ids, ArrayList names, int version, ArrayList updates, FirebaseFirestore firestore, LifecycleCallback settings, SharedPreferences.Editor editor) {
        this.owner = owner;
        this.task = task;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.limit = limit;
        this.items = items;
        this.keys = keys;
        this.ids = ids;
        this.names = names;
        this.version = version;
        this.updates = updates;
        this.firestore = firestore;
        this.settings = settings;
        this.editor = editor;
    }

    @Override
    public final void run() {
        // Unlike SyncCompleteListener, the task goes first here, before the stored values.
        this.owner.processTaskResult(this.task, this.startIndex, this.endIndex, this.limit, this.items, this.keys, this.ids, this.names, this.version, this.updates, this.firestore, this.settings, this.editor);
    }
}
