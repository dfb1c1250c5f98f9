/*
 * Acts as a retrofit interceptor that signs each outgoing request. It formats the current date,
 * passing MssCoreConfig.useSntpTime, and computes the Authorization value from the original
 * request and that date. It then adds the Authorization, Date and Host headers and forwards the
 * rebuilt request down the chain.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.ServiceUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * Authorization Interceptor.
 * */
public class Authorization implements Interceptor {

    @Override
    public final RawResponse intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // The same date string is both signed and sent in the Date header, so both must come from
        // this one value.
        final String date = DateUtils.formatGmtDate(MssCoreConfig.useSntpTime);

        Request.Builder builder = originalRequest.newBuilder();
        // Authorization 签名字段
        RequestAdapter requestAdapter = new RequestAdapter(originalRequest);
        // The signature covers the original request's headers only, so the headers added below are
        // not part of it.
        String authorization = SignatureGenerator.generateSignature(requestAdapter, date, requestAdapter.getHeaders());
        // 添加鉴权
        builder.addHeader("Authorization", authorization);
        builder.addHeader("Date", date);
        // 添加Host
        builder.addHeader("Host", ServiceUtils.getHost2(originalRequest.url()));
        // 请求明细
        String url = originalRequest.url();

        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
