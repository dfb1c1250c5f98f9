// Stands in for the network kernel's MSI request helpers: query building, body encoding and the retrofit base URL
// (requests carry full URLs; the base only satisfies the builder).
package com.sankuai.meituan.kernel.net.msi;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.meituan.msi.bean.MsiContext;
import com.meituan.network.request.RequestParam;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtil {
    public static final HttpUrl baseUrl = HttpUrl.parse("https://localhost/");

    /** Adds the parameters to the URL's query, in map order. */
    public static String appendQuery(String url, Map<String, ?> params) {
        if (params == null || params.isEmpty()) return url;
        Uri.Builder b = Uri.parse(url).buildUpon();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        return b.build().toString();
    }

    /** No common parameters are added here. */
    public static String processUrl(String url, RequestParam.RequestMtparam mt, MsiContext context) {
        return url;
    }

    /** No common headers are added here. */
    public static void processHeaders(Map<String, String> headers, RequestParam.RequestMtparam mt, MsiContext context) {
    }

    /** A JSON string is sent as its text; any other JSON as compact JSON; null as null. */
    public static String toBodyString(JsonElement data) {
        if (data == null || data.isJsonNull()) return null;
        if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) return data.getAsString();
        return data.toString();
    }

    /** No body for GET and HEAD; otherwise the text as UTF-8 with the given (or JSON) media type. */
    public static RequestBody createRequestBody(String method, JsonElement data, String body, final String mediaType,
                                                Object extra, boolean jsonDefault) {
        if (method == null || "GET".equalsIgnoreCase(method) || "HEAD".equalsIgnoreCase(method)) return null;
        final byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        final String type = mediaType != null ? mediaType : (jsonDefault ? "application/json; charset=utf-8" : null);
        return new RequestBody() {
            @Override
            public String contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(bytes);
            }
        };
    }
}
