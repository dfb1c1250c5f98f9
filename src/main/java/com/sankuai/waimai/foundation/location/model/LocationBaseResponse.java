/*
 * Holds a server reply as code, msg and a typed data payload, with a Gson deserializer that builds
 * it. code and msg are read only when they are JSON primitives, and data is filled according to
 * the requested type argument. Any exception while parsing resets the SDK default location, is
 * reported through the SDK callback and is rethrown.
 */
package com.sankuai.waimai.foundation.location.model;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.waimai.foundation.location.LocationSDK;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

@SuppressLint("SerializableCheck")
@Keep
public class LocationBaseResponse<D> implements Serializable {

    public int code;

    public String msg;

    public D data;

    public LocationBaseResponse() {
    }

    public LocationBaseResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * True only when data was parsed and code is 100, so a code-100 reply without data is not
     * treated as limited.
     */
    public boolean isForbiddenLimited() {
        return data != null && code == 100;
    }

    /**
     * Needs both code 0 and non-null data, so a code-0 reply whose data was absent, null or a
     * primitive for a non-String type counts as failure.
     */
    public boolean isSuccess() {
        return data != null && code == 0;
    }

    public static class LocationBaseResponseDeserializer implements JsonDeserializer {


        public final LocationBaseResponse parseResponse(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (!json.isJsonObject()) {
                return null;
            }

            LocationBaseResponse result = new LocationBaseResponse();
            JsonObject jsonObject = (JsonObject) json;
            if (jsonObject.has("code") && jsonObject.get("code").isJsonPrimitive()) {
                result.code = jsonObject.get("code").getAsInt();
            }

            if (jsonObject.has("msg") && jsonObject.get("msg").isJsonPrimitive()) {
                result.msg = jsonObject.get("msg").getAsString();
            }

            if (jsonObject.has("data")) {
                JsonElement elem = jsonObject.get("data");
                // data is only filled when the requested type is parameterized, such as
                // LocationBaseResponse<Foo>; a raw LocationBaseResponse leaves it null.
                if (typeOfT instanceof ParameterizedType) {
                    Type argumentType = ((ParameterizedType) typeOfT)
                            .getActualTypeArguments()[0];
                    // For String payloads the raw JSON text is kept: an object becomes its JSON
                    // string, a string value keeps its quotes and a JSON null becomes the text
                    // null.
                    if (argumentType.equals(String.class)) {
                        result.data = elem.toString();
                    } else if (!elem.isJsonNull()) {
                        if (elem.isJsonObject() || elem.isJsonArray()) {
                            result.data = context.deserialize(elem, argumentType);
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                return parseResponse(json, typeOfT, context);
            } catch (Exception e) {
                LocationSDK.initDefaultLocation();
                LocationSDK.locationCallback.wtf(e);
                throw e;
            }
        }
    }

}
