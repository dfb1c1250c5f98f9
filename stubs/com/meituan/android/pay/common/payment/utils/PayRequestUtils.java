// Stands in for the pay SDK's request parameters of a pay page: read from the page's intent extras.
package com.meituan.android.pay.common.payment.utils;

import android.app.Activity;

public final class PayRequestUtils {
    private PayRequestUtils() {
    }

    private static final java.util.Map<Activity, java.util.Map<String, String>> VALUES = new java.util.WeakHashMap<>();

    /** Stores a value of the page's pay flow. */
    public static synchronized void putValue(Activity activity, String key, String value) {
        java.util.Map<String, String> values = VALUES.get(activity);
        if (values == null) {
            values = new java.util.HashMap<>();
            VALUES.put(activity, values);
        }
        values.put(key, value);
    }

    /** A value stored for the page, else the page's intent extra of that name. */
    public static synchronized String getValue(Activity activity, String key) {
        java.util.Map<String, String> values = VALUES.get(activity);
        if (values != null && values.containsKey(key)) {
            return values.get(key);
        }
        return getParam(activity, key);
    }

    public static String getRequestParam(Activity activity, String key) {
        return getValue(activity, key);
    }

    /** The page's pay source. */
    public static String getSource(Activity activity) {
        return getValue(activity, "source");
    }

    public static String getParam(Activity activity, String key) {
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        return activity.getIntent().getStringExtra(key);
    }
}
