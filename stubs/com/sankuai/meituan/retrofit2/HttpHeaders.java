// Stand-in for the retrofit2 fork's header helpers used by BridgeInterceptor.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.List;

final class HttpHeaders {
    private HttpHeaders() {
    }

    /** The first value under the name, or null. */
    static String header(String name, List<Header> headers) {
        if (headers != null) {
            for (Header h : headers) {
                if (h.a != null && h.a.equalsIgnoreCase(name)) {
                    return h.b;
                }
            }
        }
        return null;
    }

    /** HEAD replies and 1xx, 204 and 304 replies carry no body, unless a length or chunking says otherwise. */
    static boolean hasBody(String method, RawResponse response) {
        if ("HEAD".equalsIgnoreCase(method)) {
            return false;
        }
        int code = response.code();
        if ((code < 100 || code >= 200) && code != 204 && code != 304) {
            return true;
        }
        String length = header("Content-Length", response.headers());
        if (length != null) {
            try {
                if (Long.parseLong(length.trim()) != -1) {
                    return true;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return "chunked".equalsIgnoreCase(header("Transfer-Encoding", response.headers()));
    }
}
