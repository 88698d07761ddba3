/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which is not served by
 * any registry reachable here. What a snapshot listener receives: the changes since
 * the last snapshot (all matching documents, as ADDED, in the first one) and whether the query's
 * result is empty now.
 */
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.List;

public class QuerySnapshot {
    private final List<DocumentChange> changes;
    private final boolean empty;

    QuerySnapshot(List<DocumentChange> changes, boolean empty) {
        this.changes = Collections.unmodifiableList(changes);
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }
}
