package com.gallara.util;

import android.util.Log;

/**
 * App-wide trace log; messages go to the Android log under one tag.
 */
public class RxLocalLogger {
    private static final String TAG = "RxLocal";

    public static void log(String message) {
        // String.valueOf lets callers pass null, which is logged as "null".
        Log.d(TAG, String.valueOf(message));
    }
}
