// Stand-in for com.google.firebase.auth.SignInMethodQueryResult (Firebase Auth, not reachable
// here): the sign-in methods an email has among the in-process accounts.
package com.google.firebase.auth;

import java.util.List;

/**
 * The answer of fetchSignInMethodsForEmail; empty for an unknown email.
 */
public interface SignInMethodQueryResult {
    List<String> getSignInMethods();
}
