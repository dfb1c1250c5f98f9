/*
 * An OkHttp interceptor that links calls through a "CallHashCode" request header and the static
 * maps in OkHttp3EventMonitor, then proceeds. When the header is present, it maps the header value
 * to the current call's hash code in originCallMap and strips the header before sending. Otherwise
 * it removes the current call's entry from callMap. If the request has no headers object, it
 * proceeds untouched.
 */
package com.sankuai.meituan.kernel.net.msi.okhttp3;

import android.text.TextUtils;

import com.sankuai.meituan.kernel.net.msi.log.ApiLog;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class Ok3MonitorInterceptor implements okhttp3.Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Call chainCall = chain.call();
        Request request = chain.request();
        String hashCodeOrigin = null;
        if (request.headers() != null) {
            hashCodeOrigin = request.header("CallHashCode");
            if (!TextUtils.isEmpty(hashCodeOrigin)) {
                ApiLog.log(" Ok3MonitorInterceptor intercept addCallMap");
                if (chainCall != null) {
                    // A null call leaves originCallMap untouched, but the header is still stripped
                    // below.
                    OkHttp3EventMonitor.originCallMap.put(hashCodeOrigin, String.valueOf(chainCall.hashCode()));
                }
                // Removing the marker keeps it out of the request that goes to the network.
                request = request.newBuilder().removeHeader("CallHashCode").build();
            } else if (chainCall != null) {
                String callHashCode = String.valueOf(chainCall.hashCode());
                ConcurrentHashMap callMap = OkHttp3EventMonitor.callMap;
                // String.valueOf never yields an empty string, so this check in effect guards
                // against a null map and a missing key.
                if (!TextUtils.isEmpty(callHashCode) && callMap != null && callMap.containsKey(callHashCode)) {
                    callMap.remove(callHashCode);
                }
            }
        }
        return chain.proceed(request);
    }

}
