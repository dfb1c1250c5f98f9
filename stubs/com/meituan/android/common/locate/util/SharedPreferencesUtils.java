// Stands in for the legacy locate SDK's preferences helper: named shared preferences of the app's context.
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.provider.AppContextProvider;

public final class SharedPreferencesUtils {
    private SharedPreferencesUtils() {
    }

    /** Null until the locate SDK knows the app's context. */
    public static SharedPreferences getPreferences(String name) {
        Context context = AppContextProvider.getContext();
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
