// Stand-in for com.google.firebase.firestore.SetOptions (Cloud Firestore Android SDK), only the called members.
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.List;

/** Makes a set() merge into the existing document, all fields or only the named field paths. */
public final class SetOptions {

    private static final SetOptions MERGE_ALL = new SetOptions(null);

    /** The merged field paths, or null to merge every field of the data. */
    final List<String> fieldMask;

    private SetOptions(List<String> fieldMask) {
        this.fieldMask = fieldMask;
    }

    public static SetOptions merge() {
        return MERGE_ALL;
    }

    public static SetOptions mergeFields(String... fields) {
        return new SetOptions(Arrays.asList(fields.clone()));
    }
}
