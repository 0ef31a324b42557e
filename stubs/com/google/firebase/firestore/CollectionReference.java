// Stand-in for com.google.firebase.firestore.CollectionReference (Firebase Firestore, not served
// here): one collection path of the in-process store.
package com.google.firebase.firestore;

/**
 * A collection; as a Query it returns all its documents.
 */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public String getId() {
        return collectionPath.substring(collectionPath.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return collectionPath;
    }

    /**
     * There is no auto-id document() or add() here, unlike Firebase.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, FirebaseFirestore.checkPath(collectionPath + "/" + documentPath, false));
    }
}
