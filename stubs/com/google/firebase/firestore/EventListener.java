// Stand-in for com.google.firebase.firestore.EventListener (Firebase Firestore, not served here):
// the callback of a snapshot listener on the in-process store.
package com.google.firebase.firestore;

/**
 * Receives each new snapshot, or the error that ended the listener.
 */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
