// Stand-in for com.google.firebase.firestore.DocumentSnapshot (Firebase Firestore, not served
// here): a copy of one document of the in-process store as it was when read.
package com.google.firebase.firestore;

import java.util.Map;

/**
 * The fields of a document at read time; exists() is false for a document never written or
 * deleted.
 */
public class DocumentSnapshot {

    private final FirebaseFirestore firestore;
    private final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DocumentReference getReference() {
        return new DocumentReference(firestore, path);
    }

    /** The fields (a fresh copy), or null when the document does not exist. */
    public Map<String, Object> getData() {
        return data == null ? null : FirebaseFirestore.copy(data);
    }

    public boolean contains(String field) {
        return data != null && data.containsKey(field);
    }

    public Object get(String field) {
        // A dotted name such as "a.b" is one top-level key here; Firebase reads it as a nested
        // field.
        return data == null ? null : data.get(field);
    }

    /** Throws if the field holds something other than a number, as the real client does. */
    public Long getLong(String field) {
        Object value = get(field);
        if (value != null && !(value instanceof Number)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.Number");
        }
        return value == null ? null : ((Number) value).longValue();
    }
}
