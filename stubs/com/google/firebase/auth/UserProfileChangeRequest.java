// Stand-in for com.google.firebase.auth.UserProfileChangeRequest (Firebase Auth, not reachable
// here): a new display name and/or photo for the signed-in user.
package com.google.firebase.auth;

import android.net.Uri;

/**
 * Profile changes for FirebaseUser.updateProfile; fields left unset stay as they are.
 */
public class UserProfileChangeRequest {

    final String displayName;
    final Uri photoUri;
    final boolean setDisplayName;
    final boolean setPhotoUri;

    private UserProfileChangeRequest(Builder builder) {
        this.displayName = builder.displayName;
        this.photoUri = builder.photoUri;
        this.setDisplayName = builder.setDisplayName;
        this.setPhotoUri = builder.setPhotoUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    /** Builds a UserProfileChangeRequest. */
    public static class Builder {
        private String displayName;
        private Uri photoUri;
        private boolean setDisplayName;
        private boolean setPhotoUri;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            this.setDisplayName = true;
            return this;
        }

        public Builder setPhotoUri(Uri photoUri) {
            this.photoUri = photoUri;
            this.setPhotoUri = true;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(this);
        }
    }
}
