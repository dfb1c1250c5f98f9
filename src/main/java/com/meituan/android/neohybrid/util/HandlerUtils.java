/*
 * Lazily creates one Handler bound to the main looper and keeps it in a public static field, so
 * every caller reuses the same instance.
 */
package com.meituan.android.neohybrid.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {
    public static Handler mainHandler;

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
