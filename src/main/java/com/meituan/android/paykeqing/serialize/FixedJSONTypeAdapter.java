/*
 * Bridges org.json JSONObject and the Gson tree model so the shared Gson from GsonProvider can
 * read and write JSONObject values. Each direction goes through JSON text and returns null when
 * the conversion throws.
 */
package com.meituan.android.paykeqing.serialize;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class FixedJSONTypeAdapter implements JsonSerializer, JsonDeserializer {

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context)
            throws JsonParseException {
        JSONObject result = null;
        try{
            // The element is printed to text and reparsed, so a JSON array, primitive or null
            // makes the JSONObject constructor throw, and the result is null.
            result = new JSONObject(GsonProvider.getGson().toJson(json));
        }catch(Exception e){
            // conversion failures yield null
        }
        return result;
    }

    @Override
    public final JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // The cast sits outside the try, so any source that is not a JSONObject throws
        // ClassCastException instead of yielding null.
        final JSONObject value = (JSONObject) src;
        JsonElement je = null;
        try{
            je = GsonProvider.getGson().fromJson(value.toString(), JsonElement.class);
        }catch (Exception e){
            // conversion failures yield null
        }
        return je;
    }
}
