// Stand-in for MRN's JSON conversions (Gson and org.json).
package com.meituan.android.mrn.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConversionUtil {
    private static final Gson GSON = new Gson();

    private ConversionUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static String toJsonString(Object value) {
        return value instanceof JSONObject ? value.toString() : toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The text as a JSON object; null for empty or malformed text. */
    public static JSONObject parseObject(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject parseJSONObject(String json) {
        return parseObject(json);
    }

    public static JSONObject copyJSONObject(JSONObject source) {
        return source == null ? null : parseObject(source.toString());
    }
}
