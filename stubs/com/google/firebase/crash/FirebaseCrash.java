/* Stand-in for Firebase Crash Reporting (a crash-report service): log writes the line to the Android log. */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    public static void log(String message) {
        Log.i("FirebaseCrash", message);
    }
}
