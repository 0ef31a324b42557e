// Stand-in for com.google.firebase.auth.EmailAuthProvider (Firebase Auth, not reachable here):
// makes email/password credentials for the in-process accounts.
package com.google.firebase.auth;

/**
 * The email/password sign-in method.
 */
public class EmailAuthProvider {

    public static final String PROVIDER_ID = "password";

    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email, password);
    }
}
