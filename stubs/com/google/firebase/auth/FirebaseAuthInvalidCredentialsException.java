// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException (Firebase Auth,
// not reachable here): a wrong password or a password too weak for a new account.
package com.google.firebase.auth;

/**
 * The credential given was refused.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String detailMessage) {
        super(detailMessage);
    }
}
