// Stand-in for com.google.firebase.auth.AuthResult (Firebase Auth, not reachable here): the user a
// sign-in, account creation or link produced.
package com.google.firebase.auth;

/**
 * The result of a successful sign-in.
 */
public interface AuthResult {
    FirebaseUser getUser();
}
