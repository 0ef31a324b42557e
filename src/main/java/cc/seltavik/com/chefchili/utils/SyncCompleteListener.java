package cc.seltavik.com.chefchili.utils;

import android.content.SharedPreferences;

import cc.seltavik.com.chefchili.callback.LifecycleCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the arguments of one sync step so that, when the Task it listens to completes,
 * FirestoreSyncHandler.handleTaskComplete gets the same values plus the finished task. Every field
 * is set once in the constructor and can only be read afterwards.
 */
public final class SyncCompleteListener implements OnCompleteListener {
    public final FirestoreSyncHandler owner;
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
     * References are stored as given, so the lists and editor stay shared with the caller, and any
     * changes made there are seen when the handler runs.
     */
    public SyncCompleteListener(FirestoreSyncHandler owner, int startIndex, int endIndex, int limit, ArrayList items, List keys, ArrayList ids, ArrayList names, int version, ArrayList updates, FirebaseFirestore firestore, LifecycleCallback settings, SharedPreferences.Editor editor) {
        this.owner = owner;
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
    public final void onComplete(Task task) {
        // The completed task is passed last, after the stored values in constructor order without
        // the owner.
        this.owner.handleTaskComplete(this.startIndex, this.endIndex, this.limit, this.items, this.keys, this.ids, this.names, this.version, this.updates, this.firestore, this.settings, this.editor, task);
    }
}
