// Stand-in for the statistics SDK's JSON helpers.
package com.meituan.android.common.statistics.utils;

import android.text.TextUtils;

import org.json.JSONObject;

public class JsonUtil {
    public static void putStringIfNotEmpty(JSONObject json, String key, String value) {
        if (json == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }
}
