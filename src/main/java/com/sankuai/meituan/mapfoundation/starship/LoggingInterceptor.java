/*
 * Logs, at debug level through LogCenter, the URL and the mtgsig header of each request that
 * passes through, then forwards the request unchanged.
 */
package com.sankuai.meituan.mapfoundation.starship;

import android.util.Log;

import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

class LoggingInterceptor implements com.sankuai.meituan.retrofit2.Interceptor {
    @Override
    public RawResponse intercept(com.sankuai.meituan.retrofit2.Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        LogCenter.log(Log.DEBUG, "url: " + request.url());
        LogCenter.log(Log.DEBUG, "mtgsig: " + request.header("mtgsig"));
        // Logging happens only before proceeding; the response is returned as is and never logged.
        return chain.proceed(request);
    }
}
