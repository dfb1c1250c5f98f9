// Stand-in for the KNB container's storage shared between pages and native code.
package com.dianping.titans.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StorageUtil {
    public static final String NAME = "jsbridge_storage";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedValue(Context context, String key) {
        return context == null ? null : prefs(context).getString(key, null);
    }

    public static void putSharedValue(Context context, String key, String value, int mode) {
        if (context != null) {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static void clearShareValue(Context context, String key) {
        if (context != null) {
            prefs(context).edit().remove(key).apply();
        }
    }
}
