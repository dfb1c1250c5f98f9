/*
 * Adds download progress reporting to a call: it runs the rest of the chain, then copies the
 * response with its body wrapped in a DownloadProgressResponseBody. Progress is counted only as
 * the wrapped body is read.
 */
package com.sankuai.meituan.kernel.net.msi.progress;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class DownloadProgressInterceptor implements Interceptor {
    public final DownloadProgressListener listener;

    public DownloadProgressInterceptor(final DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final RawResponse intercept(final Chain chain) throws IOException {
        RawResponse originalResponse = chain.proceed(chain.request());
        RawResponse.Builder builder = new RawResponse.Builder(originalResponse);
        // The new body keeps the original body as its source and reports to this interceptor's
        // listener.
        builder.body = new DownloadProgressResponseBody(originalResponse.body(), listener);
        return builder.build();
    }
}
