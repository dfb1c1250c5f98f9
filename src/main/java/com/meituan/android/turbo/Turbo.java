/*
 * Serves as the entry point for JSON conversion. fromJson and toJson choose a Converter by a raw
 * class and run a Gson streaming reader or writer over a String. Converters live in one shared
 * ConcurrentHashMap, which the static block seeds with primitives, boxes, String, Android sparse
 * arrays and Gson tree types. getConverter adds entries lazily for arrays, maps, collections,
 * enums and otherwise a class named after the target with the suffix _TurboTool. Element
 * converters call back into getConverter and getConverterForType, so nested types resolve through
 * the same cache, and failures reach callers as JsonParseException.
 */
package com.meituan.android.turbo;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.converter.ArrayConverter;
import com.meituan.android.turbo.converter.BooleanConverter;
import com.meituan.android.turbo.converter.ByteConverter;
import com.meituan.android.turbo.converter.CharacterConverter;
import com.meituan.android.turbo.converter.CollectionConverter;
import com.meituan.android.turbo.converter.Converter;
import com.meituan.android.turbo.converter.DoubleConverter;
import com.meituan.android.turbo.converter.EnumConverter;
import com.meituan.android.turbo.converter.FloatConverter;
import com.meituan.android.turbo.converter.IntegerConverter;
import com.meituan.android.turbo.converter.JsonElementConverter;
import com.meituan.android.turbo.converter.LongConverter;
import com.meituan.android.turbo.converter.MapConverter;
import com.meituan.android.turbo.converter.ShortConverter;
import com.meituan.android.turbo.converter.SparseArrayConverter;
import com.meituan.android.turbo.converter.SparseBooleanArrayConverter;
import com.meituan.android.turbo.converter.SparseIntArrayConverter;
import com.meituan.android.turbo.converter.SparseLongArrayConverter;
import com.meituan.android.turbo.converter.StringConverter;
import com.meituan.android.turbo.exceptions.JsonParseException;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Turbo {

    /**
     * Keyed by Class; the primitive TYPE and the boxed class map to the same instance, so int and
     * Integer share one converter.
     */
    public static final ConcurrentHashMap<Type, Converter> converters;

    static {
        converters = new ConcurrentHashMap<>();
        converters.put(Boolean.TYPE, BooleanConverter.INSTANCE);
        converters.put(Boolean.class, BooleanConverter.INSTANCE);
        converters.put(Byte.TYPE, ByteConverter.INSTANCE);
        converters.put(Byte.class, ByteConverter.INSTANCE);
        converters.put(Short.TYPE, ShortConverter.INSTANCE);
        converters.put(Short.class, ShortConverter.INSTANCE);
        converters.put(Integer.TYPE, IntegerConverter.INSTANCE);
        converters.put(Integer.class, IntegerConverter.INSTANCE);
        converters.put(Long.TYPE, LongConverter.INSTANCE);
        converters.put(Long.class, LongConverter.INSTANCE);
        converters.put(Float.TYPE, FloatConverter.INSTANCE);
        converters.put(Float.class, FloatConverter.INSTANCE);
        converters.put(Double.TYPE, DoubleConverter.INSTANCE);
        converters.put(Double.class, DoubleConverter.INSTANCE);
        converters.put(Character.TYPE, CharacterConverter.INSTANCE);
        converters.put(Character.class, CharacterConverter.INSTANCE);
        converters.put(String.class, StringConverter.INSTANCE);
        converters.put(SparseArray.class, SparseArrayConverter.INSTANCE);
        converters.put(SparseIntArray.class, SparseIntArrayConverter.INSTANCE);
        converters.put(SparseBooleanArray.class, SparseBooleanArrayConverter.INSTANCE);
        // All four Gson tree classes share one converter, which narrows the parsed element
        // according to the requested type.
        converters.put(JsonElement.class, JsonElementConverter.INSTANCE);
        converters.put(JsonObject.class, JsonElementConverter.INSTANCE);
        converters.put(JsonArray.class, JsonElementConverter.INSTANCE);
        converters.put(JsonPrimitive.class, JsonElementConverter.INSTANCE);
        converters.put(SparseLongArray.class, SparseLongArrayConverter.INSTANCE);
    }

    /**
     * The converter is chosen by raw class, so for List<String> the key is List.class, while the
     * full type still reaches read for the element lookup.
     */
    public static <T> T fromJson(Type type, String json) throws JsonParseException {
        try {
            return (T) getConverterForType(type).read(type, new JsonReader(new StringReader(json)));
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
    }

    /**
     * The order of checks is cached entry, array, Map, Collection, Enum and finally the generated
     * class; each hit is stored, so later calls for that class skip the reflection.
     */
    public static Converter getConverter(Class clazz) throws JsonParseException {
        Converter converter = converters.get(clazz);
        if (converter != null) {
            return converter;
        }
        if (clazz.isArray()) {
            ArrayConverter arrayConverter = ArrayConverter.INSTANCE;
            // Caching per concrete class means String[] and int[] get separate keys that point at
            // the same converter instance.
            converters.put(clazz, arrayConverter);
            return arrayConverter;
        } else if (Map.class.isAssignableFrom(clazz)) {
            MapConverter mapConverter = MapConverter.INSTANCE;
            converters.put(clazz, mapConverter);
            return mapConverter;
        } else if (Collection.class.isAssignableFrom(clazz)) {
            CollectionConverter collectionConverter = CollectionConverter.INSTANCE;
            converters.put(clazz, collectionConverter);
            return collectionConverter;
        } else {
            if (Enum.class.isAssignableFrom(clazz)) {
                EnumConverter enumConverter = EnumConverter.INSTANCE;
                converters.put(clazz, enumConverter);
                return enumConverter;
            }
            // Fall back to the generated converter class named <ClassName>_TurboTool.
            try {
                // getName returns the binary name, so a nested class Outer$Inner looks for
                // Outer$Inner_TurboTool, and newInstance needs an accessible no-argument
                // constructor.
                Converter toolConverter = (Converter) Class.forName(clazz.getName() + "_TurboTool").newInstance();
                converters.put(clazz, toolConverter);
                return toolConverter;
            } catch (Throwable th) {
                throw new JsonParseException("no turbo tool found for " + clazz.getName() + ".");
            }
        }
    }

    /**
     * The converter comes from the runtime class, so generic arguments are not consulted, and a
     * null object fails at getClass and surfaces as JsonParseException.
     */
    public static <T> String toJson(T object) throws JsonParseException {
        try {
            StringWriter writer = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(Streams.writerForAppendable(writer));
            Converter converter = getConverter(object.getClass());
            converter.write(object, jsonWriter);
            return writer.toString();
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
    }

    /**
     * Reduces any supported Type to its raw class, so converters are shared across
     * parameterizations; wildcard or type-variable types make TypeHelper throw
     * IllegalArgumentException.
     */
    public static Converter getConverterForType(Type typeOfT) throws JsonParseException {
        return getConverter(TypeHelper.getRawClass(typeOfT));
    }
}
