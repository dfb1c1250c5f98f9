// Stand-in for China Mobile's one-key-login SDK logger (to logcat).
package com.cmic.sso.sdk.utils;

import android.util.Log;

public class Logger2 {
    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
