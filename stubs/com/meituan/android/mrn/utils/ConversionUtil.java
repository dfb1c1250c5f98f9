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

    /** Strings, numbers and booleans of the map go into a Bundle; other values as their text. */
    public static android.os.Bundle toBundle(java.util.Map<String, Object> map) {
        android.os.Bundle bundle = new android.os.Bundle();
        if (map != null) {
            for (java.util.Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    bundle.putBoolean(entry.getKey(), (Boolean) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(entry.getKey(), (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(entry.getKey(), (Long) value);
                } else if (value instanceof Number) {
                    bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
                } else if (value != null) {
                    bundle.putString(entry.getKey(), String.valueOf(value));
                }
            }
        }
        return bundle;
    }

    /** A copy of the array; an empty array for null. */
    public static org.json.JSONArray convertJSONArray(org.json.JSONArray array) {
        if (array == null) {
            return new org.json.JSONArray();
        }
        try {
            return new org.json.JSONArray(array.toString());
        } catch (JSONException e) {
            return new org.json.JSONArray();
        }
    }

    public static JSONObject copyJSONObject(JSONObject source) {
        return source == null ? null : parseObject(source.toString());
    }

    /** The object as a React map (nested objects and arrays converted too; JSON null stays null). */
    public static com.facebook.react.bridge.WritableMap toWritableMap(JSONObject object) throws JSONException {
        com.facebook.react.bridge.JavaOnlyMap map = new com.facebook.react.bridge.JavaOnlyMap();
        java.util.Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONObject) {
                map.putMap(key, toWritableMap((JSONObject) value));
            } else if (value instanceof org.json.JSONArray) {
                map.putArray(key, toWritableArray((org.json.JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value == JSONObject.NULL) {
                map.putNull(key);
            } else {
                map.putString(key, String.valueOf(value));
            }
        }
        return map;
    }

    public static com.facebook.react.bridge.WritableArray toWritableArray(org.json.JSONArray array) throws JSONException {
        com.facebook.react.bridge.JavaOnlyArray list = new com.facebook.react.bridge.JavaOnlyArray();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONObject) {
                list.pushMap(toWritableMap((JSONObject) value));
            } else if (value instanceof org.json.JSONArray) {
                list.pushArray(toWritableArray((org.json.JSONArray) value));
            } else if (value instanceof Boolean) {
                list.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                list.pushDouble(((Number) value).doubleValue());
            } else if (value == JSONObject.NULL) {
                list.pushNull();
            } else {
                list.pushString(String.valueOf(value));
            }
        }
        return list;
    }
}
