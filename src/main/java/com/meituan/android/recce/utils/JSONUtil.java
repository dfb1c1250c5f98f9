/*
 * Builds a JSONObject by chained put calls and renders it as a string. putOpt leaves the object
 * unchanged when key or value is null, and any exception is swallowed so the chain continues.
 */
package com.meituan.android.recce.utils;

import org.json.JSONObject;

/**
 * JSONUtil
 *
 */
public final class JSONUtil {

    public static class Builder {
        public JSONObject json;

        public Builder() {
            json = new JSONObject();
        }

        public final Builder put(String key, Object value) {
            try {
                json.putOpt(key, value);
            } catch (Exception ignore) {
            }
            return Builder.this;
        }

        public final String buildString() {
            return json.toString();
        }
    }
}
