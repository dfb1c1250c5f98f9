// Stands in for the pay SDK's JSON object helper (over a gson JsonObject).
package com.meituan.android.paybase.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class JsonString {
    public JsonObject jsonObject;

    public JsonString() {
        jsonObject = new JsonObject();
    }

    public JsonString(String json) {
        JsonObject obj = null;
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e != null && e.isJsonObject()) {
                obj = e.getAsJsonObject();
            }
        } catch (Exception e) {
            // not a JSON object: start empty
        }
        jsonObject = obj != null ? obj : new JsonObject();
    }

    public static JsonString parse(String json) {
        return new JsonString(json);
    }

    public JsonString put(String key, String value) {
        jsonObject.addProperty(key, value);
        return this;
    }

    public JsonString put(String key, Number value) {
        jsonObject.addProperty(key, value);
        return this;
    }

    public JsonString put(String key, Boolean value) {
        jsonObject.addProperty(key, value);
        return this;
    }

    public String getValue(String key) {
        JsonElement e = jsonObject.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public String getString(String key) {
        return getValue(key);
    }

    public HashMap<String, String> toStringMap() {
        HashMap<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            map.put(entry.getKey(), getValue(entry.getKey()));
        }
        return map;
    }

    public String build() {
        return jsonObject.toString();
    }

    public String toJson() {
        return build();
    }

    public String toJsonString() {
        return build();
    }

    @Override
    public String toString() {
        return build();
    }
}
