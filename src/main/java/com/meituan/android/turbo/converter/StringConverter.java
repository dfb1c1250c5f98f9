/*
 * Reads and writes String values, mapping JSON null to null on read and passing the value straight
 * to JsonWriter on write.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class StringConverter extends Converter {
    public static final StringConverter INSTANCE = new StringConverter();

    @Override
    public final <T> T read(Type type, JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // nextString also returns a number token such as 42 as the text "42", so numeric JSON
        // reads back as a string.
        return (T) reader.nextString();
    }

    @Override
    public final <T> void write(T src, JsonWriter writer) throws IOException {
        writer.value((String) src);
    }
}
