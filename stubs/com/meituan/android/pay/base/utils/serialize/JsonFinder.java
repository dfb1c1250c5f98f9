// Stands in for the pay SDK's JSON walker: steps from an element into a plugin entry of an array (by "plugin_name") or into an object's key.
package com.meituan.android.pay.base.utils.serialize;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonFinder {
    public JsonElement element;

    public JsonFinder(JsonElement element) {
        this.element = element;
    }

    public static JsonFinder from(JsonElement element) {
        return new JsonFinder(element);
    }

    public static JsonFinder of(JsonElement element) {
        return new JsonFinder(element);
    }

    public static JsonFinder wrap(JsonElement element) {
        return new JsonFinder(element);
    }

    /** In an array of plugin entries, steps to the entry whose "plugin_name" is name (null when none). */
    public JsonFinder findInArray(String name) {
        JsonElement found = null;
        if (element instanceof JsonArray) {
            for (JsonElement item : (JsonArray) element) {
                if (item instanceof JsonObject) {
                    JsonElement n = ((JsonObject) item).get("plugin_name");
                    if (n != null && n.isJsonPrimitive() && name != null && name.equals(n.getAsString())) {
                        found = item;
                        break;
                    }
                }
            }
        }
        element = found;
        return this;
    }

    public JsonFinder findByName(String name) {
        return findInArray(name);
    }

    public JsonFinder find(String name) {
        return findInArray(name);
    }

    /** In an object, steps to the value under key (null when none). */
    public JsonFinder findKey(String key) {
        element = element instanceof JsonObject ? ((JsonObject) element).get(key) : null;
        return this;
    }

    public JsonFinder select(String key) {
        return findKey(key);
    }

    public JsonElement getResult() {
        return element;
    }

    public JsonObject asJsonObject() {
        return element instanceof JsonObject ? (JsonObject) element : null;
    }
}
