/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which is not served by
 * any registry reachable here. Written from the app's calls only: an in-memory database whose
 * collections keep the documents added in this process and tell matching snapshot listeners, on
 * the main looper, about each new one.
 *
 * "One per process" is taken as one per Application object: a host that starts a new Application
 * in the same JVM (a Robolectric test) gets an empty database without the old listeners.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final String ID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static FirebaseFirestore instance;
    private static Object instanceApplication;

    /**
     * Documents live only in this map for as long as this instance does, unlike Cloud Firestore,
     * which keeps them on its servers.
     */
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        Object application = currentApplication();
        if (instance == null || application != instanceApplication) {
            instance = new FirebaseFirestore();
            instanceApplication = application;
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized DocumentReference add(String path, Object data) {
        String id = newId();
        // Values are stored exactly as the getters and fields return them: an Integer stays an
        // Integer and a nested object stays an object, whereas the real SDK stores whole numbers
        // as 64-bit values and nested objects as maps.
        Map<String, Object> values = Collections.unmodifiableMap(BeanMapper.toMap(data));
        documents(path).put(id, values);
        for (Listener listener : listeners) {
            if (listener.query.path.equals(path) && listener.query.matches(values)) {
                List<DocumentChange> changes = new ArrayList<>();
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, new QueryDocumentSnapshot(values)));
                deliver(listener, new QuerySnapshot(changes, false));
            }
        }
        return new DocumentReference(id);
    }

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> eventListener) {
        Listener listener = new Listener(query, eventListener);
        listeners.add(listener);
        List<DocumentChange> changes = new ArrayList<>();
        for (Map<String, Object> values : documents(query.path).values()) {
            if (query.matches(values)) {
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, new QueryDocumentSnapshot(values)));
            }
        }
        deliver(listener, new QuerySnapshot(changes, changes.isEmpty()));
        return listener;
    }

    private synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private Map<String, Map<String, Object>> documents(String path) {
        Map<String, Map<String, Object>> documents = collections.get(path);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            collections.put(path, documents);
        }
        return documents;
    }

    private void deliver(final Listener listener, final QuerySnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener.active) {
                    listener.eventListener.onEvent(snapshot, null);
                }
            }
        });
    }

    private String newId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private class Listener implements ListenerRegistration {
        final Query query;
        final EventListener<QuerySnapshot> eventListener;
        volatile boolean active = true;

        Listener(Query query, EventListener<QuerySnapshot> eventListener) {
            this.query = query;
            this.eventListener = eventListener;
        }

        @Override
        public void remove() {
            active = false;
            removeListener(this);
        }
    }
}
