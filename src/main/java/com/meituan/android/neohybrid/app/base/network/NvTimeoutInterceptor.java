/*
 * Interceptor for the retrofit2-style client that sets each request's timeout in milliseconds from
 * its "timeout" header, with 10000 ms as the default.
 */
package com.meituan.android.neohybrid.app.base.network;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;

public class NvTimeoutInterceptor implements Interceptor {


    @Override
    public final RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int timeout = 10000;

        List<Header> headers = request.headers();
        // A null or empty header list keeps the 10000 ms default without scanning.
        if (headers != null && !headers.isEmpty()) {
            timeout = getTimeout(headers);
        }

        Request.Builder builder = request.newBuilder();
        builder.timeout(timeout);
        return chain.proceed(builder.build());
    }

    private int getTimeout(List<Header> headers) {
        // -1 marks that no usable value was found; a missing header, a non-number, zero or a
        // negative number all end up as 10000 ms. Examples: "30" gives 30000, "5000" stays 5000,
        // and "0" gives 10000.
        int timeout = -1;
        for (Header header : headers) {
            if (header.a.equals("timeout")) {
                // Fractions are truncated, e.g. "2.5" becomes 2, then 2000 ms. A non-numeric value
                // falls back to the default.
                try {
                    timeout = (int) Double.parseDouble(header.b);
                } catch (NumberFormatException e) {
                    timeout = -1;
                }
                break;
            }
        }
        // Values below 1000 are taken as seconds
        if (timeout > 0) {
            timeout = timeout < 1000 ? (timeout * 1000) : timeout;
        } else {
            timeout = 10 * 1000;
        }
        return timeout;
    }
}
