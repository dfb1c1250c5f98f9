// Stand-in for the EH component's lenient Gson factory: numbers and booleans may come as strings; a value that does not parse keeps the field's default.
package com.sankuai.eh.component.service.tools;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class EHCommonTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        if (!raw.isPrimitive() && !Number.class.isAssignableFrom(raw) && raw != Boolean.class) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<String> strings = gson.getAdapter(String.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // the value is read as text (numbers, booleans and strings alike), then parsed by the delegate
                String text;
                try {
                    text = strings.read(in);
                } catch (IllegalStateException e) {
                    in.skipValue();
                    return null;
                }
                if (text == null || text.trim().isEmpty()) {
                    return null;
                }
                try {
                    return delegate.fromJson(text.trim());
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }
}
