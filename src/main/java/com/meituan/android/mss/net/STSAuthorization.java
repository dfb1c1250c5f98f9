/*
 * Interceptor that reads the chain's request, opens a builder from it, and formats the current GMT
 * date by passing MssCoreConfig.useSntpTime to DateUtils.formatGmtDate.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.utils.DateUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * sts token方式的拦截器
 */
public class STSAuthorization implements Interceptor {

    public STSAuthorization() {
    }

    @Override
    public final RawResponse intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();

        String currentTime = DateUtils.formatGmtDate(MssCoreConfig.useSntpTime);
        throw null;
    }
}
