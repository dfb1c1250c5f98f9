/*
 * Passes each request down the OkHttp chain, handling a CallHashCode header first. If the header
 * is present, its value is mapped to this call's hash code in OkHttp3EventMonitor.callHashCodeMap,
 * and the header is removed so the server never receives it. If it is absent, any entry keyed by
 * this call's hash code is dropped from OkHttp3EventMonitor.eventMonitorMap.
 */
package com.meituan.msi.api.network.okhttp3;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MonitorInterceptor implements Interceptor {

  private static final String CALL_HASH_CODE = "CallHashCode";

  @Override
  public Response intercept(Chain chain) throws IOException {
    Call call = chain.call();
    Log.d("MTNetMonitor", "start MonitorInterceptor");
    Request request = chain.request();
    if (request.headers() != null) {
      String callHashCode = request.header(CALL_HASH_CODE);
      if (!TextUtils.isEmpty(callHashCode)) {
        // Bind the caller-supplied hash code to this call, then strip the marker header
        if (call != null) {
          OkHttp3EventMonitor.callHashCodeMap.put(callHashCode, String.valueOf(call.hashCode()));
        }
        // Requests are immutable, so the copy without the header replaces the local variable, and
        // that copy is what proceed sends.
        request = request.newBuilder().removeHeader(CALL_HASH_CODE).build();
      } else if (call != null) {
        String callKey = String.valueOf(call.hashCode());
        if (!TextUtils.isEmpty(callKey)) {
          ConcurrentHashMap eventMonitors = OkHttp3EventMonitor.eventMonitorMap;
          // The null check lets this branch do nothing when the shared map has not been created.
          if (eventMonitors != null && eventMonitors.containsKey(callKey)) {
            OkHttp3EventMonitor.eventMonitorMap.remove(callKey);
          }
        }
      }
    }
    Log.d("MTNetMonitor", "MonitorInterceptor finish resolve");
    return chain.proceed(request);
  }
}
