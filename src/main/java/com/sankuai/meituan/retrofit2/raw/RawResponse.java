/*
 * Read-only view of an HTTP response: URL, status code, reason, body and header list. Its Builder
 * either starts empty or copies an existing response, and build() returns an implementation that
 * reads the builder's fields.
 */
package com.sankuai.meituan.retrofit2.raw;

import androidx.annotation.Nullable;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Headers;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.List;

public interface RawResponse {

    public final class Builder {
        public Headers.Builder headersBuilder;
        public String url;
        /**
         * -1 marks an unset code, and build() rejects any negative value. A Builder made with the
         * no-arg constructor must have its code assigned before building.
         */
        public int code = -1;
        public String reason;
        public ResponseBody body;

        public Builder(RawResponse cache) {
            url = cache.url();
            code = cache.code();
            reason = cache.reason();
            body = cache.body();
            // Both branches create a fresh Headers.Builder, and only a non-null header list is
            // copied in. A source response without headers therefore yields an empty builder.
            if (cache.headers() == null) {
                headersBuilder = new Headers.Builder();
            } else {
                headersBuilder = new Headers.Builder();
                headersBuilder.addAll(cache.headers());
            }
        }

        public Builder() {
            headersBuilder = new Headers.Builder();
        }

        public final RawResponse build() {
            if (code < 0) {
                throw new IllegalStateException("code < 0: " + code);
            }
            // The returned object reads this Builder's fields on every call instead of copying
            // them. Changing the Builder after build() changes what the built response reports,
            // and headers() builds a new list on each call.
            return new RawResponse() {

                @Override
                public String url() {
                    return url;
                }

                @Override
                public int code() {
                    return code;
                }

                @Override
                public String reason() {
                    return reason;
                }

                @Override
                public ResponseBody body() {
                    return body;
                }

                @Override
                public List<Header> headers() {
                    return headersBuilder.build().headerList;
                }
            };
        }
    }

    String url();

    int code();

    String reason();

    ResponseBody body();

    @Nullable
    List<Header> headers();
}
