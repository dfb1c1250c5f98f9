/*
 * Maps enum constants to and from their declared names as JSON strings, with JSON null read or
 * written for a null reference.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.TypeHelper;

import java.io.IOException;
import java.lang.reflect.Type;

public final class EnumConverter extends Converter {

    public static final EnumConverter INSTANCE = new EnumConverter();

    @SuppressWarnings("unchecked")
    @Override
    public final <T> T read(Type type, JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() != JsonToken.NULL) {
            // Enum.valueOf on the raw class needs an exact, case-sensitive constant name, and an
            // unknown name throws IllegalArgumentException.
            return (T) Enum.valueOf(TypeHelper.getRawClass(type), jsonReader.nextString());
        }
        jsonReader.nextNull();
        return null;
    }

    @Override
    public final <T> void write(T object, JsonWriter jsonWriter) throws IOException {
        if (object == null) {
            jsonWriter.nullValue();
        } else {
            // name() ignores any toString override, which keeps writing and reading symmetric.
            jsonWriter.value(((Enum) object).name());
        }
    }
}
