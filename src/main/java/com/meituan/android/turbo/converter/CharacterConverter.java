/*
 * Maps Character and char to one-character JSON strings, and a JSON null to a Java null.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class CharacterConverter extends Converter {

    public static final CharacterConverter INSTANCE = new CharacterConverter();

    @Override
    public final <T> T read(Type type, JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        // Only the first character is kept, so "ab" reads as 'a'; an empty string throws
        // StringIndexOutOfBoundsException.
        return (T) Character.valueOf(jsonReader.nextString().charAt(0));
    }

    @Override
    public final <T> void write(T object, JsonWriter jsonWriter) throws IOException {
        // String.valueOf turns a null object into the text null, not a JSON null.
        jsonWriter.value(String.valueOf(object));
    }
}
