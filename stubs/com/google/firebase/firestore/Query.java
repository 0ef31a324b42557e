// Stand-in for com.google.firebase.firestore.Query (Firebase Firestore, not served here): filters,
// ordering, limit and paging over one collection of the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * An immutable query; each method returns a narrower one. As on the server, ordering by a field
 * leaves out documents without it, ties are broken by document id, and an inequality filter
 * matches only values of the same kind.
 */
public class Query {

    /** Sort direction of orderBy. */
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Object[]> filters;
    private final List<Object[]> orders;
    private final long limit;
    private final DocumentSnapshot startAfter;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), -1, null);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> filters, List<Object[]> orders,
            long limit, DocumentSnapshot startAfter) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, ">", value);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> newOrders = new ArrayList<>(orders);
        newOrders.add(new Object[]{field, direction});
        return new Query(firestore, collectionPath, filters, newOrders, limit, startAfter);
    }

    public Query limit(long limit) {
        // Zero and negative limits are accepted here, a negative one meaning no limit; the real
        // client throws IllegalArgumentException for a limit that is not positive.
        return new Query(firestore, collectionPath, filters, orders, limit, startAfter);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        // The snapshot is not checked: the real client throws when it does not exist or lacks an
        // ordered field, while here a missing field simply compares as null.
        return new Query(firestore, collectionPath, filters, orders, limit, snapshot);
    }

    public Task<QuerySnapshot> get() {
        // The query runs at once and the task is returned already complete, while the real client
        // completes it later with a server or cache result.
        return Tasks.forResult(new QuerySnapshot(run()));
    }

    private Query where(String field, String op, Object value) {
        List<Object[]> newFilters = new ArrayList<>(filters);
        newFilters.add(new Object[]{field, op, FirebaseFirestore.encode(value)});
        return new Query(firestore, collectionPath, newFilters, orders, limit, startAfter);
    }

    private List<QueryDocumentSnapshot> run() {
        List<Object[]> sortOrders = new ArrayList<>(orders);
        for (Object[] filter : filters) {
            // an inequality filter (the only kind) orders by its field when no order is given
            if (sortOrders.isEmpty()) {
                sortOrders.add(new Object[]{filter[0], Direction.ASCENDING});
            }
        }
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot document : firestore.readCollection(collectionPath)) {
            if (matches(document, sortOrders)) {
                result.add(document);
            }
        }
        Comparator<DocumentSnapshot> comparator = comparator(sortOrders);
        result.sort(comparator);
        if (startAfter != null) {
            List<QueryDocumentSnapshot> after = new ArrayList<>();
            for (QueryDocumentSnapshot document : result) {
                if (comparator.compare(document, startAfter) > 0) {
                    after.add(document);
                }
            }
            result = after;
        }
        if (limit >= 0 && result.size() > limit) {
            result = new ArrayList<>(result.subList(0, (int) limit));
        }
        return result;
    }

    private boolean matches(DocumentSnapshot document, List<Object[]> sortOrders) {
        for (Object[] order : sortOrders) {
            if (!document.contains((String) order[0])) {
                return false;
            }
        }
        for (Object[] filter : filters) {
            if (!document.contains((String) filter[0])) {
                return false;
            }
            Object value = document.get((String) filter[0]);
            int compared = FirebaseFirestore.compareValues(value, filter[2]);
            if (!sameKind(value, filter[2]) || compared <= 0) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameKind(Object a, Object b) {
        return a != null && b != null && (a.getClass() == b.getClass()
                || (a instanceof Number && b instanceof Number));
    }

    private static Comparator<DocumentSnapshot> comparator(List<Object[]> sortOrders) {
        return (a, b) -> {
            Direction last = Direction.ASCENDING;
            for (Object[] order : sortOrders) {
                last = (Direction) order[1];
                int compared = FirebaseFirestore.compareValues(a.get((String) order[0]), b.get((String) order[0]));
                if (compared != 0) {
                    return last == Direction.DESCENDING ? -compared : compared;
                }
            }
            int compared = a.getId().compareTo(b.getId());
            return last == Direction.DESCENDING ? -compared : compared;
        };
    }
}
