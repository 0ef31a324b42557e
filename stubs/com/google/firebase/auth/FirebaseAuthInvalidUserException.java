// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidUserException (Firebase Auth, not
// reachable here): no account exists for the email given.
package com.google.firebase.auth;

/**
 * The account does not exist.
 */
public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(String detailMessage) {
        super(detailMessage);
    }
}
