/*
 * Supplies one process-wide Gson with adapters for Map<String, Object> and JSONObject, plus a
 * plain Gson without them.
 */
package com.meituan.android.paykeqing.serialize;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public final class GsonProvider {

    /**
     * GsonHolder's class initialization builds both instances once, on first access, and the JVM
     * makes that thread-safe.
     */
    public static Gson getGson() {
        return GsonHolder.gson;
    }

    public static class GsonHolder {

        public static final Gson defaultGson = new Gson();
        public static final Gson gson =
                new GsonBuilder()
                        .registerTypeAdapter(TypeTokens.mapTypeToken.getType(), new FixedObjectMapAdapter())
                        .registerTypeAdapter(JSONObject.class, new FixedJSONTypeAdapter())
                        .create();
    }

}
