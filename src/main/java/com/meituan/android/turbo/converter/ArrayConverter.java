/*
 * Reads and writes Java arrays, primitive ones included, as JSON arrays by handing each element to
 * the converter for the component type. Reading buffers the elements in a list because the length
 * is unknown until the closing bracket, then builds a typed array through reflection. Writing
 * looks up the element converter once from the runtime component class.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.Turbo;
import com.meituan.android.turbo.TypeHelper;
import com.meituan.android.turbo.exceptions.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;

public final class ArrayConverter extends Converter {

    public static final ArrayConverter INSTANCE = new ArrayConverter();

    @Override
    public final <T> T read(Type type, JsonReader jsonReader) throws IOException, JsonParseException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        Type componentType = TypeHelper.getComponentType2(type);
        // The element converter comes from the shared registry, so int[] uses IntegerConverter and
        // String[][] recurses back into this converter.
        Converter converter = Turbo.getConverterForType(componentType);
        ArrayList arrayList = new ArrayList();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            arrayList.add(converter.read(componentType, jsonReader));
        }
        jsonReader.endArray();
        int size = arrayList.size();
        // A primitive component class yields a primitive array and Array.set unboxes each value,
        // so [1,2] read as int[] becomes int[]{1, 2}.
        Object newInstance = Array.newInstance(TypeHelper.getRawClass(componentType), size);
        for (int i = 0; i < size; i++) {
            Array.set(newInstance, i, arrayList.get(i));
        }
        return (T) newInstance;
    }

    @Override
    public final <T> void write(T object, JsonWriter jsonWriter) throws IOException, JsonParseException {
        if (object == null) {
            jsonWriter.nullValue();
            return;
        }
        // The declared component class is used, not each element's class, so an Object[] needs a
        // converter registered for Object itself.
        Converter converter = Turbo.getConverter(object.getClass().getComponentType());
        jsonWriter.beginArray();
        int length = Array.getLength(object);
        for (int i = 0; i < length; i++) {
            Object obj = Array.get(object, i);
            // Nulls are written here rather than passed on, since CharacterConverter, for one,
            // would emit the string "null".
            if (obj == null) {
                jsonWriter.nullValue();
            } else {
                converter.write(obj, jsonWriter);
            }
        }
        jsonWriter.endArray();
    }
}
