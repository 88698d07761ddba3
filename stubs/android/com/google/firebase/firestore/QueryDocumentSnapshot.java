/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which is not served by
 * any registry reachable here. A stored document as a query saw it.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot {
    private final Map<String, Object> data;

    QueryDocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    /**
     * Makes a new T with its no-argument constructor and fills it from the stored values, by
     * setter where there is one, else by field of the same name.
     */
    public <T> T toObject(Class<T> valueType) {
        return BeanMapper.toObject(data, valueType);
    }
}
