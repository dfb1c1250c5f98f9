/*
 * Template for RxInterceptors: subclasses supply transformRequest and transformResponse. intercept
 * runs the request transform before proceeding down the chain and maps the response through the
 * response transform. A null result from either transform is logged and replaced by the
 * untransformed object. When MapiConfig's yodaBypass flag is on, the nanoseconds spent in each
 * transform are logged under this interceptor's tag.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.LogUtils;
import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import rx.Observable;
import rx.functions.Func1;

abstract class BaseMapiInterceptor implements RxInterceptor {

    /**
     * This prefix appears in every log line this interceptor writes, which tells instances apart
     * in the logs.
     */
    public final String tag;

    public BaseMapiInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public final Observable<Response> intercept(RxChain chain) {
        final Request request = chain.request();
        // elapsedRealtimeNanos is monotonic, so the measured cost is unaffected by wall-clock
        // changes; for example, a start of 1000 and an end of 4500 logs 3500 ns.
        long start = SystemClock.elapsedRealtimeNanos();
        Request newRequest = transformRequest(request);
        if (MapiConfig.getInstance().yodaBypass) {
            long localCost = SystemClock.elapsedRealtimeNanos() - start;
            if (MapiConfig.getInstance().yodaBypass) {
                LogUtils.logRequestSize(tag + ": 请求处理完毕", request, localCost);
            }
        }
        // A null from transformRequest would otherwise be passed down the chain, so the original
        // request is used instead.
        if (newRequest == null) {
            LogUtils.logMessage(tag + ": 返回的 Request 对象为空，请检查拦截器实现");
            newRequest = request;
        }

        return chain.proceed(newRequest).map(new Func1<Response, Response>() {
            @Override
            public Response call(Response response) {
                long start = SystemClock.elapsedRealtimeNanos();
                Response newResponse = transformResponse(response);
                if (MapiConfig.getInstance().yodaBypass) {
                    long localCost = SystemClock.elapsedRealtimeNanos() - start;
                    if (MapiConfig.getInstance().yodaBypass) {
                        // The log line is passed the original request, not the transformed one,
                        // because the closure captures request.
                        LogUtils.logRequestSize(tag + ": 结果处理完毕", request, localCost);
                    }
                }
                // When transformResponse returns null, the response received from downstream is
                // returned unchanged.
                if (newResponse == null) {
                    LogUtils.logMessage(tag + ": 返回的 Response 对象为空，请检查拦截器实现");
                } else {
                    response = newResponse;
                }
                return response;
            }
        });
    }

    @NonNull
    public abstract Response transformResponse(Response rawResponse);

    @NonNull
    public abstract Request transformRequest(Request rawRequest);
}
