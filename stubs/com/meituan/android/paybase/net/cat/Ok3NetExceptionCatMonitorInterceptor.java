// Stands in for the pay base's network error monitor (reports to the maker's monitoring server): logs failed calls, rethrows.
package com.meituan.android.paybase.net.cat;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class Ok3NetExceptionCatMonitorInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (IOException e) {
            Log.w("paybase-cat", "net error " + chain.request().url().encodedPath(), e);
            throw e;
        }
    }
}
