// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth, a sign-in service not
// reachable here): an anonymous or email/password user held in the process.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A signed-in user; an anonymous one keeps its uid when linked to an email and password.
 */
public class FirebaseUser {

    private final String uid;
    String email;
    private String displayName;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        // Always null in this stub; Firebase returns the profile's photo URL.
        return null;
    }

    public String getPhoneNumber() {
        return null;
    }

    public boolean isAnonymous() {
        return email == null;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.setDisplayName) {
            displayName = request.displayName;
        }
        return Tasks.forResult(null);
    }

    /** Gives this user the credential's email and password; the email must be new. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        try {
            FirebaseAuth.getInstance().link(this, credential);
            return Tasks.forResult(() -> this);
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }
}
