/*
 * Strips the yoda headers from a request that asks for it. When the request header
 * x-mapi-yoda-clear is "true", that header, yodaReady and yodaVersion are removed and the request
 * is rebuilt with the remaining headers. If any throwable is raised, it is logged and the original
 * request goes through instead. Responses pass through unchanged and are only logged when
 * yodaBypass is on.
 */
package com.dianping.dataservice.mapi.interceptors;

import com.dianping.dataservice.mapi.utils.LogUtils;
import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

class FixYodaInterceptor implements RxInterceptor {

    @Override
    public final Observable<Response> intercept(RxChain chain) {
        Request req = chain.request();
        try {
            // The header map returned by the request is edited in place and then handed to the
            // builder; a null map skips the clearing.
            HashMap<String, String> newHeaders = req.headers();
            if (newHeaders != null && "true".equals(newHeaders.get("x-mapi-yoda-clear"))) {
                newHeaders.remove("yodaReady");
                newHeaders.remove("yodaVersion");
                newHeaders.remove("x-mapi-yoda-clear");
                req = req.newBuilder().headers(newHeaders).build();
            }
        } catch (Throwable e) {
            LogUtils.logError("failed.clear.yoda.header", "[YODA-CLEAR] failed clear yoda header.", e);
            // The request is re-read from the chain so that a partial edit is never sent.
            req = chain.request();
        }
        final Request finalReq = req;
        return chain.proceed(finalReq).map(new Func1<Response, Response>() {
            @Override
            public Response call(Response response) {
                if (MapiConfig.getInstance().yodaBypass) {
                    LogUtils.logRequestSize("收到原始请求结果", finalReq, 0);
                }
                return response;
            }
        });
    }
}
