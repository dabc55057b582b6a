/*
 * Stand-in for Firebase Realtime Database (a server that can't be had here): one in-memory tree per
 * process. A node is a String leaf or a TreeMap of children ordered by key; a write swaps in new
 * maps along its path, so a snapshot taken earlier keeps the state it was taken in. Each value
 * listener gets its path's snapshot once after it is added and again after each write at, above or
 * below that path, posted to the main looper, until it is removed; a single-value listener gets one.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private final List<Listener> listeners = new ArrayList<>();
    private Object root;
    private long pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, new ArrayList<String>()).child(path);
    }

    /** Keys of one length whose order is the order they were made in. */
    synchronized String nextPushKey() {
        return String.format("-%019d", ++pushCount);
    }

    synchronized void write(List<String> path, Object value) {
        root = replace(root, path, 0, value);
        for (Listener listener : listeners) {
            List<String> shorter = listener.path.size() < path.size() ? listener.path : path;
            List<String> longer = shorter == path ? listener.path : path;
            if (longer.subList(0, shorter.size()).equals(shorter)) {
                post(listener);
            }
        }
    }

    synchronized void listen(List<String> path, ValueEventListener valueEventListener, boolean once) {
        Listener listener = new Listener(path, valueEventListener);
        if (!once) {
            listeners.add(listener);
        }
        post(listener);
    }

    synchronized void unlisten(List<String> path, ValueEventListener valueEventListener) {
        for (Iterator<Listener> iter = listeners.iterator(); iter.hasNext(); ) {
            Listener listener = iter.next();
            if (listener.path.equals(path) && listener.valueEventListener == valueEventListener) {
                listener.removed = true;
                iter.remove();
            }
        }
    }

    private void post(final Listener listener) {
        Object node = root;
        for (String key : listener.path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        String key = listener.path.isEmpty() ? null : listener.path.get(listener.path.size() - 1);
        final DataSnapshot snapshot = new DataSnapshot(key, node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listener.removed) {
                    listener.valueEventListener.onDataChange(snapshot);
                }
            }
        });
    }

    private static Object replace(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> children = new TreeMap<>();
        if (node instanceof Map) {
            children.putAll((Map<String, Object>) node);
        }
        String key = path.get(depth);
        Object child = replace(children.get(key), path, depth + 1, value);
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? null : children;
    }

    private static class Listener {
        final List<String> path;
        final ValueEventListener valueEventListener;
        boolean removed;

        Listener(List<String> path, ValueEventListener valueEventListener) {
            this.path = path;
            this.valueEventListener = valueEventListener;
        }
    }
}
