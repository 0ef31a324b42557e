// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth, a sign-in service not
// reachable here): email/password accounts and anonymous users held in the process.
package com.google.firebase.auth;

import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Signs users in and out. Accounts live as long as the process; tasks complete at once and
 * their listeners run on the main thread.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        // A new anonymous user replaces whoever is signed in on every call. Firebase Auth differs:
        // it hands back the current user if an anonymous one is already signed in.
        currentUser = new FirebaseUser(newUid(), null);
        FirebaseUser user = currentUser;
        return Tasks.forResult(() -> user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(key(email));
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("There is no user record corresponding to this identifier."));
        }
        if (!passwords.get(key(email)).equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The password is invalid or the user does not have a password."));
        }
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        FirebaseUser user = new FirebaseUser(newUid(), null);
        try {
            link(user, EmailAuthProvider.getCredential(email, password));
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public synchronized Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        List<String> methods = accounts.containsKey(key(email))
                ? Collections.singletonList(EmailAuthProvider.PROVIDER_ID) : new ArrayList<>();
        return Tasks.forResult(() -> methods);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Registers the credential's email and password as the user's account. */
    synchronized void link(FirebaseUser user, AuthCredential credential) throws FirebaseAuthException {
        if (credential.email == null || !Patterns.EMAIL_ADDRESS.matcher(credential.email).matches()) {
            throw new FirebaseAuthInvalidCredentialsException("The email address is badly formatted.");
        }
        if (credential.password == null || credential.password.length() < 6) {
            throw new FirebaseAuthInvalidCredentialsException("The given password is invalid.");
        }
        if (!user.isAnonymous()) {
            throw new FirebaseAuthException("User has already been linked to the given provider.");
        }
        if (accounts.containsKey(key(credential.email))) {
            // An email that is already taken gives a plain FirebaseAuthException here. Firebase
            // Auth throws FirebaseAuthUserCollisionException instead, so catch blocks for that
            // subclass never run against this stub.
            throw new FirebaseAuthException("The email address is already in use by another account.");
        }
        user.email = credential.email;
        accounts.put(key(credential.email), user);
        passwords.put(key(credential.email), credential.password);
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
