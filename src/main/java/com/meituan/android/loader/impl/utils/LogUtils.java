/*
 * Writes a message to logcat at debug level under the tag "DynLoader", only while
 * DynLoaderInit.debugEnabled is true.
 */
package com.meituan.android.loader.impl.utils;

import android.util.Log;

import com.meituan.android.loader.impl.DynLoaderInit;

public class LogUtils {
    public static void logDebug(String str) {
        if (DynLoaderInit.debugEnabled) {
            Log.d("DynLoader", str);
        }
    }
}
