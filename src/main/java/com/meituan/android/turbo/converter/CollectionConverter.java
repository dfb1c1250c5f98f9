/*
 * Converts any Collection to and from a JSON array. Reading takes the element type from a
 * parameterized type or TypeWrapper and picks a concrete class for common interfaces, otherwise
 * instantiating a concrete class reflectively. It then fills the collection one element at a time
 * through the element converter. Writing ignores declared types and picks a converter for each
 * element from its runtime class.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.Turbo;
import com.meituan.android.turbo.TypeHelper;
import com.meituan.android.turbo.exceptions.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public final class CollectionConverter extends Converter {

    public static final CollectionConverter INSTANCE = new CollectionConverter();

    @SuppressWarnings("unchecked")
    @Override
    public final <T> T read(Type type, JsonReader jsonReader) throws IOException, JsonParseException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        Class rawClass = TypeHelper.getRawClass(type);
        // The first type argument is the element type, so List<Integer> reads every element
        // through IntegerConverter.
        Type componentType = TypeHelper.getActualTypeArguments2(type)[0];
        Converter converter = Turbo.getConverterForType(componentType);
        Collection collection;
        // Exact-class checks map interfaces to defaults: List and Collection to ArrayList, Set to
        // HashSet, Queue to ArrayDeque, SortedSet to TreeSet; another interface such as Deque
        // reaches the error below.
        if (rawClass == List.class || rawClass == ArrayList.class || rawClass == Collection.class) {
            collection = new ArrayList();
        } else if (rawClass == Set.class || rawClass == HashSet.class) {
            collection = new HashSet();
        } else if (rawClass == LinkedList.class) {
            collection = new LinkedList();
        } else if (rawClass == LinkedHashSet.class) {
            collection = new LinkedHashSet();
        } else if (rawClass == Queue.class) {
            // ArrayDeque rejects nulls, so a JSON null element in a Queue makes add throw
            // NullPointerException.
            collection = new ArrayDeque();
        } else if (rawClass == SortedSet.class) {
            // TreeSet uses natural ordering, so elements must be Comparable or add throws
            // ClassCastException.
            collection = new TreeSet();
        } else if (!rawClass.isInterface()) {
            try {
                // A concrete class such as Vector or TreeSet needs an accessible no-argument
                // constructor.
                collection = (Collection) rawClass.newInstance();
            } catch (Exception e) {
                throw new JsonParseException(e);
            }
        } else {
            throw new JsonParseException("Can't create instance for: " + rawClass.getSimpleName());
        }
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            collection.add(converter.read(componentType, jsonReader));
        }
        jsonReader.endArray();
        return (T) collection;
    }

    @SuppressWarnings({"SuspiciousMethodCalls", "unchecked"})
    @Override
    public final <T> void write(T object, JsonWriter jsonWriter) throws IOException, JsonParseException {
        if (object == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.beginArray();
        // Looking up a converter per element lets mixed lists work: [1, "a"] is written through
        // IntegerConverter and then StringConverter.
        for (Object obj : (Collection) object) {
            if (obj == null) {
                jsonWriter.nullValue();
            } else {
                Turbo.getConverter(obj.getClass()).write(obj, jsonWriter);
            }
        }
        jsonWriter.endArray();
    }
}
