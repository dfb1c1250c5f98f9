/*
 * Reports whether an app is debuggable by testing bit 2 of its application info flags, which is
 * Android's FLAG_DEBUGGABLE. A null context gives false.
 */
package com.dianping.codelog.Utils;

import android.content.Context;

public class AppUtils {
    public AppUtils() {
    }

    public static boolean isDebuggable(Context context) {
        return context == null ? false : (context.getApplicationInfo().flags & 2) != 0;
    }
}
