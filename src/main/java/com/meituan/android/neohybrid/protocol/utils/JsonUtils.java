/*
 * Converts between Gson trees, plain Java collections and request bodies, and reads typed values
 * with defaults. toMap and toSet call each other, turning nested objects into HashMaps and arrays
 * into HashSets and unwrapping primitives to Boolean, String or boxed numbers. toJsonObject goes
 * back the other way for a map. toRequestBody and readJsonBody move JSON into and out of a
 * RequestBody through the shared Gson in GsonProvider.GsonHolder. Builder assembles a JsonObject
 * by chained put calls.
 */
package com.meituan.android.neohybrid.protocol.utils;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okio.Buffer;

/**
 * json操作工具类
 */
public class JsonUtils {

    /**
     * 根据key值获取Map中的值，
     * 对获取到的数据进行类型检查
     * @param map          Map对象，
     * @param key          key值
     * @param expectedType 数据类型
     * @param defaultValue 默认值
     * @param <T>          泛型类
     * @return 获取到的值，或者默认值
     */
    public static <T> T getTypedValue(Map<String, Object> map, String key, Class<T> expectedType, T defaultValue) {
        // A null or empty map returns the default before any lookup. With a non-empty map and the
        // key present, expectedType must be non-null.
        if (null == map || map.isEmpty()) {
            return defaultValue;
        }
        Object rawValue = map.get(key);
        // isInstance is false for null, so a key mapped to null also yields the default. There is
        // no numeric widening: for {"n": Integer 5}, Integer.class returns 5 but Long.class
        // returns defaultValue.
        if (map.containsKey(key) && expectedType.isInstance(rawValue)) {
            return expectedType.cast(rawValue);
        }
        return defaultValue;
    }

    /**
     * 将 JsonArray 转换为 Set<Object>
     *
     * @param jsonArray 被转换的JsonArray，
     * @return Set<Object>
     */
    public static Set<Object> toSet(JsonArray jsonArray) {
        // A new set is returned even for null or empty input, so callers never receive null.
        Set<Object> set = new HashSet<>();
        if (null == jsonArray || jsonArray.size() == 0) {
            return set;
        }
        // Because the result is a HashSet, equal values collapse and order is lost; for example,
        // [1, 1, "a"] gives a two-element set.
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement jsonElement = jsonArray.get(i);
            // Nested objects become HashMaps through toMap and nested arrays recurse, so [[1],
            // {"k": 2}] yields a set holding one Set and one Map.
            if (jsonElement.isJsonObject()) {
                set.add(toMap(jsonElement.getAsJsonObject()));
            } else if (jsonElement.isJsonArray()) {
                set.add(toSet(jsonElement.getAsJsonArray()));
            } else if (jsonElement.isJsonPrimitive()) {
                JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                if (jsonPrimitive.isBoolean()) {
                    set.add(jsonPrimitive.getAsBoolean());
                } else if (jsonPrimitive.isString()) {
                    set.add(jsonPrimitive.getAsString());
                } else if (jsonPrimitive.isNumber()) {
                    // The branch follows the concrete Number class inside the primitive: one built
                    // from a Long comes back as a Long.
                    if (jsonPrimitive.getAsNumber() instanceof Integer) {
                        set.add(jsonPrimitive.getAsInt());
                    } else if (jsonPrimitive.getAsNumber() instanceof Long) {
                        set.add(jsonPrimitive.getAsLong());
                    } else if (jsonPrimitive.getAsNumber() instanceof Double) {
                        set.add(jsonPrimitive.getAsDouble());
                    } else if (jsonPrimitive.getAsNumber() instanceof Float) {
                        set.add(jsonPrimitive.getAsFloat());
                    } else if (jsonPrimitive.getAsNumber() instanceof Byte) {
                        set.add(jsonPrimitive.getAsByte());
                    } else if (jsonPrimitive.getAsNumber() instanceof Short) {
                        set.add(jsonPrimitive.getAsShort());
                    } else if (jsonPrimitive.getAsNumber() instanceof BigDecimal) {
                        set.add(jsonPrimitive.getAsBigDecimal());
                    } else if (jsonPrimitive.getAsNumber() instanceof BigInteger) {
                        set.add(jsonPrimitive.getAsBigInteger());
                    } else {
                        // Any other Number implementation is stored as its JSON text, so the set
                        // holds a String such as "5" rather than a number.
                        set.add(jsonPrimitive.toString());
                    }
                } else {
                    set.add(jsonPrimitive);
                }
            } else {
                // JsonNull elements land here and become the text "null", whereas toMap stores a
                // JSON null as an empty string.
                set.add(jsonElement.toString());
            }
        }
        return set;
    }

    /**
     * 将 {@link JsonObject } 对象转换为 {@link Map } 对象
     *
     * @param data {@link JsonObject } 对象
     * @return {@link Map } 对象
     */
    public static Map<String, Object> toMap(JsonObject data) {
        // The whole walk sits in one try, so any exception discards the partial result and returns
        // an empty map; null data also gives an empty map.
        try {
            Map<String, Object> map = new HashMap<>();
            if (null != data) {
                Set<Map.Entry<String, JsonElement>> jsonEntries = data.entrySet();
                for (Map.Entry<String, JsonElement> entry : jsonEntries) {
                    JsonElement jsonElement = entry.getValue();
                    // JSON null is stored as "", so {"a": null} gives a="" and cannot be told
                    // apart from an explicit empty string.
                    if (jsonElement.isJsonNull()) {
                        map.put(entry.getKey(), "");
                    } else if (jsonElement.isJsonArray()) {
                        // Arrays become HashSets through toSet, losing order and duplicates.
                        map.put(entry.getKey(), toSet(jsonElement.getAsJsonArray()));
                    } else if (jsonElement.isJsonObject()) {
                        map.put(entry.getKey(), toMap(jsonElement.getAsJsonObject()));
                    } else if (jsonElement.isJsonPrimitive()) {
                        JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isBoolean()) {
                            map.put(entry.getKey(), jsonPrimitive.getAsBoolean());
                        } else if (jsonPrimitive.isString()) {
                            map.put(entry.getKey(), jsonPrimitive.getAsString());
                        } else if (jsonPrimitive.isNumber()) {
                            if (jsonPrimitive.getAsNumber() instanceof Integer) {
                                map.put(entry.getKey(), jsonPrimitive.getAsInt());
                            } else if (jsonPrimitive.getAsNumber() instanceof Long) {
                                map.put(entry.getKey(), jsonPrimitive.getAsLong());
                            } else if (jsonPrimitive.getAsNumber() instanceof Double) {
                                map.put(entry.getKey(), jsonPrimitive.getAsDouble());
                            } else if (jsonPrimitive.getAsNumber() instanceof Float) {
                                map.put(entry.getKey(), jsonPrimitive.getAsFloat());
                            } else if (jsonPrimitive.getAsNumber() instanceof Byte) {
                                map.put(entry.getKey(), jsonPrimitive.getAsByte());
                            } else if (jsonPrimitive.getAsNumber() instanceof Short) {
                                map.put(entry.getKey(), jsonPrimitive.getAsShort());
                            } else if (jsonPrimitive.getAsNumber() instanceof BigDecimal) {
                                map.put(entry.getKey(), jsonPrimitive.getAsBigDecimal());
                            } else if (jsonPrimitive.getAsNumber() instanceof BigInteger) {
                                map.put(entry.getKey(), jsonPrimitive.getAsBigInteger());
                            } else {
                                // Other Number implementations are stored as text such as "3", so
                                // getTypedValue with Integer.class would then return its default
                                // for that key.
                                map.put(entry.getKey(), jsonPrimitive.getAsString());
                            }
                        } else {
                            map.put(entry.getKey(), jsonPrimitive.toString());
                        }
                    } else {
                        map.put(entry.getKey(), jsonElement.toString());
                    }
                }
            }
            return map;
        } catch (Exception e) {
            return new HashMap<>();
        }

    }

    /**
     * 将json对象转为RequestBody对象
     *
     * @param jsonElement json对象,{@link JsonElement} 对象
     * @return {@link RequestBody } 对象，失败时返回null
     */
    public static RequestBody toRequestBody(JsonElement jsonElement) {
        try {
            // Serializes through the shared Gson, then passes the bytes with a JSON UTF-8 content
            // type to the body builder.
            String jsonData = GsonProvider.GsonHolder.GSON.toJson(jsonElement);
            // getBytes() uses the platform default charset, which is UTF-8 on Android, matching
            // the declared content type.
            return RequestBodyBuilder.d(jsonData.getBytes(), "application/json; charset=UTF-8");
        } catch (Exception e) {
            // Any failure yields null, so callers must check the result before sending it.
            return null;
        }
    }

    /**
     * 将Map<String, Object>转换为JsonObject
     *
     * @param data Map对象
     * @return {@link JsonObject } 对象
     */
    public static JsonObject toJsonObject(Map<String, ?> data) {
        JsonObject jsonObject = new JsonObject();
        if (null == data || data.size() == 0) {
            return jsonObject;
        }

        for (Map.Entry<String, ?> entry : data.entrySet()) {
            // A null value becomes "", mirroring toMap, so {"a": null} turns into {"a": ""}.
            if (entry.getValue() == null) {
                jsonObject.addProperty(entry.getKey(), "");
            } else if (entry.getValue() instanceof String) {
                jsonObject.addProperty(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Number) {
                if (entry.getValue() instanceof Integer) {
                    jsonObject.addProperty(entry.getKey(), (Integer) entry.getValue());
                } else if (entry.getValue() instanceof Long) {
                    jsonObject.addProperty(entry.getKey(), (Long) entry.getValue());
                } else if (entry.getValue() instanceof Double) {
                    jsonObject.addProperty(entry.getKey(), (Double) entry.getValue());
                } else if (entry.getValue() instanceof Float) {
                    jsonObject.addProperty(entry.getKey(), (Float) entry.getValue());
                } else if (entry.getValue() instanceof Byte) {
                    jsonObject.addProperty(entry.getKey(), (Byte) entry.getValue());
                } else if (entry.getValue() instanceof Short) {
                    jsonObject.addProperty(entry.getKey(), (Short) entry.getValue());
                } else if (entry.getValue() instanceof BigDecimal) {
                    jsonObject.addProperty(entry.getKey(), (BigDecimal) entry.getValue());
                } else if (entry.getValue() instanceof BigInteger) {
                    jsonObject.addProperty(entry.getKey(), (BigInteger) entry.getValue());
                } else {
                    // Other Number types, such as AtomicInteger, are written as their toString
                    // text, which makes them a JSON string.
                    jsonObject.addProperty(entry.getKey(), entry.getValue().toString());
                }
            } else if (entry.getValue() instanceof Boolean) {
                jsonObject.addProperty(entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue() instanceof Character) {
                jsonObject.addProperty(entry.getKey(), (Character) entry.getValue());
            } else {
                // Other objects are turned into text and tried as JSON, so a List whose toString
                // is "[1, 2]" is added as a JSON array rather than a string.
                String strValue = entry.getValue().toString();
                JsonElement jsonElement = null;
                try {
                    // Only JsonSyntaxException is caught; when it is thrown, jsonElement stays
                    // null and the raw text is stored as a string.
                    jsonElement = new JsonParser().parse(strValue);
                } catch (JsonSyntaxException ignored) {
                }
                if (jsonElement != null) {
                    jsonObject.add(entry.getKey(), jsonElement);
                } else {
                    jsonObject.addProperty(entry.getKey(), strValue);
                }
            }
        }
        return jsonObject;
    }


    /**
     * 读取RequestBody中的json数据
     *
     * @param requestBody RequestBody对象，
     * @return 如果转换失败则返回 {@link JsonObject } 对象，
     */
    public static JsonElement readJsonBody(RequestBody requestBody) throws IOException {
        Buffer buffer = new Buffer();
        buffer.clear();
        if (null != requestBody) {
            // writeTo copies the whole body into the buffer; an IOException here reaches the
            // caller, unlike parse failures below. A null body skips all this and returns an empty
            // JsonObject.
            requestBody.writeTo(buffer.outputStream());
            String json = buffer.readUtf8();
            try {
                // The result can be any JsonElement, such as an array or primitive, not only an
                // object; unparseable text falls back to an empty JsonObject.
                return GsonProvider.GsonHolder.GSON.fromJson(json, JsonElement.class);
            } catch (Exception e) {
                return new JsonObject();
            }
        }
        return new JsonObject();
    }

    /**
     * 从JSONObject中提取int值
     *
     * @param jsonObj      JSONObject对象
     * @param key          提取的字段
     * @param defaultValue 默认值
     * @return 提取到的int值
     */
    public static int getInt(JsonObject jsonObj, String key, int defaultValue) {
        // Only a missing key yields defaultValue. A numeric string such as "12" returns 12, while
        // "abc" or a JSON null under the key makes getAsInt throw.
        return jsonObj.has(key) && jsonObj.get(key) != null ? jsonObj.get(key).getAsInt() : defaultValue;
    }

    /**
     * 在JSONObject中获取名为“data”的对象（如果不存在则获取默认对象）
     *
     * @param jsonObject    JSONObject对象
     * @param defaultObject 默认对象
     * @return 名为“data”的对象
     */
    public static JsonObject getDataObject(JsonObject jsonObject, JsonObject defaultObject) {
        // Only a "data" member that is itself an object is returned; {"data": [1]} or {"data":
        // "x"} give defaultObject.
        return jsonObject.has("data") && jsonObject.get("data").isJsonObject() ? jsonObject.getAsJsonObject("data") : defaultObject;
    }

    /**
     * 在JSONObject中获取字符串，key为指定字段（如果不存在，返回默认值）
     *
     * @param jsonObject    JSONObject对象
     * @param key           指定字段
     * @param defaultObject 默认值
     * @return 指定的字符串
     */
    public static String getString(JsonObject jsonObject, String key, String defaultObject) {
        // Primitives come back as text, so {"n": 5} gives "5". An object or JSON null under the
        // key makes getAsString throw, and only a missing key returns defaultObject.
        return jsonObject.has(key) && jsonObject.get(key) != null ? jsonObject.get(key).getAsString() : defaultObject;
    }

    /**
     * Collects properties into one JsonObject through chained put calls. The final json field is
     * public, so callers read the result straight from it.
     */
    public static class Builder {
        public final JsonObject json;

        public Builder() {
            json = new JsonObject();
        }

        public final Builder put(String key, Object value) {
            // An empty or null key, or a null value, is skipped without error, so put("a", null)
            // adds nothing rather than a JSON null.
            if (TextUtils.isEmpty(key) || value == null) {
                return this;
            }
            if (value instanceof JsonElement) {
                json.add(key, (JsonElement) value);
            } else if (value instanceof String) {
                json.addProperty(key, (String) value);
            } else if (value instanceof Number) {
                json.addProperty(key, (Number) value);
            } else if (value instanceof Character) {
                json.addProperty(key, (Character) value);
            } else if (value instanceof Boolean) {
                json.addProperty(key, (Boolean) value);
            } else {
                // Any other object is stored as its toString text, so a Map or List becomes a JSON
                // string, unlike toJsonObject, which tries to parse it.
                json.addProperty(key, value.toString());
            }
            return this;
        }
    }
}
