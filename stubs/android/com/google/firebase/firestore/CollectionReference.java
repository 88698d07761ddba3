/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which is not served by
 * any registry reachable here. A collection of the in-memory database.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.Map;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Collections.<Map.Entry<String, Object>>emptyList());
    }

    /**
     * Stores the object's property values (a Map's entries, or a bean's getters and fields) as a
     * new document with a generated id. The task is already complete; its listeners run on the
     * main thread, after the snapshot listeners that the new document reaches.
     */
    public Task<DocumentReference> add(Object data) {
        TaskCompletionSource<DocumentReference> source = new TaskCompletionSource<>();
        try {
            source.setResult(firestore.add(path, data));
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
