/*
 * Bridges Gson's tree model by reading any JSON value into a JsonElement with Gson's built-in
 * adapter and writing one back out.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.exceptions.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

public class JsonElementConverter extends Converter {

    public static final JsonElementConverter INSTANCE = new JsonElementConverter();

    @Override
    public final <T> T read(Type type, JsonReader jsonReader) throws IOException, JsonParseException {
        JsonElement jsonElement = TypeAdapters.JSON_ELEMENT.read(jsonReader);
        // A JSON null comes back as a Java null rather than JsonNull.
        if (jsonElement.isJsonNull()) {
            jsonElement = null;
        } else if (JsonObject.class == type) {
            jsonElement = jsonElement.getAsJsonObject();
        } else if (JsonArray.class == type) {
            jsonElement = jsonElement.getAsJsonArray();
        } else if (JsonPrimitive.class == type) {
            jsonElement = jsonElement.getAsJsonPrimitive();
        }
        return (T) jsonElement;
    }

    @Override
    public final <T> void write(T object, JsonWriter jsonWriter) throws IOException, JsonParseException {
        // The built-in adapter writes a null reference or JsonNull as JSON null.
        TypeAdapters.JSON_ELEMENT.write(jsonWriter, (JsonElement) object);
    }
}
