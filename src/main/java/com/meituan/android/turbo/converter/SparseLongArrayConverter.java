/*
 * Converts an Android SparseLongArray to and from a JSON object with mSize, an mKeys int array and
 * an mValues long array. read collects the properties in any order and skips unknown ones. After
 * the object ends, it validates mSize against both arrays and builds the result from the first
 * mSize pairs. write emits mSize, mKeys and mValues in that order.
 */
package com.meituan.android.turbo.converter;

import android.annotation.SuppressLint;
import android.util.SparseLongArray;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.exceptions.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class SparseLongArrayConverter extends Converter {
    public static final SparseLongArrayConverter INSTANCE = new SparseLongArrayConverter();

    @Override
    @SuppressLint("NewApi")
    public final <T> T read(Type type, JsonReader reader) throws IOException, JsonParseException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        final ArrayList<Integer> keys = new ArrayList<>();
        // Keys stay int-sized while values are read with nextLong, so values beyond the int range
        // survive.
        final ArrayList<Long> values = new ArrayList<>();
        int mSize = 0;

        reader.beginObject();
        while (reader.hasNext()) {
            String fieldName = reader.nextName();

            if ("mSize".equals(fieldName)) {
                mSize = reader.nextInt();
            } else if ("mKeys".equals(fieldName)) {
                reader.beginArray();
                while (reader.hasNext()) {
                    keys.add(reader.nextInt());
                }
                reader.endArray();
            } else if ("mValues".equals(fieldName)) {
                reader.beginArray();
                while (reader.hasNext()) {
                    values.add(reader.nextLong());
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        // For example, mSize 2 with keys [1,2] and values [10] is rejected, because only one value
        // exists.
        if (mSize < 0 || mSize > keys.size() || mSize > values.size()) {
            throw new JsonParseException("Invalid size: " + mSize);
        }

        final SparseLongArray result = new SparseLongArray(mSize);
        for (int i = 0; i < mSize; i++) {
            result.put(keys.get(i), values.get(i));
        }
        return (T) result;
    }

    @Override
    @SuppressLint("NewApi")
    public final <T> void write(T src, JsonWriter writer) throws IOException, JsonParseException {
        // Casting null succeeds, so the null check after the cast still catches a null source.
        final SparseLongArray array = (SparseLongArray) src;

        if (array == null) {
            writer.nullValue();
            return;
        }

        final int mSize = array.size();
        writer.beginObject();
        writer.name("mSize");
        writer.value(mSize);

        writer.name("mKeys");
        writer.beginArray();
        for (int i = 0; i < mSize; i++) {
            writer.value(array.keyAt(i));
        }
        writer.endArray();

        writer.name("mValues");
        writer.beginArray();
        for (int i = 0; i < mSize; i++) {
            writer.value(array.valueAt(i));
        }
        writer.endArray();

        writer.endObject();
    }
}
