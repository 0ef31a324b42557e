// Stand-in for com.google.firebase.auth.FirebaseAuthException (Firebase Auth, a sign-in service
// not reachable here): a refused sign-in, link or account creation.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * A failed auth operation; its message gives the reason.
 */
public class FirebaseAuthException extends FirebaseException {

    /**
     * Firebase's constructor also takes an error code, which getErrorCode returns.
     */
    public FirebaseAuthException(String detailMessage) {
        super(detailMessage);
    }
}
