// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Firebase Firestore: a server,
// not reachable here): a small working document store held in the process, one per FirebaseApp.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The database of one Firebase app. Documents live in memory under their full path; writes apply
 * at once and atomically per batch, reads answer from what was written, and snapshot listeners
 * hear of every change. Callbacks run on the main thread, as the real client delivers them.
 */
public class FirebaseFirestore {

    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();

    private final Object lock = new Object();
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    final List<DocumentReference.Registration> listeners = new CopyOnWriteArrayList<>();

    FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseFirestore getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseFirestore firestore = INSTANCES.get(app.getName());
            if (firestore == null) {
                firestore = new FirebaseFirestore();
                INSTANCES.put(app.getName(), firestore);
            }
            return firestore;
        }
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, checkPath(collectionPath, true));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, checkPath(documentPath, false));
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Normalises "/a/b/" to "a/b"; collections have an odd number of segments, documents even. */
    static String checkPath(String path, boolean isCollection) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            // Empty segments are dropped, so "a//b" is taken as "a/b"; the real client rejects any
            // path containing "//".
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        if (segments.isEmpty() || (segments.size() % 2 == 1) != isCollection) {
            throw new IllegalArgumentException("Invalid " + (isCollection ? "collection" : "document")
                    + " reference. It must have an " + (isCollection ? "odd" : "even")
                    + " number of segments, but " + path + " has " + segments.size());
        }
        return String.join("/", segments);
    }

    // -- the store --

    DocumentSnapshot read(String path) {
        synchronized (lock) {
            Map<String, Object> data = documents.get(path);
            return new DocumentSnapshot(this, path, data == null ? null : copy(data));
        }
    }

    /** The documents directly inside a collection, ordered by id. */
    List<QueryDocumentSnapshot> readCollection(String collectionPath) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        String prefix = collectionPath + "/";
        synchronized (lock) {
            for (Map.Entry<String, Map<String, Object>> entry
                    : documents.subMap(prefix, prefix + Character.MAX_VALUE).entrySet()) {
                if (entry.getKey().indexOf('/', prefix.length()) < 0) {
                    result.add(new QueryDocumentSnapshot(this, entry.getKey(), copy(entry.getValue())));
                }
            }
        }
        return result;
    }

    /**
     * Applies the writes of one batch, all or none. An update of a missing document fails the
     * whole batch with NOT_FOUND, as on the server.
     */
    void commit(List<WriteBatch.Write> writes) throws FirebaseFirestoreException {
        Map<String, Map<String, Object>> changed = new LinkedHashMap<>();
        synchronized (lock) {
            Map<String, Map<String, Object>> staged = new LinkedHashMap<>();
            for (WriteBatch.Write write : writes) {
                Map<String, Object> current = staged.containsKey(write.path) ? staged.get(write.path)
                        : documents.get(write.path);
                if (write.kind == WriteBatch.Write.UPDATE && current == null) {
                    throw new FirebaseFirestoreException("No document to update: " + write.path);
                }
                staged.put(write.path, write.applyTo(current));
            }
            for (Map.Entry<String, Map<String, Object>> entry : staged.entrySet()) {
                Map<String, Object> before = documents.get(entry.getKey());
                if (entry.getValue() == null) {
                    documents.remove(entry.getKey());
                } else {
                    documents.put(entry.getKey(), entry.getValue());
                }
                if (before == null ? entry.getValue() != null : !before.equals(entry.getValue())) {
                    changed.put(entry.getKey(), entry.getValue() == null ? null : copy(entry.getValue()));
                }
            }
        }
        for (Map.Entry<String, Map<String, Object>> entry : changed.entrySet()) {
            for (DocumentReference.Registration registration : listeners) {
                if (registration.path.equals(entry.getKey())) {
                    registration.deliver(new DocumentSnapshot(this, entry.getKey(), entry.getValue()));
                }
            }
        }
    }

    static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // -- values, stored as Firestore stores them: whole numbers as Long, others as Double,
    // dates as Timestamp, lists as ArrayList, maps as HashMap --

    static Object encode(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), encode(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Iterable) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (Iterable<?>) value) {
                list.add(encode(item));
            }
            return list;
        }
        if (value instanceof Object[]) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (Object[]) value) {
                list.add(encode(item));
            }
            return list;
        }
        if (value == null || value instanceof Long || value instanceof Double || value instanceof String
                || value instanceof Boolean || value instanceof Timestamp || value instanceof FieldValue) {
            return value;
        }
        // Custom objects, GeoPoint, Blob and DocumentReference values throw here; the real client
        // maps custom objects to fields and stores the others as their own types.
        throw new IllegalArgumentException("Unsupported type for the stand-in store: " + value.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> data) {
        return (Map<String, Object>) encode(data);
    }

    /** Firestore's order of values: null, booleans, numbers, timestamps, strings, then others. */
    static int compareValues(Object a, Object b) {
        int typeA = typeOrder(a);
        int typeB = typeOrder(b);
        if (typeA != typeB) {
            return Integer.compare(typeA, typeB);
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            if (a instanceof Long && b instanceof Long) {
                return Long.compare((Long) a, (Long) b);
            }
            // NaN sorts after every number here, as Double.compare orders it, whereas Firestore
            // orders NaN before all other numbers.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Timestamp) {
            return ((Timestamp) a).compareTo((Timestamp) b);
        }
        // Lists and maps fall back to comparing their string forms here; Firestore compares arrays
        // element by element and maps entry by entry.
        return a == null ? 0 : String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static int typeOrder(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof Timestamp) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        return value instanceof List ? 5 : 6;
    }
}
