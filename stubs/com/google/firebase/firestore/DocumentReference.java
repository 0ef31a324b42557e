// Stand-in for com.google.firebase.firestore.DocumentReference (Firebase Firestore, not served
// here): one document path of the in-process store, read, written and listened to.
package com.google.firebase.firestore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

/**
 * A document path. Writes go through a one-write batch; get() answers from the store.
 */
public class DocumentReference {

    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, FirebaseFirestore.checkPath(path + "/" + collectionPath, true));
    }

    public Task<DocumentSnapshot> get() {
        // The task completes at once with the in-process state and never fails. Firestore differs:
        // it reads from its server or local cache and can fail, for example when offline with
        // nothing cached.
        return Tasks.forResult(firestore.read(path));
    }

    public Task<Void> set(Object data) {
        return firestore.batch().set(this, data).commit();
    }

    public Task<Void> set(Object data, SetOptions options) {
        return firestore.batch().set(this, data, options).commit();
    }

    public Task<Void> update(Map<String, Object> data) {
        return firestore.batch().update(this, data).commit();
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return firestore.batch().update(this, field, value, moreFieldsAndValues).commit();
    }

    public Task<Void> delete() {
        return firestore.batch().delete(this).commit();
    }

    /**
     * Delivers the current snapshot, then a new one after each change of the document.
     */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        Registration registration = new Registration(this, listener);
        firestore.listeners.add(registration);
        registration.deliver(firestore.read(path));
        return registration;
    }

    /**
     * As addSnapshotListener(listener), and the listener is removed when the activity stops.
     */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<DocumentSnapshot> listener) {
        ListenerRegistration registration = addSnapshotListener(listener);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity stopped) {
                if (stopped == activity) {
                    registration.remove();
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
        return registration;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentReference && ((DocumentReference) other).firestore == firestore
                && ((DocumentReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    /** A live snapshot listener; events reach it on the main thread until it is removed. */
    static final class Registration implements ListenerRegistration {
        final String path;
        private final DocumentReference reference;
        private final EventListener<DocumentSnapshot> listener;
        private volatile boolean active = true;

        Registration(DocumentReference reference, EventListener<DocumentSnapshot> listener) {
            this.reference = reference;
            this.path = reference.path;
            this.listener = listener;
        }

        void deliver(DocumentSnapshot snapshot) {
            FirebaseFirestore.runOnMainThread(() -> {
                if (active) {
                    listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            active = false;
            reference.firestore.listeners.removeAll(Collections.singleton(this));
        }
    }
}
