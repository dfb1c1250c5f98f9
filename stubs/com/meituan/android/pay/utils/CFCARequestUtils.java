// Stands in for the pay SDK's store of a page's certificate-flow request params (kept per page; map values are JSON objects).
package com.meituan.android.pay.utils;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class CFCARequestUtils {
    private static final Map<Activity, ConcurrentHashMap<String, String>> PARAMS = new WeakHashMap<>();

    private CFCARequestUtils() {
    }

    /** The page's params (created on first use; null without a page). */
    public static synchronized ConcurrentHashMap<String, String> getParams(Activity activity) {
        if (activity == null) {
            return null;
        }
        ConcurrentHashMap<String, String> params = PARAMS.get(activity);
        if (params == null) {
            params = new ConcurrentHashMap<>();
            PARAMS.put(activity, params);
        }
        return params;
    }

    public static String getString(Activity activity, String key) {
        ConcurrentHashMap<String, String> params = getParams(activity);
        return params == null || key == null ? null : params.get(key);
    }

    /** The JSON object stored under key as a map; null when absent or not an object. */
    public static HashMap<String, String> getMap(Activity activity, String key) {
        String json = getString(activity, key);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String name = keys.next();
                map.put(name, object.optString(name));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
