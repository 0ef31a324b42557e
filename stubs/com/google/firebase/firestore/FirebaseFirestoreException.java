// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (Firebase Firestore, not
// served here): the error a failed read or write of the in-process store reports.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

/**
 * A failed Firestore operation.
 */
public class FirebaseFirestoreException extends FirebaseException {

    public FirebaseFirestoreException(String detailMessage) {
        super(detailMessage);
    }
}
