// Stand-in for the statistics SDK's app helpers (process mode, names, byte lengths, reflection).
package com.meituan.android.common.statistics.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

public class LXAppUtils {
    /** Whether statistics run from a non-main process through the main one; this app runs in one process. */
    public static boolean isSupportedOnNonMainProcess(Context context) {
        return false;
    }

    public static int getStrBytesLength(String s) {
        return s == null ? 0 : s.getBytes(StandardCharsets.UTF_8).length;
    }

    public static String getApplicationName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The static field FIELD of class CLASSNAME, or null. */
    public static Object reflectField(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
