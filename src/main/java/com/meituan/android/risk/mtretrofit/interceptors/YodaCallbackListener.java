/*
 * Receives the outcome of one Yoda verification started by RiskResponseInterceptor, and holds the
 * rebuilt 418 response, the original call and its callback. On success it waits 1000 ms on the
 * interceptor's main handler, then enqueues the same call again and forwards the result of that
 * resend to the callback. On cancel or error it delivers the held 418 response instead. Every
 * outcome removes its requestCode from the interceptor's listeners.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.os.Handler;

import com.meituan.android.risk.mtretrofit.monitor.log.LogTracker;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskCommonReport;
import com.meituan.android.yoda.YodaResponseListener;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;

import java.net.HttpURLConnection;
import java.util.HashMap;

class YodaCallbackListener implements YodaResponseListener {
	public final Response<?> response;

	public final Call call;
	public final Callback callback;
	public final RiskResponseInterceptor interceptor;

	@Override
	public final void onYodaResponse(String requestCode, String responseString) {
		// 校验成功，重新发起请求
		Handler handler = interceptor.mainHandler;
		if (handler != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public final void run() {
					try {
						// a response carrying M-SHARK-DURATION counts as a startup request
						boolean isForStartUp = false;
						if (response != null && response.headers() != null) {
							for (Header header : response.headers()) {
								if (header != null && "M-SHARK-DURATION".equalsIgnoreCase(header.a)) {
									isForStartUp = true;
									break;
								}
							}
						}
						final int sendCnt;
						if (isForStartUp) {
							sendCnt = 901;
						} else {
							sendCnt = 902;
						}
						RiskCommonReport.reportError("risk_resend_count", sendCnt, 0L, 100);
						call.enqueue(new Callback() {
							@Override
							public final void onFailure(Call call, Throwable t) {
								if (callback != null) {
									callback.onFailure(call, t);
								}
							}

							@Override
							public final void onResponse(Call call, Response response) {
								LogTracker.log("RiskResponseInterceptor", "buildYodaCallback retry execute ");
								if (callback != null) {
									// The callback receives the original call rather than the call
									// passed to this method.
									callback.onResponse(YodaCallbackListener.this.call, response);
								}
								// A resend that ends with status 400 or above is reported with the
								// request URL, or with an empty string when the call or its
								// request is null.
								if (response != null && response.code() >= HttpURLConnection.HTTP_BAD_REQUEST) {
									RiskCommonReport.reportErrorWithUrl("risk_resend_fail",
										response.code(), YodaCallbackListener.this.call != null
											&& YodaCallbackListener.this.call.request() != null ?
											YodaCallbackListener.this.call.request().url() : "");
								}
							}
						});
					} catch (Exception e) {
						LogTracker.log("RiskResponseInterceptor", "" + e.getMessage());
						// If starting the resend throws, the callback gets the held 418 response,
						// so it still receives an answer.
						if (callback != null) {
							callback.onResponse(call, response);
						}
					}
				}
			}, 1000);
		}

		HashMap<String, YodaResponseListener> hashMap = interceptor.listeners;
		if (hashMap != null) {
			// The entry is removed at once, before the delayed resend runs.
			hashMap.remove(requestCode);
		}
	}

	@Override
	public final void onCancel(String requestCode) {
		if (callback != null) {
			LogTracker.log("RiskResponseInterceptor", "buildYodaCallback onCancel ");
			// A cancelled verification delivers the held 418 response unchanged.
			callback.onResponse(call, response);
		}
		HashMap<String, YodaResponseListener> hashMap = interceptor.listeners;
		if (hashMap != null) {
			hashMap.remove(requestCode);
		}
	}

	@Override
	public final void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
		if (callback != null) {
			LogTracker.log("RiskResponseInterceptor", "buildYodaCallback onError ");
			callback.onResponse(call, response);
		}
		HashMap<String, YodaResponseListener> hashMap = interceptor.listeners;
		if (hashMap != null) {
			hashMap.remove(requestCode);
		}
	}

	YodaCallbackListener(RiskResponseInterceptor interceptor, Response response, Call call, Callback callback) {
		this.interceptor = interceptor;
		this.response = response;
		this.call = call;
		this.callback = callback;
	}
}
