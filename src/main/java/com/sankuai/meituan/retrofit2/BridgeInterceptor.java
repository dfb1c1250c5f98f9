/*
 * Adds a compression request to outgoing requests and decodes the matching responses, so callers
 * see plain bodies. intercept first asks checkSupportBrCompress whether brotli may be offered. If
 * the caller set neither Accept-Encoding nor Range, it adds gzip or gzip,br itself and remembers
 * that it did. After chain.proceed, a br response is read whole and decoded through the brotli
 * service from getBrotliRecaEntity, while a gzip response is wrapped in GzipResponseBody. Each
 * brotli decode failure bumps a shared global counter, and once that counter reaches the
 * configured maximum, later requests stop offering brotli.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.kernel.net.IBrotliService;
import com.sankuai.meituan.retrofit2.ext.RetrofitGlobalConfig;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;

final class BridgeInterceptor implements Interceptor {

    public BridgeInterceptor() {
    }

    @Override
    public final RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        // Decided from the original request before any header is changed, because the
        // retrofit-enable-br header it reads may be removed just below.
        boolean supportBr = checkSupportBrCompress(original);
        boolean transparentGzip = false;
        Request request;
        // Only when the caller chose neither header does this interceptor own the encoding;
        // otherwise the request is sent as is, transparentGzip stays false and the response is
        // returned undecoded.
        if ((original.header("Accept-Encoding") == null) && (original.header("Range") == null)) {
            transparentGzip = true;
            // We requested gzip, so we added it.
            Request.Builder builder = original.newBuilder();
            if (supportBr) {
                // The retrofit-enable-br marker only switches brotli on locally, so it is stripped
                // before the request goes out.
                if (original.header("retrofit-enable-br") != null) {
                    builder.removeHeader("retrofit-enable-br");
                }
                builder.header("Accept-Encoding", "gzip,br");
            } else {
                builder.header("Accept-Encoding", "gzip");
            }

            request = builder.build();
        } else {
            request = original;
        }
        RawResponse networkResponse = chain.proceed(request);
        // Brotli is decoded only if it was offered and this interceptor set Accept-Encoding;
        // hasBody skips responses that carry no body for this method and status.
        if (supportBr && transparentGzip && "br".equalsIgnoreCase(HttpHeaders.header("Content-Encoding", networkResponse.headers()))
                && HttpHeaders.hasBody(request.method(), networkResponse)) {

            String url = networkResponse.url();
            String reason = networkResponse.reason();
            int code = networkResponse.code();
            // Content-Encoding and Content-Length are dropped because the decoded body no longer
            // matches either of them.
            Headers.Builder headersBuilder = Headers.of(networkResponse.headers()).newBuilder();
            headersBuilder.removeAll("Content-Encoding");
            headersBuilder.removeAll("Content-Length");
            Headers strippedHeaders = new Headers(headersBuilder);

            ResponseBody outBody = networkResponse.body();
            ResponseBody.Builder builder = new ResponseBody.Builder(outBody);
            builder.contentType = outBody.contentType();
            // -1 marks the decoded length as unknown.
            builder.contentLength = -1L;
            // Unlike gzip, the whole br body is read and decoded here, before the response is
            // returned, so decode errors surface from intercept itself.
            builder.source = createBrDecompressInputStream(outBody.source());
            ResponseBody$Builder$1 body = new ResponseBody$Builder$1(builder);

            RawResponse.Builder responseBuilder = new RawResponse.Builder();
            responseBuilder.url = url;
            responseBuilder.code = code;
            responseBuilder.reason = reason;
            responseBuilder.headersBuilder = Headers.of(strippedHeaders.headerList).newBuilder();
            responseBuilder.body = body;
            return responseBuilder.build();
        }

        // Reached only when the br branch did not return; the gzip body is not read here but
        // decoded lazily once its source() is opened.
        if (transparentGzip && "gzip".equalsIgnoreCase(HttpHeaders.header("Content-Encoding", networkResponse.headers()))
                && HttpHeaders.hasBody(request.method(), networkResponse)) {
            String url = networkResponse.url();
            String reason = networkResponse.reason();
            int code = networkResponse.code();
            Headers.Builder headersBuilder = Headers.of(networkResponse.headers()).newBuilder();
            headersBuilder.removeAll("Content-Encoding");
            headersBuilder.removeAll("Content-Length");
            Headers strippedHeaders = new Headers(headersBuilder);

            ResponseBody body = networkResponse.body();
            body = new GzipResponseBody(body);
            // Keeps the network url, code and reason, but pairs them with the stripped headers and
            // the gunzipping body.
            return new DecodedRawResponse(url, code, reason, strippedHeaders, body);
        } else {
            // Anything else, such as a br response when brotli was not offered or a response to a
            // caller-set encoding, passes through exactly as received.
            return networkResponse;
        }
    }

    // 读出整个 br 压缩的响应体并解压；读取失败时抛出异常
    private ByteArrayInputStream createBrDecompressInputStream(InputStream inputStream) throws IOException {
        // try-with-resources closes the okio source, and with it the network stream, whether
        // decoding succeeds or throws.
        try (BufferedSource source = Okio.buffer(Okio.source(inputStream))) {
            Buffer buffer = new Buffer();
            source.readAll(buffer);
            byte[] data = buffer.readByteArray();
            IBrotliService service = getBrotliRecaEntity();
            if (service != null) {
                data = service.decodeData(data);
            }
            buffer.close();
            return new ByteArrayInputStream(data);
        } catch (IBrotliService.BrotliException e) {
            // Each failure raises the global counter that checkSupportBrCompress compares with
            // maxBrExceptionCount; the exception is still rethrown to the caller.
            int exceptionCount = RetrofitGlobalConfig.brExceptionCount.incrementAndGet();
            LogUtils.log("createBrDecompressInputStream exception code: " + e.errorCode
                    + ", msg: " + e.getMessage() + ", exceptionCount:" + exceptionCount);
            throw e;
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * True only when color tags are enabled, the failure count is below its maximum and a brotli
     * service reports support; then either retrofit-enable-br equals "1" or the URL's host plus
     * path starts with a configured tag, a "*" tag matching every URL.
     */
    private boolean checkSupportBrCompress(Request original) {
        boolean retSupport = false;
        if (RetrofitGlobalConfig.colorTagEnabled
                && RetrofitGlobalConfig.brExceptionCount.get() < RetrofitGlobalConfig.maxBrExceptionCount) {
            IBrotliService service = getBrotliRecaEntity();
            boolean isSupport = null != service && service.isSupportBrotli();
            if (isSupport) {
                try {
                    String urlSupport = original.header("retrofit-enable-br");
                    if ("1".equals(urlSupport)) {
                        //测试注入的Br
                        LogUtils.log("request enable br, url:" + original.url());
                        retSupport = true;
                    } else {
                        URL url = new URL(original.url());
                        // Example: host a.b with path /v1/list gives a.b/v1/list, which the tag
                        // a.b/v1 matches by prefix; the query string never takes part.
                        String urlPre = url.getHost() + url.getPath();
                        Set<String> colorTags = RetrofitGlobalConfig.colorTags;
                        if (null != urlPre && null != colorTags) {
                            if (colorTags.contains("*")) {
                                retSupport = true;
                            } else {
                                for (String colorTag : colorTags) {
                                    //数据格式：域名/路径地址
                                    if (null != colorTag && urlPre.startsWith(colorTag)) {
                                        retSupport = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A malformed URL or any other error here is swallowed and leaves brotli off
                    // for this request only.
                    System.out.println("supportBrCompress exception: " + e);
                }
            }
        }

        return retSupport;
    }

    /**
     * Looks up implementations registered under the cronet_brotli_service key and uses the first
     * one, or null when none are found.
     */
    private IBrotliService getBrotliRecaEntity() {
        IBrotliService ret = null;
        List<IBrotliService> brotliRecaEntityList = ServiceLoader.getServiceInstances(IBrotliService.class,
                "cronet_brotli_service", null);
        if (brotliRecaEntityList != null && brotliRecaEntityList.size() > 0) {
            ret = brotliRecaEntityList.get(0);
        }
        return ret;
    }

    /**
     * Wraps a gzip-encoded body; contentLength is -1 because the decompressed size is not known in
     * advance.
     */
    static class GzipResponseBody extends ResponseBody {

        public final ResponseBody body;

        public GzipResponseBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public final String contentType() {
            return body.contentType();
        }

        @Override
        public final long contentLength() {
            return -1;
        }

        @Override
        public final InputStream source() {
            // The GZIPInputStream constructor reads the gzip header, so a bad or missing header throws
            // here and yields a stream that rethrows it on read instead.
            try {
                return new GZIPInputStream(body.source());
            } catch (final IOException e) {
                return new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw e;
                    }
                };
            }
        }

        @Override
        public final void close() {
            // Closing goes to the wrapped compressed body, which owns the network stream.
            body.close();
        }
    }

    /**
     * Fixed RawResponse holding the values rebuilt after gzip decoding; headers() exposes the list
     * inside the stripped Headers.
     */
    static class DecodedRawResponse implements RawResponse {
      public final String url;
      public final int code;
      public final String reason;
      public final Headers headers;
      public final ResponseBody body;
      public DecodedRawResponse(String url, int code, String reason, Headers headers, ResponseBody body){
        this.url = url;
        this.code = code;
        this.reason = reason;
        this.headers = headers;
        this.body = body;
      }
      @Override
      public final List<Header> headers() {
        return headers.headerList;
      }

      @Override
      public final ResponseBody body() {
        return body;
      }

      @Override
      public final int code() {
        return code;
      }

      @Override
      public final String reason() {
        return reason;
      }

      @Override
      public final String url() {
        return url;
      }
    }
}
