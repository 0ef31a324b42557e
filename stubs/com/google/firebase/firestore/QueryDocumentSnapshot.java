// Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot (Firebase Firestore, not served
// here): a document found by a query of the in-process store; it always exists.
package com.google.firebase.firestore;

import java.util.Map;

/**
 * One result of a query.
 */
public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        super(firestore, path, data);
    }
}
