// Stand-in for com.google.firebase.storage.StorageException (Firebase Storage, not served here):
// the error a failed upload, download-url or delete of the folder-backed bucket reports.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

/**
 * A failed storage operation with its error code.
 */
public class StorageException extends FirebaseException {

    public static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;

    private final int errorCode;

    StorageException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
