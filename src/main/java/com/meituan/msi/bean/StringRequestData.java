/*
 * A named string body with a timestamp and extra values, built through Builder.
 */
package com.meituan.msi.bean;

import java.util.Map;

public class StringRequestData {

    public String name;

    public String body;

    public long timestamp;

    public Map<String, Object> extras;

    public static final class Builder {

        public String body;

        public long timestamp;

        /**
         * Only body and timestamp come from the builder. Name and extras are always null on the
         * built object.
         */
        public final StringRequestData build() {
            StringRequestData requestData = new StringRequestData();
            requestData.timestamp = timestamp;
            requestData.body = body;
            requestData.name = null;
            requestData.extras = null;
            return requestData;
        }
    }
}
