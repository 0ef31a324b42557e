// Stand-in for com.google.firebase.auth.UserProfileChangeRequest (Firebase Auth, not reachable
// here): a new display name for the signed-in user.
package com.google.firebase.auth;

/**
 * Profile changes for FirebaseUser.updateProfile; fields left unset stay as they are.
 */
public class UserProfileChangeRequest {

    final String displayName;
    final boolean setDisplayName;

    private UserProfileChangeRequest(Builder builder) {
        this.displayName = builder.displayName;
        this.setDisplayName = builder.setDisplayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Builds a UserProfileChangeRequest. */
    public static class Builder {
        private String displayName;
        private boolean setDisplayName;

        /**
         * Firebase's builder also has setPhotoUri; this stub has no photo.
         */
        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            this.setDisplayName = true;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(this);
        }
    }
}
