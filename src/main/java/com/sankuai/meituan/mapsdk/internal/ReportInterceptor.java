/*
 * Measures the traffic of each search request and checks the business status inside its JSON
 * reply. It first runs the request through the chain, then counts upload bytes (headers, URL,
 * request body) and download bytes (headers, response body), and builds tag and field maps from
 * them. If the reply says "Content-Encoding: gzip", the body is wrapped so reads pass through a
 * GZIPInputStream. The body is then read into memory once, decoded with the Content-Type charset
 * and parsed as JSON. A "status" other than 200 raises BusinessException; otherwise the response
 * goes back with an in-memory copy of the text, because the original stream is closed by then.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.net.Uri;
import android.util.ArrayMap;

import com.sankuai.meituan.mapfoundation.starship.IRequest;
import com.sankuai.meituan.mapfoundation.starship.IResponse;
import com.sankuai.meituan.mapfoundation.starship.Interceptor;
import com.sankuai.meituan.mapfoundation.starship.ResponseBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

class ReportInterceptor implements Interceptor {
    public ReportInterceptor() {
    }

    public static ReportInterceptor instance = null;

    public final int measureHeaders(Map<String, String> headers) {
        if (headers == null || headers.size() == 0) {
            return 0;
        }

        StringBuilder headerBuilder = new StringBuilder();
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            headerBuilder.append(key);
            headerBuilder.append(value);
        }
        return headerBuilder.toString().getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * Builds the tags (status, api, key) and a float field holding the business status code passed
     * in, not the HTTP code.
     */
    public final void reportStatus(String api, String key, int status) {
        ArrayMap<String, String> tags = new ArrayMap();
        tags.put("status", String.valueOf(status));
        tags.put("api", api);
        tags.put("key", key);

        ArrayMap<String, Float> fields = new ArrayMap<>();
        fields.put("MMapAndroidBizStatusCode", (float)status);

    }

    @Override
    public final IResponse intercept(Chain chain) throws IOException {
        IRequest request = chain.request();
        IResponse response = null;
        String api = null;
        String key = null;
        long uploadFlow = 0;
        long downloadFlow = 0;

        // The request is sent before anything is measured, so the response headers and body exist
        // below; an IOException from proceed leaves this method with nothing counted.
        response = chain.proceed(request);
        Uri uri = Uri.parse(request.url());

        // Takes the API name from the URL path with "/v1/" cut out, e.g. "/v1/search/text" becomes
        // "search/text"; the key comes from the "key" query parameter.
        api = uri.getPath();
        api = api.replace("/v1/", "");
        key = uri.getQueryParameter("key");


        //計算上傳流量
        //1.1 header
        uploadFlow += this.measureHeaders(request.getHeaders());
        //1.2 url
        uploadFlow += request.url().getBytes(StandardCharsets.UTF_8).length;
        //1.3 body
        IRequest.IRequestBody requestBody = request.body();
        // A missing body and a length of -1 (unknown) both add 0, so chunked or unsized bodies are
        // left out of the upload count.
        long bodyLength = (requestBody != null ? requestBody.contentLength() : -1);
        uploadFlow += (bodyLength != -1 ? bodyLength : 0);

        //計算下載流量
        //2.1 header
        downloadFlow += this.measureHeaders(response.getHeaders());
        //2.2 body
        bodyLength = (response.body() != null ? response.body().contentLength() : -1);
        // The download count uses the declared length from before any gzip unwrapping, so a
        // compressed body counts at its wire size.
        downloadFlow += (bodyLength != -1 ? bodyLength : 0);

        // These tags carry the HTTP status code, while reportStatus later receives the business
        // code parsed from the body.
        ArrayMap<String, String> tags = new ArrayMap<>();
        tags.put("status", String.valueOf(response.code()));
        tags.put("api", api);

        ArrayMap<String, Float> fields = new ArrayMap<>();
        fields.put("MMapAndroidUploadFlow", (float)uploadFlow);
        fields.put("MMapAndroidDownloadFlow", (float)downloadFlow);

        String api1 = api;
        String key1 = key;

        ArrayMap<String, Object> trades = new ArrayMap<>();
        trades.put("search_sdk_api", api1);
        trades.put("search_sdk_key", key1);

        // Starting business code; the JSONException branch reports this same 1810.
        int bizStatusCode = 1810;
        //parsing bizStatus
        String bizStatusMsg = "";
        String gzipKey = "Content-Encoding";
        String gzipValue = "gzip";
        Map<String, String> header = response.getHeaders();
        // Only the exact header name "Content-Encoding" with the exact value "gzip" turns on
        // decompression, because the map lookup and equals() are case-sensitive.
        final boolean isGzipResponse = gzipValue.equals(header.get(gzipKey));

        if (isGzipResponse) {
            // Removes the gzip marker from the header map returned by getHeaders(), because the
            // body is decompressed here.
            header.remove(gzipKey);
            IResponse.IResponseBody originBody = response.body();
            // Only source() changes; contentType, contentLength, string() and close() pass
            // straight through to the original body.
            IResponse.IResponseBody outerBody = new IResponse.IResponseBody() {

                private IResponse.IResponseBody delegate = originBody;

                @Override
                public void close() {
                    delegate.close();
                }

                @Override
                public String contentType() {
                    return delegate.contentType();
                }

                @Override
                public long contentLength() {
                    return delegate.contentLength();
                }

                @Override
                public InputStream source() {
                    // If the GZIP header can't be read, the stack trace is printed and the raw
                    // source stream is returned.
                    try {
                        return new GZIPInputStream(delegate.source());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return delegate.source();
                    }
                }

                @Override
                public String string() {
                    return delegate.string();
                }
            };

            final IResponse originResponse = response;
            // The local response now points to this wrapper, so every later body() call returns
            // the decompressing body while code, message, headers and url still come from the
            // original.
            response = new IResponse() {
                IResponse outer = originResponse;

                @Override
                public int code() {
                    return outer.code();
                }

                @Override
                public String message() {
                    return outer.message();
                }

                @Override
                public IResponseBody body() {
                    return outerBody;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return outer.getHeaders();
                }

                @Override
                public String url() {
                    return outer.url();
                }
            };
        }

        /**
         * 將 response.body 的內容 , 解析為 json 字串
         */
        // UTF-8 unless Content-Type carries a charset, e.g. "application/json; charset=GBK".
        Charset charset = StandardCharsets.UTF_8;
        // Declared outside the try so the JSONException branch can rebuild the body from text that
        // was already read.
        String jsonString = null;
        try {
            String contentType = response.body().contentType();
            if (contentType != null) {
                MediaType mediaType = MediaType.parse(contentType);
                if (mediaType != null && mediaType.charset() != null) {
                    charset = mediaType.charset();
                }
            }
            InputStream bodyStream = response.body().source();
            try {
                // Reads the whole body stream into memory and decodes it with the chosen charset.
                jsonString = new Buffer().readFrom(bodyStream).clone().readString(charset);
            } finally {
                // Both streams are closed even if the read fails, so the original body can't be
                // read again after this point.
                bodyStream.close();
                response.body().close();
            }
            JSONObject json = new JSONObject(jsonString);
            // A reply with no "status" gives -1, which then fails the 200 check below.
            bizStatusCode = json.optInt("status", -1);

            if (bizStatusCode == 200) {
                bizStatusMsg = json.optString("msg", "");
            } else {
                bizStatusMsg = json.optString("msg", "");
            }

            this.reportStatus(api, key, bizStatusCode);

            //如果後端回應 : 業務失敗的話 , 使用我們發明的 BusinessException...
            if (bizStatusCode != 200) {
                // Thrown after the body has already been read and closed, so callers get only the
                // code and the "msg" text, not the response.
                throw new BusinessException(bizStatusCode, bizStatusMsg);
            }

            //如果後端回應 : 業務成功的話 , 將我們已經打滅過的 response 物件 , 作成 responseBuilder...
            ResponseBuilder responseBuilder = new ResponseBuilder(response);
            // Re-encoded in the same charset it was decoded with.
            responseBuilder.body(newStringBody(jsonString, charset, response.body().contentType()));

            return responseBuilder.response;
        } catch (JSONException e) {
            // Invalid JSON is reported with 1810, and the text that was read is still returned to
            // the caller as a fresh body.
            this.reportStatus(api, key, 1810);
            e.printStackTrace();
            if (jsonString != null) {
                ResponseBuilder responseBuilder = new ResponseBuilder(response);
                responseBuilder.body(newStringBody(jsonString, charset, response.body().contentType()));
                return responseBuilder.response;
            }
        }


        // Reached only when the body was not valid JSON. The response is returned with a body
        // rebuilt from the text already read.
        return response;
    }

    /**
     * Encodes content once into an okio Buffer; source() and string() both read from that one
     * buffer and consume it, so a second read gets only what is left. contentLength is -1, so the
     * size counts as unknown.
     */
    private static IResponse.IResponseBody newStringBody(final String content, final Charset charset,
            final String contentType) {
        return new IResponse.IResponseBody() {
            Buffer buffer = new Buffer().writeString(content, charset);

            @Override
            public void close() {
                this.buffer.close();
            }

            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return -1;
            }

            @Override
            public InputStream source() {
                return this.buffer.inputStream();
            }

            @Override
            public String string() {
                return this.buffer.readString(charset);
            }
        };
    }

    /**
     * A fixed label for this interceptor.
     */
    @Override
    public final String toString() {
        return "MapSearch-ReportInterceptor";
    }
}
