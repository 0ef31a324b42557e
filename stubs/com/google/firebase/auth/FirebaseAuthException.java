// Stand-in for com.google.firebase.auth.FirebaseAuthException (Firebase Auth, a sign-in service
// not reachable here): a refused sign-in, link or account creation, with its error code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * A failed auth operation; getErrorCode() names the reason, e.g. ERROR_EMAIL_ALREADY_IN_USE.
 */
public class FirebaseAuthException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
