/*
 * Converts between JSON objects and java.util.Map instances. read takes the key and value types
 * from the declared type, gets a converter for each through Turbo, picks a concrete map class,
 * then reads each property name as a key and the value after it as that key's entry. write names
 * each property with the key's string form and picks a value converter from each value's runtime
 * class, so the declared value type plays no part when writing.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.Turbo;
import com.meituan.android.turbo.TypeHelper;
import com.meituan.android.turbo.exceptions.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class MapConverter extends Converter {

    public static final MapConverter INSTANCE = new MapConverter();

    @Override
    public final <T> T read(Type type, JsonReader reader) throws IOException, JsonParseException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        // Index 0 of the actual type arguments is the key type and index 1 the value type; both
        // converters are looked up once here instead of once per entry.
        Class rawClass = TypeHelper.getRawClass(type);
        Type[] actualTypes = TypeHelper.getActualTypeArguments2(type);
        Converter keyConverter = Turbo.getConverterForType(actualTypes[0]);
        Converter valueConverter = Turbo.getConverterForType(actualTypes[1]);

        Map map;
        // Map and HashMap both yield a HashMap, which does not keep JSON order; LinkedHashMap
        // keeps it. Any other interface is rejected since it cannot be instantiated, and a
        // concrete class needs a working no-arg constructor, with any reflective failure wrapped
        // in JsonParseException.
        if (rawClass == Map.class || rawClass == HashMap.class) {
            map = new HashMap();
        } else if (rawClass == LinkedHashMap.class) {
            map = new LinkedHashMap();
        } else if (rawClass.isInterface()) {
            throw new JsonParseException("Can't create instance for: " + rawClass.getSimpleName());
        } else {
            try {
                map = (Map) rawClass.newInstance();
            } catch (Exception e) {
                throw new JsonParseException(e);
            }
        }

        reader.beginObject();
        while (reader.hasNext()) {
            // Lets the key converter read the property name as a value.
            JsonReaderInternalAccess.INSTANCE.promoteNameToValue(reader);

            // A name such as "7" in {"7":true} is handed to the key converter as if it were a
            // string value.
            Type keyType = actualTypes[0];
            Object key = keyConverter.read(keyType, reader);

            Type valueType = actualTypes[1];
            Object value = valueConverter.read(valueType, reader);

            // Duplicate property names overwrite, so the later value wins.
            map.put(key, value);
        }
        reader.endObject();

        return (T) map;
    }

    @Override
    public final <T> void write(T src, JsonWriter writer) throws IOException, JsonParseException {
        if (src == null) {
            writer.nullValue();
            return;
        }

        Map map = (Map) src;
        writer.beginObject();
        final Set<Map.Entry> set = map.entrySet();
        for (Map.Entry entry : set) {
            // A null key becomes the name "null", and a key 7 becomes "7".
            writer.name(String.valueOf(entry.getKey()));

            if (entry.getValue() == null) {
                writer.nullValue();
                continue;
            }

            Converter valueConverter = Turbo.getConverter(entry.getValue().getClass());
            valueConverter.write(entry.getValue(), writer);
        }
        writer.endObject();
    }
}
