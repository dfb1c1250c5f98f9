// Stands in for the pay SDK's request parameters of a pay page: values the pay flow stored for the page, else the page's intent extras.
package com.meituan.android.pay.common.payment.utils;

import android.app.Activity;

import java.util.Map;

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
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        return activity.getIntent().getStringExtra(key);
    }

    /** Verify types of the pay flow, kept per page when activity-scoped, else in verifyType. */
    public static final Map<Activity, Integer> activityVerifyTypes = new java.util.WeakHashMap<>();
    public static final Map<String, Integer> pageVerifyTypes = new java.util.HashMap<>();
    public static int verifyType;

    public static boolean isActivityScoped() {
        return true;
    }

    public static void putParam(Activity activity, String key, String value) {
        putValue(activity, key, value);
    }

    /** The page's extend transmission params (a JSON object extra of that name), empty when absent. */
    public static java.util.HashMap<String, String> getExtendTransmissionParams(Activity activity) {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        String json = getValue(activity, "extend_transmission_params");
        if (json != null) {
            try {
                org.json.JSONObject object = new org.json.JSONObject(json);
                for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String name = keys.next();
                    params.put(name, object.optString(name));
                }
            } catch (org.json.JSONException e) {
                return params;
            }
        }
        return params;
    }

    public static String getRequestParam(Activity activity, String key) {
        return getValue(activity, key);
    }

    /** The page's pay source. */
    public static String getSource(Activity activity) {
        return getValue(activity, "source");
    }

    public static String getParam(Activity activity, String key) {
        return getValue(activity, key);
    }
}
