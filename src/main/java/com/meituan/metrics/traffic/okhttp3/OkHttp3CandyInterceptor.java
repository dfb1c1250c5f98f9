/*
 * Hands OkHttp 3 requests to a signing interceptor behind a privacy check and records the cost of
 * the decision. The time from entry to the branch taken is recorded under a separate tag for each
 * of three outcomes: privacy not granted, a request with the signature header passed to a newly
 * built signing interceptor, or a request without it sent on unchanged.
 */
package com.meituan.metrics.traffic.okhttp3;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.Ok3CandyInterceptor;
import com.meituan.metrics.traffic.report.DataUtils;
import com.meituan.privacy.PrivacyUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Keep
public class OkHttp3CandyInterceptor implements Interceptor {


    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        long startTime = System.currentTimeMillis();
        Request request = chain.request();
        if (!PrivacyUtil.isPrivacyGranted()) {
            DataUtils.recordCost(true, "cd-a", startTime);
            return chain.proceed(request);
        }
        // only requests that carry a signature header are handed to the signing interceptor
        if (request.header("mtgsig") != null) {
            // The cost is recorded before the signing interceptor runs, so it covers only the
            // decision, not the signing or the network call.
            DataUtils.recordCost(true, "cd-b", startTime);
            Ok3CandyInterceptor ok3CandyInterceptor = new Ok3CandyInterceptor();
            return ok3CandyInterceptor.intercept(chain);
        } else {
            DataUtils.recordCost(true, "cd-c", startTime);
            return chain.proceed(request);
        }
    }
}
