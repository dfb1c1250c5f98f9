/*
 * Adds a privacy-gated signing step to OkHttp 2 calls. When privacy is not granted, or the request
 * has no signature header, the request goes on unchanged through the chain. Otherwise a new
 * signing interceptor is built for this call and takes over the chain.
 */
package com.meituan.metrics.traffic.okhttp;

import androidx.annotation.Keep;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.OkCandyInterceptor;
import com.meituan.privacy.PrivacyUtil;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

@Keep
public class OkHttp2CandyInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!PrivacyUtil.isPrivacyGranted()) {
            return chain.proceed(request);
        }
        // only requests that carry a signature header are handed to the signing interceptor
        if (request.header("mtgsig") != null) {
            OkCandyInterceptor ok2CandyInterceptor = new OkCandyInterceptor();
            return ok2CandyInterceptor.intercept(chain);
        } else {
            return chain.proceed(request);
        }
    }
}
