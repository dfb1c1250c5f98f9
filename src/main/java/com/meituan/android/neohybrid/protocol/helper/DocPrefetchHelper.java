/*
 * Contract for prefetching a page document. start receives a Start that describes the request, and
 * fetch receives a Fetch that gets the outcome. Fetch.fetched turns a JSON reply into exactly one
 * call, either to success or to failed.
 */
package com.meituan.android.neohybrid.protocol.helper;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.utils.JsonUtils;

import java.util.List;
import java.util.Map;

public interface DocPrefetchHelper {

    void start(Start start);

    void fetch(Fetch fetch);

    /**
     * Supplies the target URL and headers, whether prefetch is on, and the prefetch URL, method,
     * timeout and cookie rules.
     */
    interface Start {
        Context context();

        String url();

        Map<String, String> headers();

        boolean enableDocPrefetch();

        String docPrefetchUrl();

        String docPrefetchRequestMethod();

        long docPrefetchTimeoutInterval();

        boolean enableDocPrefetchAcceptAllCookies();

        List<String> docPrefetchCookies();
    }

    interface Fetch {
        void success(String url, String mimeType, String charset, String eTag, String body, int statusCode);

        void failed(int errCode, String errMsg);

        default void fetched(JsonObject value) {
            // A missing code counts as 500, so a reply without one is treated as a failure.
            int code = JsonUtils.getInt(value, "code", 500);
            // Falls back to an empty object so the reads below still have a target. Each missing
            // field then becomes an empty string.
            JsonObject data = JsonUtils.getDataObject(value, new JsonObject());
            if (code == 200) {
                // Only a code of exactly 200 succeeds. status_code defaults to that same 200 when
                // it is absent.
                success(JsonUtils.getString(data, "url", ""), JsonUtils.getString(data, "mime_type", ""), JsonUtils.getString(data, "charset", ""),
                        JsonUtils.getString(data, "etag", ""), JsonUtils.getString(data, "body", ""), JsonUtils.getInt(data, "status_code", code));
            } else {
                // message is read from the top level, not from data. For example, {"code":404}
                // leads to failed(404, "").
                failed(code, JsonUtils.getString(value, "message", ""));
            }
        }
    }
}
