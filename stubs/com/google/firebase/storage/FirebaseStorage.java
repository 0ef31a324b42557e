// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage: a server, not
// reachable here): a bucket kept as a folder under the app's files, one per FirebaseApp.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

/**
 * The storage bucket of one Firebase app, held in files/firebase_storage/&lt;app name&gt;/.
 */
public class FirebaseStorage {

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseStorage getInstance(FirebaseApp app) {
        // A new instance each call; Firebase caches one.
        return new FirebaseStorage(new File(app.getApplicationContext().getFilesDir(),
                "firebase_storage/" + app.getName()));
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
