/*
 * Holds an HTTP response as a code, url, message, string headers and optional body. It is built
 * either from another IResponse or from the client's RawResponse. MapFoundationChain uses the
 * RawResponse form after each upstream call, and ResponseBuilder uses the IResponse form to copy a
 * response before replacing its body.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Retrofit 通过SPI适配外部调用
 *
 */
public class MapFoundationResponse implements IResponse {

        public int code;
        public String url;
        public String message;
        public Map<String, String> headers;
        public IResponseBody body;

        // 从通用 Response 转化过来
        public MapFoundationResponse(IResponse iResponse) {
            // The fields are assigned by reference, so the header map and body object are shared
            // with the source response.
            code = iResponse.code();
            url = iResponse.url();
            message = iResponse.message();
            headers = iResponse.getHeaders();
            body = iResponse.body();
        }

        public MapFoundationResponse(RawResponse rawResponse) {
            url = rawResponse.url();
            code = rawResponse.code();
            // The status message is taken from the raw response's reason.
            message = rawResponse.reason();

            headers = new HashMap<String, String>();
            if (rawResponse.headers() != null) {
                for (Header header : rawResponse.headers()) {
                    // Each Header's a is the key and its b the value; a repeated key keeps its
                    // last value.
                    headers.put(header.a, header.b);
                }
            }
            if (rawResponse.body() != null) {
                // The body stays null when the raw response has none; otherwise every method asks
                // rawResponse.body() afresh.
                body = new IResponseBody() {
                    @Override
                    public final String contentType() {
                        return rawResponse.body().contentType();
                    }

                    @Override
                    public final long contentLength() {
                        return rawResponse.body().contentLength();
                    }

                    @Override
                    public final InputStream source() {
                        return rawResponse.body().source();
                    }

                    @Override
                    public final String string() {
                        try {
                            return rawResponse.body().string();
                        } catch (java.io.IOException e) {
                            // string() cannot throw a checked exception here, so an IOException is
                            // rethrown as an UncheckedIOException with the original as its cause.
                            throw new java.io.UncheckedIOException(e);
                        }
                    }

                    @Override
                    public final void close() {
                        rawResponse.body().close();
                    }
                };
            }
        }

        @Override
        public final int code() {
            return code;
        }

        @Override
        public final String url() {
            return url;
        }

        @Override
        public final String message() {
            return message;
        }

        @Override
        public final Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        public final IResponseBody body() {
            return body;
        }
    }
