/*
 * Maps Long and long to JSON numbers, and a JSON null to a Java null.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class LongConverter extends Converter {

    public static final LongConverter INSTANCE = new LongConverter();

    @Override
    public final <T> T read(Type type, JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() != JsonToken.NULL) {
            // nextLong accepts any 64-bit integral value and numeric strings, while 1.5 throws
            // NumberFormatException.
            return (T) Long.valueOf(jsonReader.nextLong());
        }
        jsonReader.nextNull();
        return null;
    }

    @Override
    public final <T> void write(T object, JsonWriter jsonWriter) throws IOException {
        jsonWriter.value((Long) object);
    }
}
