/*
 * Base class that every converter extends: read consumes one JSON value for a given Type and
 * returns it, and write emits one value. Both default to UnsupportedOperationException, so a
 * subclass may implement only one direction.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.exceptions.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

public abstract class Converter {

    public <T> T read(Type type, JsonReader jsonReader) throws IOException, JsonParseException {
        throw new UnsupportedOperationException("This method does not support.");
    }

    public <T> void write(T object, JsonWriter jsonWriter) throws IOException, JsonParseException {
        throw new UnsupportedOperationException("This method does not support.");
    }
}
