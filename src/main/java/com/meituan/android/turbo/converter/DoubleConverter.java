/*
 * Maps Double and double to JSON numbers, and a JSON null to a Java null.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class DoubleConverter extends Converter {

    public static final DoubleConverter INSTANCE = new DoubleConverter();

    @Override
    public final <T> T read(Type type, JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() != JsonToken.NULL) {
            // nextDouble also accepts numeric strings such as "1.5", and it rejects NaN or
            // infinity unless the reader is lenient.
            return (T) Double.valueOf(jsonReader.nextDouble());
        }
        jsonReader.nextNull();
        return null;
    }

    @Override
    public final <T> void write(T object, JsonWriter jsonWriter) throws IOException {
        // A Double goes through the Number overload, which writes null as JSON null.
        jsonWriter.value((Double) object);
    }
}
