/*
 * Holds one network log record split into environment, tags and details. The record is assembled
 * through a Builder, and toString serializes it into a single JSON object with those three keys.
 */
package com.meituan.metrics.traffic.report;

import androidx.annotation.Keep;

import com.meituan.android.common.metricx.utils.XLog;

import java.util.Map;

import org.json.JSONObject;

public class NetLogContent {

    public JSONObject env;
    public Map<String, Object> tags;
    public JSONObject details;

    public NetLogContent(Builder builder) {
        this.env = builder.env;
        this.tags = builder.tags;
        this.details = builder.details;
    }

    @Keep
    public static class Builder {
        /**
         * Unset fields stay null, and build copies the references into NetLogContent as they are.
         */
        private JSONObject env;
        private Map<String, Object> tags;
        private JSONObject details;

        /**
         * This overload ignores its argument and leaves env unchanged. Only the JSONObject
         * overload sets it.
         */
        @Deprecated
        public Builder env(Map<String, Object> env) {
            return this;
        }

        public Builder env(JSONObject env) {
            this.env = env;
            return this;
        }

        public Builder tags(Map<String, Object> tags) {
            this.tags = tags;
            return this;
        }

        public Builder details(JSONObject details) {
            this.details = details;
            return this;
        }

        public NetLogContent build() {
            return new NetLogContent(this);
        }
    }

    @Override
    public final String toString() {
        JSONObject result = new JSONObject();

        // A failure while adding fields is logged, and the partly filled object is still
        // serialized. For example, a step that throws drops the entries after it.
        try {
            result.put("env", env);
            JSONObject tagsJson = new JSONObject(tags);
            result.put("tags", tagsJson);
            result.put("details", details);
        } catch (Throwable t) {
            XLog.logException("Metricx", "netLogContent toString failed: " + t.getMessage(), t);
        }
        return result.toString();
    }
}
