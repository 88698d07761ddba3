/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which is not served by
 * any registry reachable here. A reference to a stored document: its generated id.
 */
package com.google.firebase.firestore;

public class DocumentReference {
    private final String id;

    DocumentReference(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
