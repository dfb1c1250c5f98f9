/*
 * Creates a new Retrofit call factory on each call, pairing a fresh OkHttpClient with an NV
 * network service that runs ResponseRxInterceptor and has mocking disabled.
 */
package com.meituan.longcat.android.net.callfactory;

import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.meituan.longcat.android.net.interceptor.ResponseRxInterceptor;
import com.meituan.metrics.traffic.reflection.OkHttp3Wrapper;
import com.meituan.metrics.traffic.reflection.SharkWrapper;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;

import okhttp3.OkHttpClient;

public class CallFactoryUtil {
    public static Ok3NvCallFactory createCallFactory(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The wrappers act on the builders, so they must run before build() for their setup to
        // reach the built client and service.
        OkHttp3Wrapper.a(builder);
        OkHttpClient client = builder.build();
        NVDefaultNetworkService.Builder serviceBuilder = new NVDefaultNetworkService.Builder(context);
        SharkWrapper.a(serviceBuilder);
        NVDefaultNetworkService networkService = serviceBuilder.addRxInterceptor(new ResponseRxInterceptor()).enableMock(false).build();
        Ok3NvCallFactory ok3NvCallFactory = new Ok3NvCallFactory(client, networkService);
        ok3NvCallFactory.c = true;
        return ok3NvCallFactory;
    }
}
