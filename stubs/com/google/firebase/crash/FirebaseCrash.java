/*
 * Stand-in for the Firebase crash reporter, which no reachable registry serves: it writes to the
 * log and sends nothing.
 */
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {
    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void report(Throwable error) {
        Log.w(TAG, "report: " + error);
    }
}
