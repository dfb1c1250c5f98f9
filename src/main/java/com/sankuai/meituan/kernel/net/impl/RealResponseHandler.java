/*
 * Passes HTTP 418 responses to a risk-control interceptor when TunnelConfig enables the response
 * handler. Returning false leaves the response to normal processing.
 */
package com.sankuai.meituan.kernel.net.impl;

import android.content.Context;

import com.meituan.android.risk.mtretrofit.interceptors.RiskResponseInterceptor;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.RetrofitResponseHandler;

/**
 * 风控主动拦截器
 */
class RealResponseHandler extends RetrofitResponseHandler {
    public static volatile RealResponseHandler instance;
    public RiskResponseInterceptor responseInterceptor;

    public RealResponseHandler(Context context) {
        responseInterceptor = new RiskResponseInterceptor(context);
    }

    @Override
    public final boolean handleResponse(Call call, Response response, Callback callback) {
        // A missing common config counts as disabled.
        if (TunnelConfig.commonConfig == null
                ? true : !TunnelConfig.commonConfig.enableResponseHandler) {
            return false;
        }

        if (response.code() == 418) {
            // The interceptor gets a clone of the call, not the original, and its result decides
            // whether the response counts as handled.
            return responseInterceptor.intercept(call.clone(), response, callback);
        }

        return false;

    }
}
