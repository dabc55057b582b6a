/*
 * Stand-in for Firebase Storage (a server that can't be had here): keeps each uploaded object's
 * bytes in memory under its gs:// location.
 */
package com.google.firebase.storage;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        return new StorageReference(this, Uri.parse(fullUrl));
    }
}
