// Stand-in for com.google.firebase.firestore.SetOptions (Firebase Firestore, not served here):
// how a set() of the in-process store merges with the stored document.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes set() merge only the listed fields into the stored document instead of replacing it.
 */
public final class SetOptions {

    final List<String> fieldMask;

    private SetOptions(List<String> fieldMask) {
        this.fieldMask = fieldMask;
    }

    public static SetOptions mergeFields(String... fields) {
        // Dotted names are not split, unlike Firestore.
        return new SetOptions(new ArrayList<>(Arrays.asList(fields)));
    }

    public static SetOptions mergeFields(List<String> fields) {
        return new SetOptions(new ArrayList<>(fields));
    }
}
