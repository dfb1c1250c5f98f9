// Stands in for the UnionPay SDK's small helpers: e() keeps a value under a key in the SDK's preferences.
package com.unionpay.utils;

import android.content.Context;

public final class UPUtils {
    private UPUtils() {
    }

    public static void e(Context context, String value, String key) {
        if (context != null) {
            context.getSharedPreferences("UnionPayPluginEx", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
