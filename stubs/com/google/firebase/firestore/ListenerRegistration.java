// Stand-in for com.google.firebase.firestore.ListenerRegistration (Firebase Firestore, not served
// here): the handle that stops a snapshot listener of the in-process store.
package com.google.firebase.firestore;

/**
 * Returned by addSnapshotListener; remove() stops further events.
 */
public interface ListenerRegistration {
    void remove();
}
