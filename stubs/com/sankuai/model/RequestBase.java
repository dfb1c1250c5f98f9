// Stand-in for the model SDK's base request: converts the JSON answer into T (on Gson, through the "data" member when present).
package com.sankuai.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class RequestBase<T> {
    protected final Gson gson = new Gson();

    /** The answer's type: the type argument of the concrete request class. */
    protected Type getType() {
        Type t = getClass().getGenericSuperclass();
        while (t instanceof Class) {
            t = ((Class<?>) t).getGenericSuperclass();
        }
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : Object.class;
    }

    public T convert(JsonElement jsonElement) throws IOException {
        if (jsonElement == null || jsonElement.isJsonNull()) {
            return null;
        }
        JsonElement data = jsonElement;
        if (jsonElement.isJsonObject() && jsonElement.getAsJsonObject().has("data")) {
            data = jsonElement.getAsJsonObject().get("data");
        }
        try {
            return gson.fromJson(data, getType());
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
