/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a path into FirebaseDatabase's
 * in-memory tree. setValue stores a String (or number, boolean) as a leaf, any other object as one
 * child per non-null getter, as the real client does; null removes the node.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * The real client's Task completes once the server confirms the write, but this stub writes to
     * memory before returning and hands back a Task that is already finished.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, toNode(value));
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        TreeMap<String, Object> node = new TreeMap<>();
        // Only public get-prefixed getters become children here, while the real client's mapper
        // also reads public fields and is-prefixed boolean getters.
        for (Method getter : value.getClass().getMethods()) {
            String name = getter.getName();
            if (name.startsWith("get") && name.length() > 3 && getter.getParameterTypes().length == 0
                    && getter.getDeclaringClass() != Object.class) {
                try {
                    Object child = toNode(getter.invoke(value));
                    if (child != null) {
                        node.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), child);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return node.isEmpty() ? null : node;
    }
}
