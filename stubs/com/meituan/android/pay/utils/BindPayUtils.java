// Stands in for the pay SDK's bind-card flow state kept per page: reset clears it.
package com.meituan.android.pay.utils;

import android.app.Activity;

import java.util.WeakHashMap;

public final class BindPayUtils {
    public static final WeakHashMap<Activity, Object> states = new WeakHashMap<>();

    private BindPayUtils() {
    }

    public static void resetState(Activity activity) {
        if (activity != null) {
            states.remove(activity);
        }
    }
}
