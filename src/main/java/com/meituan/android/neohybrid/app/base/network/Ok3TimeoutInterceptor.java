/*
 * OkHttp interceptor that sets the connect timeout for the rest of the chain from the request's
 * "timeout" header, in milliseconds, with 10000 as the default.
 */
package com.meituan.android.neohybrid.app.base.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class Ok3TimeoutInterceptor implements Interceptor {

    @NonNull
    @Override
    public final Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        int timeout;
        String header = request.header("timeout");
        if (TextUtils.isEmpty(header)) {
            timeout = 10 * 1000;
        } else {
            // Only whole numbers parse, so "2.5" or other text falls back to 10000. Values under
            // 1000 count as seconds, so "30" gives 30000 ms.
            try {
                timeout = Integer.parseInt(header);
            } catch (NumberFormatException e) {
                timeout = 10 * 1000;
            }
            timeout = timeout < 1000 ? (timeout * 1000) : timeout;
        }

        return chain.withConnectTimeout(timeout, TimeUnit.MILLISECONDS).proceed(request);
    }
}
