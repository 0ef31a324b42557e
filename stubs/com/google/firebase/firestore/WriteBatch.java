// Stand-in for com.google.firebase.firestore.WriteBatch (Firebase Firestore, not served here):
// writes to the in-process store that commit together or not at all.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects set, update and delete writes; commit() applies them all at once.
 */
public class WriteBatch {

    private final FirebaseFirestore firestore;
    private final List<Write> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        writes.add(Write.set(documentRef.path, data, null));
        return this;
    }

    public WriteBatch set(DocumentReference documentRef, Object data, SetOptions options) {
        writes.add(Write.set(documentRef.path, data, options));
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
        // Keys are stored as top-level field names, so "a.b" does not reach a nested field as it
        // does in the real client's update.
        writes.add(new Write(Write.UPDATE, documentRef.path, toFields(data), null));
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        writes.add(new Write(Write.UPDATE, documentRef.path, toFields(field, value, moreFieldsAndValues), null));
        return this;
    }

    public WriteBatch delete(DocumentReference documentRef) {
        writes.add(new Write(Write.DELETE, documentRef.path, null, null));
        return this;
    }

    public Task<Void> commit() {
        // The batch stays usable and recommits the same writes; the real client throws
        // IllegalStateException on any call after commit(). The task returned here is already
        // complete.
        return commit(firestore, writes);
    }

    static Task<Void> commit(FirebaseFirestore firestore, List<Write> writes) {
        try {
            firestore.commit(writes);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toFields(Object data) {
        // Only maps are written here, while the real set() also takes custom objects and stores
        // their properties as fields.
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("The stand-in store writes maps, got " + data);
        }
        return (Map<String, Object>) FirebaseFirestore.encode(data);
    }

    static Map<String, Object> toFields(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> fields = new HashMap<>();
        fields.put(field, value);
        // An odd number of extra arguments drops the last one here; the real client throws
        // IllegalArgumentException instead.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return toFields(fields);
    }

    /** One write of a batch. */
    static final class Write {
        static final int SET = 0;
        static final int UPDATE = 1;
        static final int DELETE = 2;

        final int kind;
        final String path;
        final Map<String, Object> fields;
        /** For SET: null replaces the document, else the fields to merge. */
        final List<String> mergeMask;
        final boolean merge;

        Write(int kind, String path, Map<String, Object> fields, SetOptions options) {
            this.kind = kind;
            this.path = path;
            this.fields = fields;
            this.merge = options != null;
            this.mergeMask = options == null ? null : options.fieldMask;
        }

        static Write set(String path, Object data, SetOptions options) {
            Map<String, Object> fields = toFields(data);
            if (options != null && options.fieldMask != null) {
                for (String field : options.fieldMask) {
                    if (!fields.containsKey(field)) {
                        throw new IllegalArgumentException("Field '" + field
                                + "' is specified in your field mask but not in your input data.");
                    }
                }
            }
            return new Write(SET, path, fields, options);
        }

        /** The document after this write, or null once deleted. */
        Map<String, Object> applyTo(Map<String, Object> current) {
            if (kind == DELETE) {
                return null;
            }
            Map<String, Object> result = kind == SET && !merge ? new HashMap<>()
                    : new HashMap<>(current == null ? new HashMap<>() : current);
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                if (mergeMask == null || mergeMask.contains(entry.getKey())) {
                    Object old = current == null || (kind == SET && !merge) ? null : current.get(entry.getKey());
                    result.put(entry.getKey(), resolve(old, entry.getValue(), kind == SET && merge && mergeMask == null));
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        private static Object resolve(Object old, Object value, boolean deepMerge) {
            if (value instanceof FieldValue) {
                return ((FieldValue) value).apply(old);
            }
            if (value instanceof Map) {
                Map<String, Object> result = deepMerge && old instanceof Map
                        ? new HashMap<>((Map<String, Object>) old) : new HashMap<>();
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                    Object inner = old instanceof Map ? ((Map<String, Object>) old).get(entry.getKey()) : null;
                    result.put(entry.getKey(), resolve(inner, entry.getValue(), deepMerge));
                }
                return result;
            }
            return value;
        }
    }
}
