/*
 * Gson helpers that serialize only @Expose fields and write byte[] as Base64 without padding or
 * line wrapping. exposeGson is built eagerly and reads byte[] only from Base64 strings. getGson is
 * built lazily and also accepts byte[] written as a JSON array of numbers. The wrapper methods
 * also pass the JSON text they produce or parse to setDataCache on BaseBean values.
 */
package com.dianping.sdk.pike.util;

import android.util.Base64;

import com.dianping.sdk.pike.packet.BaseBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonUtils {

    /**
     * Volatile so double-checked locking in getGson publishes a fully built instance to other
     * threads.
     */
    public static volatile Gson cachedGson;

    public static final Gson exposeGson = new GsonBuilder()
            .registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter())
            .excludeFieldsWithoutExposeAnnotation().create();

    public static class ByteArrayToBase64TypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {

        @Override
        public final byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Uses the same flags as serialize so bytes written by this adapter read back
            // unchanged.
            return Base64.decode(json.getAsString(), Base64.NO_PADDING | Base64.NO_WRAP);
        }

        @Override
        public final JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_PADDING | Base64.NO_WRAP));
        }
    }

    public static class ByteArrayWithJsonArraySupportAdapter
            implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {

        @Override
        public final byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Array form: each element is read as an int and cast to byte, keeping the low 8 bits,
            // so 255 becomes -1 and 256 becomes 0.
            if (json.isJsonArray()) {
                JsonArray array = json.getAsJsonArray();
                byte[] data = new byte[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    data[i] = (byte) array.get(i).getAsInt();
                }
                return data;
            }
            // Any non-array element must be a string; getAsString fails on a JSON object.
            return Base64.decode(json.getAsString(), Base64.NO_PADDING | Base64.NO_WRAP);
        }

        @Override
        public final JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_PADDING | Base64.NO_WRAP));
        }
    }

    /**
     * Double-checked locking: the unlocked read avoids the monitor once built, and the locked
     * recheck ensures only one instance is created.
     */
    public static Gson getGson() {
        if (cachedGson == null) {
            synchronized (GsonUtils.class) {
                if (cachedGson == null) {
                    cachedGson = new GsonBuilder()
                            .registerTypeHierarchyAdapter(byte[].class, new ByteArrayWithJsonArraySupportAdapter())
                            .excludeFieldsWithoutExposeAnnotation()
                            .create();
                }
            }
        }
        return cachedGson;
    }

    /**
     * Parses with the array-tolerant instance and stores the input string on BaseBean results; a
     * null result fails instanceof, so nothing is stored.
     */
    public static <T> T fromJson2(String str, Class<T> clazz) throws JsonSyntaxException {
        T obj = getGson().fromJson(str, clazz);
        if (obj instanceof BaseBean) {
            BaseBean bean = (BaseBean) obj;
            bean.setDataCache(str);
        }
        return obj;
    }

    /**
     * Serializes with exposeGson and stores the output on BaseBean inputs.
     */
    public static String toJsonExposed(Object src) {
        String result = exposeGson.toJson(src);
        if (src instanceof BaseBean) {
            BaseBean bean = (BaseBean) src;
            bean.setDataCache(result);
        }
        return result;
    }

    /**
     * Both instances serialize byte[] the same way, so this output matches toJsonExposed; only the
     * instance used differs.
     */
    public static String toJson2(Object src) {
        String result = getGson().toJson(src);
        if (src instanceof BaseBean) {
            BaseBean bean = (BaseBean) src;
            bean.setDataCache(result);
        }
        return result;
    }
}
