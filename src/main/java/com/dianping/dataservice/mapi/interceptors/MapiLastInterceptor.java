/*
 * When MapiConfig's enableMapiLastInterceptor flag is on, stamps each response's headers with a
 * network_lib marker, the start time in milliseconds, and the milliseconds elapsed from the
 * intercept call until the response is mapped. When the flag is off, the request passes through
 * untouched.
 */
package com.dianping.dataservice.mapi.interceptors;

import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

class MapiLastInterceptor implements RxInterceptor {
    @Override
    public final Observable<Response> intercept(RxChain chain) {
        if (!MapiConfig.getInstance().enableMapiLastInterceptor) {
            return chain.proceed(chain.request());
        }
        // The start time is taken before proceed, so the elapsed value covers the whole downstream
        // chain; for example, a start of 1000 and a mapping at 1250 give "250".
        final long startTime = System.currentTimeMillis();
        return chain.proceed(chain.request()).map(new Func1<Response, Response>() {
            @Override
            public Response call(Response response) {
                HashMap<String, String> rspHeaders = response.headers();
                // A response with no header map gets a new map, and a new Response is built around
                // it so the puts below have somewhere to go.
                if (rspHeaders == null) {
                    rspHeaders = new HashMap<String, String>();
                    Response.Builder builder = response.newBuilder();
                    builder.headers = rspHeaders;
                    response = new Response(builder);
                }
                rspHeaders.put("network_lib", "direct-mapi/1.0");
                rspHeaders.put("nt_repsonse_elapsetime", String.valueOf(System.currentTimeMillis() - startTime));
                rspHeaders.put("nt_request_time", String.valueOf(startTime));
                return response;
            }
        });
    }
}
