// Stand-in for MRN's Gson adapter of free-form maps: JSON objects become maps of plain values (whole numbers stay whole).
package com.meituan.android.mrn.utils.collection;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapTypeAdapter extends TypeAdapter<Map<String, Object>> {
    private static final Gson GSON = new Gson();

    @Override
    public void write(JsonWriter out, Map<String, Object> value) throws IOException {
        GSON.toJson(GSON.toJsonTree(value), out);
    }

    @Override
    public Map<String, Object> read(JsonReader in) throws IOException {
        JsonElement element = JsonParser.parseReader(in);
        return element.isJsonObject() ? toMap(element.getAsJsonObject()) : null;
    }

    private static Map<String, Object> toMap(JsonObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), toValue(entry.getValue()));
        }
        return map;
    }

    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            return toMap(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double d = primitive.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < Long.MAX_VALUE ? (Object) primitive.getAsLong() : (Object) d;
        }
        return primitive.getAsString();
    }
}
