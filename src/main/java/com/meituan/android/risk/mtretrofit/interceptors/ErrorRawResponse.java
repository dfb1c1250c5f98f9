/*
 * Adapts a retrofit2 Response to the RawResponse interface by forwarding its status code, its
 * message as the reason, its URL and its headers, while body() always returns null.
 * RiskResponseInterceptor.replaceErrorBody pairs this adapter with a separately rebuilt error
 * body.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import androidx.annotation.Nullable;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.List;

class ErrorRawResponse implements RawResponse {
    private final Response response;

    public ErrorRawResponse(Response response) {
        this.response = response;
    }

    @Override
    public final int code() {
        return response.code();
    }

    @Override
    public final String reason() {
        return response.message();
    }

    @Override
    public final String url() {
        return response.url();
    }

    @Override
    @Nullable
    public final List<Header> headers() {
        return response.headers();
    }

    @Override
    public final ResponseBody body() {
        // The error body is passed separately, as the first argument to Response.error.
        return null;
    }
}
