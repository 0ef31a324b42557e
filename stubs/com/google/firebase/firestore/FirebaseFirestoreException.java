// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (Firebase Firestore, not
// served here): the error a failed read or write of the in-process store reports.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

/**
 * A failed Firestore operation, with its status code.
 */
public class FirebaseFirestoreException extends FirebaseException {

    /** The status codes the stand-in store reports. */
    public enum Code {
        INVALID_ARGUMENT,
        NOT_FOUND
    }

    private final Code code;

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
