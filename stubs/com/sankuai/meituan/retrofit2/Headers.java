// Stand-in for the retrofit2 fork's header list: an ordered list of name/value pairs, names matched case-insensitively.
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Headers {
    public final List<Header> headerList;

    public Headers(Builder builder) {
        this.headerList = Collections.unmodifiableList(new ArrayList<>(builder.headers));
    }

    public static Headers of(List<Header> headers) {
        Builder builder = new Builder();
        if (headers != null) {
            builder.addAll(headers);
        }
        return builder.build();
    }

    public static Headers of(Map<String, String> headers) {
        Builder builder = new Builder();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.add(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    /** The last value set under the name, or null. */
    public String get(String name) {
        for (int i = headerList.size() - 1; i >= 0; i--) {
            Header h = headerList.get(i);
            if (h.a != null && h.a.equalsIgnoreCase(name)) {
                return h.b;
            }
        }
        return null;
    }

    public List<String> values(String name) {
        List<String> values = new ArrayList<>();
        for (Header h : headerList) {
            if (h.a != null && h.a.equalsIgnoreCase(name)) {
                values.add(h.b);
            }
        }
        return values;
    }

    public List<Header> get() {
        return headerList;
    }

    public int size() {
        return headerList.size();
    }

    public Builder newBuilder() {
        return new Builder().addAll(headerList);
    }

    public static final class Builder {
        public final List<Header> headers = new ArrayList<>();

        public Builder add(String name, String value) {
            headers.add(new Header(name, value));
            return this;
        }

        public Builder addAll(List<Header> list) {
            if (list != null) {
                headers.addAll(list);
            }
            return this;
        }

        public Builder removeAll(String name) {
            for (int i = headers.size() - 1; i >= 0; i--) {
                String n = headers.get(i).a;
                if (n != null && n.equalsIgnoreCase(name)) {
                    headers.remove(i);
                }
            }
            return this;
        }

        public Builder set(String name, String value) {
            removeAll(name);
            return add(name, value);
        }

        public Headers build() {
            return new Headers(this);
        }
    }
}
