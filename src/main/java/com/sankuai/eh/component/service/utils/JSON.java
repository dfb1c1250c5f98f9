/*
 * Null-tolerant helpers over Gson trees: parsing and serializing through one shared `Gson`,
 * looking up members and paths, and reading primitives with fallbacks. Most failures return a
 * default, null, `JsonNull`, "" or "null" instead of throwing. The typed getters all go through
 * `getPrimitive`, where numeric codes select the conversion, and path and key lookups build on
 * `getMember`. Two small builders wrap a Gson `JsonObject` and an org.json `JSONObject`.
 */
package com.sankuai.eh.component.service.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class JSON {
    /**
     * Array entries may be plain strings or objects with a "path" member. For example, ["/a",
     * {"path":"/b"}] contains "/b".
     */
    public static boolean containsPath(JsonArray array, String path) {
        if (TextUtils.isEmpty(path) || array == null || array.size() == 0) {
            return false;
        }
        String matchPath = null;
        for (JsonElement element : array) {
            if (element.isJsonPrimitive()) {
                // 基础类型
                matchPath = getString(element, "");
            } else if (element.isJsonObject()) {
                // 对象
                matchPath = getString(getMember(element, "path"), "");
            }
            if (path.equals(matchPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null input gives an empty map. `optString` renders non-string values as text.
     */
    public static Map<String, String> toStringMap(JSONObject json) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        if (json == null) {
            return stringStringHashMap;
        }
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String lKey = it.next();
            stringStringHashMap.put(lKey, json.optString(lKey, ""));
        }
        return stringStringHashMap;
    }

    /**
     * Walks nested objects one key at a time. It returns null when no keys are given or any step
     * is missing: on {"a":{"b":1}}, ("a","b") gives 1, but on {"a":2} it gives null.
     */
    public static JsonElement getByPath(JsonElement element, String... keys) {
        if (element == null || keys.length == 0) {
            return null;
        }
        for (String key : keys) {
            element = getMember(element, key);
            if (element == null) {
                return null;
            }
        }
        return element;
    }

    /**
     * Returns null on any failure, which cannot be told apart from a successful null result.
     */
    public static <T> T fromJsonElement(JsonElement jsonElement, Type type) {
        try {
            return GsonHolder.GsonProvider.gson.fromJson(jsonElement, type);
        } catch (Exception ignored) {
            return null;
        }
    }

    public static Object parseJsonObject(String json) {
        try {
            return GsonHolder.GsonProvider.gson.fromJson(json, JsonObject.class);
        } catch (Exception ignored) {
            return null;
        }
    }

    public static <T> T fromJsonString(String jsonString, Type type) {
        try {
            return GsonHolder.GsonProvider.gson.fromJson(jsonString, type);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Codes: 1 String, 2 Integer, 3 Boolean, 4 Float, 5 Long; any other code returns the default.
     * A failed conversion also falls back, so "abc" read as an int gives `defaultValue`. T must
     * match the code, or the caller gets a `ClassCastException`.
     */
    public static <T> T getPrimitive(JsonElement ele, T defaultValue, int primitiveID) {
        T value = null;
        try {
            if (ele == null || !ele.isJsonPrimitive()) {
                return defaultValue;
            }
            if (primitiveID == 1) {
                value = (T) ele.getAsString();
            } else if (primitiveID == 2) {
                value = (T) Integer.valueOf(ele.getAsInt());
            } else if (primitiveID == 3) {
                value = (T) Boolean.valueOf(ele.getAsBoolean());
            } else if (primitiveID == 4) {
                value = (T) Float.valueOf(ele.getAsFloat());
            } else if (primitiveID == 5) {
                value = (T) Long.valueOf(ele.getAsLong());
            }
        } catch (Exception ignored) {
        }
        return value != null ? value : defaultValue;
    }

    /**
     * Never returns null: a null or empty string, or any parse error, yields `JsonNull`.
     */
    public static JsonElement parseJson(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                return GsonHolder.GsonProvider.gson.fromJson(jsonString, JsonElement.class);
            }
        } catch (Throwable throwable) {
        }
        return JsonNull.INSTANCE;
    }

    /**
     * Linear scan of the entries. It returns null for non-objects or a missing key, but a member
     * stored as JSON null comes back as `JsonNull`.
     */
    public static JsonElement getMember(JsonElement ele, String key) {
        if (ele == null) {
            return null;
        }
        JsonElement subItem = null;
        if (ele.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : ele.getAsJsonObject().entrySet()) {
                if (entry.getKey().equals(key)) {
                    subItem = entry.getValue();
                    return subItem;
                }
            }
            return subItem;
        }
        return null;
    }

    public static JsonArray getAsArray(JsonElement ele) {
        // A non-array gives a fresh empty array, so callers can iterate without a null check.
        return ele != null && ele.isJsonArray() ? ele.getAsJsonArray() : new JsonArray();
    }

    /**
     * Elements that cannot be read as ints become `defaultValue`, so the list keeps the array's
     * length.
     */
    public static ArrayList<Integer> toIntList(JsonArray array, int defaultValue) {
        ArrayList<Integer> intArray = new ArrayList<>();
        if (array == null || array.size() <= 0) {
            return intArray;
        }
        for (JsonElement ele : array) {
            intArray.add(getInt(ele, defaultValue));
        }
        return intArray;
    }

    public static String toJson3(Object src) {
        try {
            return GsonHolder.GsonProvider.gson.toJson(src);
        } catch (Exception EXCEPTION) {
            return "";
        }
    }

    public static Map<String, JsonElement> toMap(JsonElement ele) {
        HashMap<String, JsonElement> map = new HashMap<>();
        if (ele != null && ele.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : ele.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    public static String getStringByKey(JsonElement ele, String key) {
        return getString(getMember(ele, key), "");
    }

    /**
     * HTML escaping is turned off, so characters such as < and & stay literal. A new `Gson` is
     * built on every call, and a failure returns the text "null".
     */
    public static String toJsonString(JsonElement ele) {
        try {
            return new GsonBuilder().disableHtmlEscaping().create().toJson(ele);
        } catch (Exception ignored) {
        }
        return "null";
    }

    public static JsonElement get(JsonElement ele, String key) {
        return getMember(ele, key);
    }

    public static boolean toBoolean(JsonElement ele, boolean defaultValue) {
        return getBoolean(ele, defaultValue);
    }

    public static Boolean getBoolean(JsonElement ele, boolean defaultValue) {
        return getPrimitive(ele, defaultValue, 3);
    }

    public static float getFloat(JsonElement ele, float defaultValue) {
        return getPrimitive(ele, Float.valueOf(defaultValue), 4).floatValue();
    }

    public static int getInt(JsonElement ele, int defaultValue) {
        return getPrimitive(ele, defaultValue, 2).intValue();
    }

    public static String getString(JsonElement ele, String defaultValue) {
        return getPrimitive(ele, defaultValue, 1);
    }

    public static class Builder {
        public JsonObject json;

        public Builder() {
            json = new JsonObject();
        }

        /**
         * Wraps the caller's object itself, so adds mutate it. A non-object argument throws
         * `ClassCastException` here.
         */
        public Builder(JsonElement json) {
            this.json = (JsonObject) json;
        }

        public final Builder addString(String key, String value) {
            json.add(key, new JsonPrimitive(value));
            return this;
        }

        public final Builder addBoolean(String key, boolean value) {
            json.add(key, new JsonPrimitive(value));
            return this;
        }

        public final Builder addLong(String key, long value) {
            json.add(key, new JsonPrimitive(value));
            return this;
        }

        public final Builder addElement(String key, JsonElement jsonElement) {
            json.add(key, jsonElement);
            return this;
        }

        @Override
        public final String toString() {
            return json.toString();
        }
    }

    /**
     * A single shared default `Gson`; the nested class is only loaded, and the instance created,
     * on first use.
     */
    public static class GsonHolder {
        public static class GsonProvider {
            public static final Gson gson = new Gson();
        }
    }

    public static class BuilderV2 {
        public JSONObject json;

        public BuilderV2() {
            json = new JSONObject();
        }
    }
}
