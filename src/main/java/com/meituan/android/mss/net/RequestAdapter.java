/*
 * Presents a retrofit Request or a RequestMessage through one set of getters for signing. Each
 * constructor sets one field, and every getter reads message when it is non-null and falls back to
 * request otherwise.
 */
package com.meituan.android.mss.net;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.statictunnel.common.RequestMessage;

import java.util.ArrayList;
import java.util.List;

/** Mss Request Adapter. */
public class RequestAdapter {
    public Request request;
    public RequestMessage message;

    public RequestAdapter(Request request) {
        this.request = request;
    }

    public RequestAdapter(RequestMessage message) {
        this.message = message;
    }

    public final String getContentType() {
        // Either source gives "" rather than null when there is no body or no content type.
        return message != null ? (message.contentType == null ? "" : message.contentType) : request.body() == null ? "" : request.body().contentType() == null ? "" : request.body().contentType();
    }

    public final String getContentMd5() {
        if (message != null) {
            for (String key: message.headers.keySet()) {
                // Matching is exact and case-sensitive, so a key spelled content-md5 gives "".
                if ("Content-MD5".equals(key)) {
                    return message.headers.get(key);
                }
            }
            return "";
        }
        // The request branch returns request.header as it is, without the "" default.
        return request.header("Content-MD5");
    }

    /**
     * Builds a new list on each call, with one Header per message key in the map's key order.
     */
    public final List<Header> getHeaders() {
        List<Header> headers = new ArrayList<Header>();
        if (message != null) {
            for (String key : message.headers.keySet()) {
                Header header = new Header(key, message.headers.get(key));
                headers.add(header);
            }
        } else {
            for (com.sankuai.meituan.retrofit2.Header header : request.headers()) {
                // Copies each header's a and b into name and value.
                Header mssHeader = new Header(header.a, header.b);
                headers.add(mssHeader);
            }
        }
        return headers;
    }

    public final String getMethod() {
        return message != null ? message.method : request.method();
    }

    public final String getUrl() {
        return message != null ? message.url : request.url();
    }
}
