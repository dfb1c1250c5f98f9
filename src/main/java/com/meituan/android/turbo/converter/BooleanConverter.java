/*
 * Maps Boolean and boolean to JSON true or false, and a JSON null to a Java null. nextBoolean
 * throws IllegalStateException for any other token, such as the string "true".
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class BooleanConverter extends Converter {

    public static final BooleanConverter INSTANCE = new BooleanConverter();

    @Override
    public final <T> T read(Type type, JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() != JsonToken.NULL) {
            return (T) Boolean.valueOf(jsonReader.nextBoolean());
        }
        jsonReader.nextNull();
        return null;
    }

    @Override
    public final <T> void write(T object, JsonWriter jsonWriter) throws IOException {
        // JsonWriter.value(Boolean) writes a null reference as JSON null.
        jsonWriter.value((Boolean) object);
    }
}
