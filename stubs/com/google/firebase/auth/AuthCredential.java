// Stand-in for com.google.firebase.auth.AuthCredential (Firebase Auth, not reachable here): an
// email and password to sign in or link with.
package com.google.firebase.auth;

/**
 * A sign-in credential, made by EmailAuthProvider.getCredential.
 */
public class AuthCredential {

    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
