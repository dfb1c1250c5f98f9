// Stands in for the IM SDK's file request helper: the URL white list and a query string builder.
package com.sankuai.xm.file.proxy;

import android.net.Uri;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RequestHelper {
    public static volatile boolean whiteListEnabled;
    private static volatile Set<String> whiteListUrls = Collections.emptySet();

    public static void setWhiteListUrls(Set<String> urls) {
        whiteListUrls = urls == null ? Collections.<String>emptySet() : new HashSet<>(urls);
    }

    public static ParamBuilder newParamBuilder() {
        return new ParamBuilder();
    }

    /** The URL with each added parameter appended to its query, encoded. */
    public static class ParamBuilder {
        private Uri.Builder builder = new Uri.Builder();

        public ParamBuilder setUrl(String url) {
            Uri.Builder next = Uri.parse(url == null ? "" : url).buildUpon();
            Uri added = builder.build();
            for (String name : added.getQueryParameterNames()) {
                next.appendQueryParameter(name, added.getQueryParameter(name));
            }
            builder = next;
            return this;
        }

        public ParamBuilder add(String name, Object value) {
            builder.appendQueryParameter(name, String.valueOf(value));
            return this;
        }

        public String build() {
            return builder.build().toString();
        }
    }
}
