/*
 * Maps Byte and byte to JSON numbers, and a JSON null to a Java null; reading goes through nextInt
 * and narrows the result.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class ByteConverter extends Converter {

    public static final ByteConverter INSTANCE = new ByteConverter();

    @Override
    public final <T> T read(Type type, JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() != JsonToken.NULL) {
            // The cast narrows without a range check, so 300 reads as 44.
            return (T) Byte.valueOf((byte) jsonReader.nextInt());
        }
        jsonReader.nextNull();
        return null;
    }

    @Override
    public final <T> void write(T object, JsonWriter jsonWriter) throws IOException {
        // A Byte goes through the Number overload, which writes null as JSON null.
        jsonWriter.value((Byte) object);
    }
}
