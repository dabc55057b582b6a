/*
 * Holds one DatabaseReference, shared statically and created lazily from the default
 * FirebaseDatabase instance the first time getMyFirebaseRef is called. The private constructor
 * blocks instances, so access goes only through getMyFirebaseRef.
 */
package com.teldenor.proiectgoogleio.firebase;

import android.content.Context;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class MyFirebaseHandler {
    public static String firebaseUrl = "https://YOUR_PROJECT_ID.firebaseio.com";
    private static DatabaseReference myFirebaseRef;

    private MyFirebaseHandler() {

    }

    private static void initializeFirebase(Context ctx) {
        // Any exception is swallowed, leaving the field null; getMyFirebaseRef then returns null,
        // and the next call tries again.
        try {
            myFirebaseRef = FirebaseDatabase.getInstance().getReference("");
        } catch (Exception ex) {

        }
    }

    public static DatabaseReference getMyFirebaseRef(Context ctx) {
        if (myFirebaseRef == null) {
            initializeFirebase(ctx);
        }
        return myFirebaseRef;
    }
}
