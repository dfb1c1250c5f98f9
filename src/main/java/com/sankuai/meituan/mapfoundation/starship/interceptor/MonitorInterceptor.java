/*
 * Times a request through the rest of the chain and splits its URL into host, path and query in a
 * JSON object, then returns the response unchanged. One shared instance comes from getInstance.
 */
package com.sankuai.meituan.mapfoundation.starship.interceptor;

import android.net.Uri;

import com.sankuai.meituan.mapfoundation.starship.IRequest;
import com.sankuai.meituan.mapfoundation.starship.IResponse;
import com.sankuai.meituan.mapfoundation.starship.Interceptor;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class MonitorInterceptor implements Interceptor {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object.
     */
    public static volatile MonitorInterceptor instance;

    public static MonitorInterceptor getInstance() {
        if (instance == null) {
            synchronized (MonitorInterceptor.class) {
                if (instance == null) {
                    instance = new MonitorInterceptor();
                }
            }
        }
        return instance;
    }

    @Override
    public final IResponse intercept(Chain chain) throws IOException {
        // The start and end times are taken around proceed, so the span covers all later
        // interceptors and the network call.
        long beginTime = System.currentTimeMillis();
        IRequest request = chain.request();
        IResponse response = chain.proceed(request);
        long endTime = System.currentTimeMillis();

        Uri uri = Uri.parse(request.url());
        JSONObject url = new JSONObject();
        try {
            url.put("host", uri.getHost());
            url.put("path", uri.getPath());
            url.put("query", uri.getQuery());
        } catch (JSONException e) {
            // The keys are fixed literals; any JSONException is rethrown unchecked.
            throw new RuntimeException(e);
        }
        url.toString();

        return response;
    }
}
