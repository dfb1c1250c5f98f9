/*
 * Wraps the base conversion so that each converted response also records a trace id, which
 * getTraceId returns.
 */
package com.sankuai.android.spawn.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.model.RequestBase;

import java.io.IOException;

/**
 * Request that reads the traceId from the "serverInfo" object of the response.
 */
public abstract class TraceIdAwearRequestImpl<T> extends RequestBase<T> implements TraceIdAwearRequest {

    public String traceId;

    @Override
    public final T convert(JsonElement jsonElement) throws IOException {
        // The base conversion runs first; if it throws, traceId keeps its previous value.
        T ret = super.convert(jsonElement);
        String tid = null;
        try {
            JsonObject rootObj = jsonElement.getAsJsonObject();
            if (rootObj != null && rootObj.has("serverInfo")) {
                JsonElement tmpEl = rootObj.get("serverInfo");
                if (tmpEl.isJsonObject()) {
                    JsonObject tmpObj = tmpEl.getAsJsonObject();
                    if (tmpObj != null && tmpObj.has("traceId")) {
                        JsonElement el = tmpObj.get("traceId");
                        // Only primitive values are read; an object, array or JSON null leaves tid
                        // null.
                        if (el != null && el.isJsonPrimitive()) {
                            tid = el.getAsString();
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
            // parse的json也可能不是JsonObject，报错。
        }
        // Set on every successful conversion, so a response without the field clears an id left by
        // an earlier one.
        traceId = tid;
        return ret;
    }

    @Override
    public final String getTraceId() {
        return traceId;
    }
}
