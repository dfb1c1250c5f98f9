/*
 * Takes over retrofit2 responses that are Yoda verification challenges. intercept accepts only a
 * 418 whose headers pass the same sec-yoda-check and JSON Content-Type test that
 * OkCandyInterceptor uses, buffers its error body, and parses it as MtsiInfo. If the MtsiInfo is
 * missing or invalid, a rebuilt response goes straight to the callback. If it is valid,
 * YodaConfirm.interceptConfirm starts with a YodaCallbackListener, which stays in listeners under
 * its requestCode until that listener removes it. A return of true means the interceptor has taken
 * over delivery to the callback.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.risk.mtretrofit.bean.MtsiInfo;
import com.meituan.android.risk.mtretrofit.monitor.log.LogTracker;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.ResponseInterceptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;

public class RiskResponseInterceptor implements ResponseInterceptor {

	public Context context;

	/**
	 * Pending verification listeners keyed by requestCode; a put with a code already present
	 * replaces the earlier listener.
	 */
	public HashMap<String, YodaResponseListener> listeners;

	/**
	 * YodaCallbackListener posts its delayed resend to this main-thread handler.
	 */
	public Handler mainHandler;

	public RiskResponseInterceptor(Context context) {
		this.context = context;
		listeners = new HashMap<>();
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 替换远端body
	 */
	public final Response replaceErrorBody(Response response, InputStream inputStream) {
		// intercept has already drained and closed the original error stream, so the builder gets
		// a new stream over the buffered bytes; errorBody() must be non-null.
		ErrorRawResponse errorRawResponse = new ErrorRawResponse(response);
		ResponseBody.Builder responseBodyBuilder = response.errorBody().newBuilder();
		responseBodyBuilder.source = inputStream;
		return Response.error(responseBodyBuilder.build(), errorRawResponse);
	}

	@Override
	public final boolean intercept(Call call, Response response, Callback callback) {

		// 保护
		boolean isShield = false;
		if (response != null && response.code() == 418) {
			boolean hasProtect = false;
			boolean isHeaderValid = true;
			for (Header header : (java.util.List<Header>) response.headers()) {
				if (header != null && !TextUtils.isEmpty(header.a)) {
					if (header.a.equalsIgnoreCase("sec-yoda-check")) {
						if (!"true".equalsIgnoreCase(header.b)) {
							isHeaderValid = false;
							break;
						} else {
							hasProtect = true;
						}
					}
					if (header.b != null && "Content-Type".equals(header.a)) {
						if (!header.b.contains(DFPConfigs.getContentType(ContentType.application_json))) {
							isHeaderValid = false;
							break;
						}
					}
				}
			}
			isShield = hasProtect && isHeaderValid;
		}

		if (isShield) {
			ByteArrayOutputStream bos;
			ResponseBody responseBody = response.errorBody();
			// Only a known positive length is handled; a length of 0 or -1 returns false.
			if (responseBody != null && responseBody.contentLength() > 0) {
				InputStream is = responseBody.source();
				if (is == null) {
					return false;
				} else {
					//返回的数据
					// read
					try {
						bos = new ByteArrayOutputStream();
						int len;
						byte[] buf = new byte[1024];

						while ((len = is.read(buf)) > -1) {
							bos.write(buf, 0, len);
						}
						bos.flush();
					} catch (Throwable e) {
						MTGuardLog.setErrorLogan(e);
						bos = null;
					} finally {
						try {
							// The stream is closed whether or not reading succeeded, so after this
							// point only the bytes in bos can supply a body.
							is.close();
						} catch (Exception ignored) {
						}
					}

					if (bos == null) {
						return false;
					}

					String jsonStr;
					try {
						jsonStr = new String(bos.toByteArray(), Charset.forName("UTF-8"));
					}catch (Exception e) {
						jsonStr = "";
						LogTracker.log("MtRetrofitInterceptor", "intercept exception = " + e.getMessage());
					}
					MtsiInfo mtsiInfo = MtsiInfo.parse(jsonStr);
					if (mtsiInfo != null) {
						response.code();
					}

					InputStream inputStream = new ByteArrayInputStream(bos.toByteArray());
					// Missing or invalid content still counts as handled: the callback gets a
					// rebuilt response at once, and true is returned.
					if (mtsiInfo == null || !mtsiInfo.isValid()) {
						callback.onResponse(call, replaceErrorBody(response, inputStream));
						return true;
					}
					final Context context = this.context;
					// Without a context, no verification starts and false is returned.
					if (context != null) {
						Response protectResponse = replaceErrorBody(response, inputStream);
						YodaCallbackListener yodaCallbackListener = buildYodaCallback(protectResponse, call, callback);
						YodaConfirm.interceptConfirm(context, mtsiInfo.requestCode, yodaCallbackListener);
						// The listener is stored after interceptConfirm returns; its outcome
						// methods remove it using the same requestCode.
						listeners.put(mtsiInfo.requestCode, yodaCallbackListener);
						return true;
					} else {
						return false;
					}
				}
			} else {
				return false;
			}
		}
		return false;
	}


	private YodaCallbackListener buildYodaCallback(final Response response, final Call call, final Callback callback) {
		return new YodaCallbackListener(this, response, call, callback);
	}


}
