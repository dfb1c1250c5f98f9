// Stand-in for the fingerprint SDK's log helpers: failures and notes go to logcat.
package com.meituan.android.common.fingerprint.utils;

import android.util.Log;

public class StringUtils {
    static final String TAG = "fingerprint";

    public static void logError(Throwable th) {
        Log.w(TAG, th);
    }

    public static void logException(Throwable th) {
        Log.w(TAG, th);
    }

    public static void logMessage(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
