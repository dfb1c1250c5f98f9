/*
 * Maps Float and float to JSON numbers, and a JSON null to a Java null.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class FloatConverter extends Converter {

    public static final FloatConverter INSTANCE = new FloatConverter();

    @Override
    public final <T> T read(Type type, JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() != JsonToken.NULL) {
            // The value is parsed as a double and then narrowed, so 0.1 becomes the nearest float
            // and values beyond float range become infinity.
            return (T) Float.valueOf((float) jsonReader.nextDouble());
        }
        jsonReader.nextNull();
        return null;
    }

    @Override
    public final <T> void write(T object, JsonWriter jsonWriter) throws IOException {
        // A Float goes through the Number overload, which writes null as JSON null.
        jsonWriter.value((Float) object);
    }
}
