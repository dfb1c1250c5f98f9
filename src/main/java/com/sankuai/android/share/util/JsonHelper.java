/*
 * Reads values out of org.json or Gson trees by slash-separated paths, with typed getters that
 * fall back to defaults instead of throwing. getValue resolves one segment per recursive call,
 * treating a segment as a key on objects and as a numeric index on arrays; the getters then
 * convert whatever it returns.
 */
package com.sankuai.android.share.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonHelper {

    public interface MapProvider {
        Map<String, Object> createMap();
    }

    public static final Gson gson = new Gson();

    /**
     * For "data/items/0", "data" is looked up here and "items/0" is resolved on the result, where
     * "items" finds the array and "0" indexes it.
     */
    public static Object getValue(Object json, String path) {
        Object result = null;
        if (json != null) {
            int slashIndex = path.indexOf('/');
            String subPath;

            if (slashIndex < 0) {
                subPath = null;
            } else {
                subPath = path.substring(slashIndex + 1);
                path = path.substring(0, slashIndex);
            }

            try {
                if (json instanceof JSONObject) {
                    if (!((JSONObject) json).has(path)) {
                        return null;
                    }
                    result = ((JSONObject) json).get(path);
                } else if (json instanceof JsonObject) {
                    if (!((JsonObject) json).has(path)) {
                        return null;
                    }
                    result = ((JsonObject) json).get(path);
                } else if (json instanceof JSONArray) {
                    // A non-numeric segment or an out-of-range index throws, and the swallowed
                    // exception leaves the result null.
                    int index = Integer.parseInt(path);
                    result = ((JSONArray) json).get(index);
                } else if (json instanceof JsonArray) {
                    int index = Integer.parseInt(path);
                    result = ((JsonArray) json).get(index);
                }
            } catch (Exception ignored) {
            }

            // A missing or wrong-typed step yields null for the whole remaining path.
            if (result != null && subPath != null) {
                result = getValue(result, subPath);
            }
        }

        return result;
    }

    public static boolean getBoolean(Object json, String path, boolean defVal) {
        Object object = getValue(json, path);
        if (object == null) {
            return defVal;
        }

        if (object instanceof Boolean) {
            return (Boolean) object;
        }

        if (object instanceof String) {
            String str = (String) object;
            if ("true".equalsIgnoreCase(str)) {
                return true;
            } else if ("false".equalsIgnoreCase(str)) {
                return false;
            }

            // Other strings: empty and "0" are false and anything else is true, so "yes" and even
            // "no" both give true.
            return !"0".equalsIgnoreCase(str) && str.length() != 0;
        }

        if (object instanceof Number) {
            // Truncates first, so 0.5 becomes 0 and reads false while 2.7 reads true.
            return ((Number) object).intValue() != 0;
        }

        // Gson trees yield JsonPrimitive here, so their booleans are read through getAsBoolean.
        if (object instanceof JsonPrimitive) {
            try {
                return ((JsonPrimitive) object).getAsBoolean();
            } catch (Exception e) {
                return defVal;
            }
        }

        return defVal;
    }

    public static int getInt(Object json, String path, int defVal) {
        Object object = getValue(json, path);
        if (object == null) {
            return defVal;
        }

        if (object instanceof Integer) {
            return (Integer) object;
        }

        if (object instanceof Number) {
            return ((Number) object).intValue();
        }

        // A decimal string like "12.5" fails parseInt and returns the default, whereas a Double
        // 12.5 above truncates to 12.
        if (object instanceof String) {
            try {
                return Integer.parseInt((String) object);
            } catch (NumberFormatException e) {
                return defVal;
            }
        }

        if (object instanceof JsonPrimitive) {
            try {
                // getAsInt throws for non-numeric text, which falls back to the default.
                return ((JsonPrimitive) object).getAsInt();
            } catch (Exception e) {
                return defVal;
            }
        }

        return defVal;
    }

    public static JsonArray getJsonArray(Object json, String path) {
        Object object = getValue(json, path);
        // An org.json JSONArray at the path is not converted and gives null.
        if (object instanceof JsonArray) {
            return (JsonArray) object;
        }
        return null;
    }

    public static String getString(Object json, String path) {
        Object object = getValue(json, path);
        if (object == null) {
            return null;
        }

        // JsonNull is caught before String.valueOf would turn it into the text "null"; objects and
        // arrays fall through and come back as their JSON text.
        if (object instanceof String) {
            return (String) object;
        } else if (object instanceof JsonPrimitive) {
            return ((JsonPrimitive) object).getAsString();
        } else if (object instanceof JsonNull) {
            return null;
        }

        return String.valueOf(object);
    }

    public static JsonObject parseJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(json);
            // A valid document whose root is not an object makes getAsJsonObject throw, so it
            // returns null just like malformed text.
            return element.getAsJsonObject();
        } catch (Exception e) {
        }

        return null;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    static class StringObjectMapTypeToken extends TypeToken<Map<String, Object>> {
        public StringObjectMapTypeToken() {
        }
    }
}
