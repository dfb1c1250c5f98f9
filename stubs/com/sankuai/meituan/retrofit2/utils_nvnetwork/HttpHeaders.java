// Stand-in for the retrofit2 fork's Shark-side header lookup.
package com.sankuai.meituan.retrofit2.utils_nvnetwork;

import com.sankuai.meituan.retrofit2.Header;

import java.util.List;
import java.util.Map;

public final class HttpHeaders {
    private HttpHeaders() {
    }

    /** The first value under the name (case-insensitive), or null. */
    public static String getHeader(List<Header> headers, String name) {
        if (headers != null) {
            for (Header h : headers) {
                if (h != null && h.a != null && h.a.equalsIgnoreCase(name)) {
                    return h.b;
                }
            }
        }
        return null;
    }

    /** The value under the name (case-insensitive), or null. */
    public static String getHeader(Map<String, String> headers, String name) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
        }
        return null;
    }
}
