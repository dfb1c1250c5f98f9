// Stand-in for the Metrics SDK's okhttp3 request timing hook: records each request's times in a local traffic record.
package com.meituan.metrics.traffic.okhttp3;

import com.meituan.metrics.traffic.MetricsTrafficManager;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.reflection.ReflectWrapper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttp3RequestInterceptor implements Interceptor, ReflectWrapper {
    /** The detail of the request this thread is running; the call's event listener fills its timings. */
    private final ThreadLocal<TrafficRecord.Detail> current = new ThreadLocal<>();

    public TrafficRecord.Detail getDetail() {
        TrafficRecord.Detail detail = current.get();
        if (detail == null) {
            detail = new TrafficRecord.Detail();
            current.set(detail);
        }
        return detail;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        TrafficRecord record = new TrafficRecord(request.url().toString());
        record.method = request.method();
        TrafficRecord.Detail detail = getDetail();
        detail.clientType = "okhttp3";
        detail.requestStartTime = System.currentTimeMillis();
        record.detail = detail;
        try {
            Response response = chain.proceed(request);
            record.code = response.code();
            return response;
        } catch (IOException e) {
            record.error = e.toString();
            throw e;
        } finally {
            detail.requestEndTime = System.currentTimeMillis();
            detail.duration = detail.requestEndTime - detail.requestStartTime;
            record.endTime = detail.requestEndTime;
            current.remove();
            MetricsTrafficManager.getInstance().reportTraffic(record);
        }
    }

    @Override
    public void onWrapper(Object wrapper) {
        if (wrapper instanceof OkHttpClient.Builder) {
            ((OkHttpClient.Builder) wrapper).addInterceptor(this);
        }
    }
}
