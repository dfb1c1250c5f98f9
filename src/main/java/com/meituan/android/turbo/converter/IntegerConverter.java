/*
 * Maps Integer and int to JSON numbers, and a JSON null to a Java null.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public class IntegerConverter extends Converter {

    public static final IntegerConverter INSTANCE = new IntegerConverter();

    @Override
    public final <T> T read(Type type, JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() != JsonToken.NULL) {
            // nextInt accepts 2.0 and numeric strings, but 1.5 or a value beyond int range throws
            // NumberFormatException.
            return (T) Integer.valueOf(jsonReader.nextInt());
        }
        jsonReader.nextNull();
        return null;
    }

    @Override
    public final <T> void write(T object, JsonWriter jsonWriter) throws IOException {
        // An Integer goes through the Number overload, which writes null as JSON null.
        jsonWriter.value((Integer) object);
    }
}
