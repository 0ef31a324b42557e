// Stand-in for com.google.firebase.firestore.SetOptions (Firebase Firestore, not served here):
// how a set() of the in-process store merges with the stored document.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes set() merge into the stored document instead of replacing it: all given fields
 * (merge) or only the listed ones (mergeFields).
 */
public final class SetOptions {

    /** null: merge every field of the data. */
    final List<String> fieldMask;

    private SetOptions(List<String> fieldMask) {
        this.fieldMask = fieldMask;
    }

    public static SetOptions merge() {
        return new SetOptions(null);
    }

    public static SetOptions mergeFields(String... fields) {
        return new SetOptions(new ArrayList<>(Arrays.asList(fields)));
    }

    public static SetOptions mergeFields(List<String> fields) {
        return new SetOptions(new ArrayList<>(fields));
    }
}
