// Stands in for the pay base's request monitor (reports to the maker's monitoring server): logs each call's code and time.
package com.meituan.android.paybase.net.cat;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class Ok3CatMonitorInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        long start = System.currentTimeMillis();
        Response response = chain.proceed(chain.request());
        Log.d("paybase-cat", chain.request().url().encodedPath() + " " + response.code() + " "
                + (System.currentTimeMillis() - start) + "ms");
        return response;
    }
}
