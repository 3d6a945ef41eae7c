// Stand-in for SafeDK (com.safedk.android.utils), code AppLovin's build plugin injects: its logger.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
