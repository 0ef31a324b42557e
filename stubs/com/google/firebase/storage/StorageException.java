// Stand-in for com.google.firebase.storage.StorageException (Firebase Storage, not served here):
// the error a failed upload, download-url or delete of the folder-backed bucket reports.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

/**
 * A failed storage operation.
 */
public class StorageException extends FirebaseException {

    StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
