/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which is not served by
 * any registry reachable here. Only the member the app calls.
 */
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

public interface EventListener<T> {
    void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}
