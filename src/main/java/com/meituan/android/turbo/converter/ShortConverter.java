/*
 * Reads and writes Short values: a JSON number is read as an int and narrowed to short, JSON null
 * reads as null, and write passes the value to JsonWriter as a Number.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class ShortConverter extends Converter {
    public static final ShortConverter INSTANCE = new ShortConverter();

    @Override
    public final <T> T read(Type type, JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // The cast keeps only the low 16 bits of the int from nextInt.
        return (T) Short.valueOf((short) reader.nextInt());
    }

    @Override
    public final <T> void write(T src, JsonWriter writer) throws IOException {
        writer.value((Short) src);
    }
}
