/*
 * Adds risk-control headers to outgoing OkHttp requests and inspects the responses that come back.
 * intercept first calls buildSignatureRequest. For requests that
 * RiskCommonParamUtils.needRiskCheck accepts, it copies the request, sets common risk parameters
 * and the MTGuard signature as headers, and adds Yoda readiness headers. The rebuilt request is
 * then sent. handleException reports selected HTTP status codes. For a 418 response that
 * isEdenProtectResponse accepts, handleExtremeScene reads the whole body into memory and returns a
 * copy of the response whose fresh body holds the same bytes. Some reports go out only when
 * RiskCommonReport.shouldSample allows them.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.risk.mtretrofit.bean.MtsiInfo;
import com.meituan.android.risk.mtretrofit.bean.User;
import com.meituan.android.risk.mtretrofit.monitor.log.LogTracker;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskCommonReport;
import com.meituan.android.risk.mtretrofit.utils.PassportUtils;
import com.meituan.android.risk.mtretrofit.utils.RiskCommonParamUtils;
import com.meituan.android.yoda.YodaConfirm;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okio.Buffer;

@Deprecated
public class OkCandyInterceptor implements Interceptor {

	public OkCandyInterceptor() {
	}

	/**
	 * 替换远端body
	 */
	public final Response replaceBody(Response response, byte[] body) {
		// Keeps the status and headers of the original and swaps only the body; response.body()
		// must be non-null, because its content type is reused.
		Response.Builder responseBuilder = response.newBuilder();
		final MediaType mt = response.body().contentType();
		// A null array becomes a one-element array holding a zero byte, so the new body has length
		// 1.
		if (body == null) {
			body = new byte[1];
		}
		Buffer buf = new Buffer().write(body);
		ResponseBody replaceBody = ResponseBody.create(mt, body.length, buf);
		responseBuilder.body(replaceBody);
		return responseBuilder.build();
	}

	@Override
	public final Response intercept(Chain chain) throws IOException {
		LogTracker.log("OkCandyInterceptor", "start");
		if (RiskCommonReport.shouldSample()) {
			RiskCommonReport.reportError("risk_intercept", 902, 0L, 1);
		}

		Response response = null;
		final Context context = null;
		final Request request = chain.request();
		// for signature performance
		final long actionTs = System.currentTimeMillis();

		// actionTs is taken before signing, so buildSignatureRequest can report how many
		// milliseconds the signing took.
		final Request newRequest = buildSignatureRequest(request, context, actionTs);
		LogTracker.log("OkCandyInterceptor", "end");

		// buildSignatureRequest returns null only for a null request; otherwise it returns either
		// the original request or a rebuilt one.
		if (newRequest == null) {
			return chain.proceed(request);
		}
		try {
			// real request
			response = chain.proceed(newRequest);
			// handleException only reports; the response returned to the chain is the one from
			// handleExtremeScene.
			handleException(newRequest.urlString(), response);
			response = handleExtremeScene(newRequest, response);
		}catch (IOException ex) {
			throw ex;
		}
		return response;
	}

	private Response handleExtremeScene(Request request, Response response) throws IOException {
		// A null response or null headers is reported as bad and returned unchanged.
		if (response != null && response.headers() != null) {//保护圈
			if (!isEdenProtectResponse(response)) {
				// A non-protection response is always returned as is. It is reported only when it
				// has no body or stream and a status of 400 or above. For example, a 500 with no
				// body is reported, but a 500 with a body is not.
				if (response.body() == null || response.body().byteStream() == null) {
					int errorCode = response.code();
					if (errorCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
						RiskCommonReport.reportErrorWithUrl("risk_response_bad", 902, request.urlString());
					}
				}
				return response;
			}

			//保护圈逻辑
			ByteArrayOutputStream bos;
			InputStream is = null;
			if (response.body() != null) {
				is = response.body().byteStream();
			}
			// A protection response without a readable stream is reported as a parse failure and
			// returned as is.
			if (is == null) {
				RiskCommonReport.reportError("risk_parse_mtsi_fail", 902, 0L, 100);
				return response;
			} else {
				//read
				try {
					// The body stream can be read only once, so it is drained into memory here and
					// served again through replaceBody.
					bos = new ByteArrayOutputStream();
					int len;
					byte[] buf = new byte[1024];

					// Reads until -1. An I/O error is passed on to the caller. Any other read error
					// drops the buffer, and the original response is returned.
					while ((len = is.read(buf)) > -1) {
						bos.write(buf, 0, len);
					}
					bos.flush();
				} catch (IOException e) {
					MTGuardLog.setErrorLogan(e);
					// Closes the partly read body before the IOException propagates out of
					// intercept.
					response.body().close();
					throw e;
				} catch (Throwable e) {
					MTGuardLog.setErrorLogan(e);
					bos = null;
				}

				// bos is null only after a non-I/O error while reading.
				if (bos == null) {
					return response;
				}

				// If decoding fails, jsonStr stays empty and is still passed to MtsiInfo.parse.
				String jsonStr = "";
				try {
					jsonStr = new String(bos.toByteArray(), Charset.forName("UTF-8"));
				}catch (Exception e) {
					LogTracker.log("MtRetrofitInterceptor", "intercept exception = " + e.getMessage());
				}
				MtsiInfo mtsiInfo = MtsiInfo.parse(jsonStr);
				// Parsing only decides whether a failure is reported; both branches return a copy
				// carrying the same buffered bytes.
				if (mtsiInfo == null || !mtsiInfo.isValid()) {
					RiskCommonReport.reportError("risk_parse_mtsi_fail", 902, 0L, 100);
					return replaceBody(response, bos.toByteArray());
				}
				return replaceBody(response, bos.toByteArray());
			}
		} else {
			RiskCommonReport.reportErrorWithUrl("risk_response_bad", 902, request.urlString());
			return response;
		}
	}

	/**
	 * Maps a status code to a report code and reports it with the URL; statuses not listed report
	 * nothing. Examples: a 403 with x-ufe-forbidden gives 1403, and a 403 with only
	 * x-forbid-reason gives 14030. A 403 with neither header, or with null headers, gives 14031. A
	 * 302 gives 1302, a 414 gives 1414, a 431 gives 1431 and a 418 gives 1418.
	 */
	private void handleException(String url, Response response) {
		if (response == null) {
			return;
		}
		int errorCode = 0;
		switch (response.code()) {
			case HttpURLConnection.HTTP_FORBIDDEN:
				if (response.headers() != null) {
					// x-ufe-forbidden is checked first, so it decides the code when both it and
					// x-forbid-reason are present.
					if (response.headers().values("x-ufe-forbidden").size() > 0
							|| response.headers().values("X-UFE-Forbidden").size() > 0) {
						errorCode = 1403;
					} else if (response.headers().values("x-forbid-reason").size() > 0
							|| response.headers().values("X-Forbid-Reason").size() > 0) {
						errorCode = 14030;
					} else {
						errorCode = 14031;
					}
				} else {
					errorCode = 14031;
				}
				break;
			case HttpURLConnection.HTTP_MOVED_TEMP:
				errorCode = 1302;
				break;
			case HttpURLConnection.HTTP_REQ_TOO_LONG:
				errorCode = 1414;
				break;
			case 431:
				errorCode = 1431;
				break;
			case 418:
				errorCode = 1418;
				break;
			default:
				break;
		}
		if (errorCode != 0) {
			RiskCommonReport.reportErrorWithUrl("risk_http_error_code", errorCode, url);
		}
	}

	//判断保护圈返回，且相关
	private boolean isEdenProtectResponse(Response response) {
		// True only for a 418 where some sec-yoda-check header, matched ignoring case, equals true
		// ignoring case, and no Content-Type header lacks the JSON type string. A sec-yoda-check
		// with any other value, or a Content-Type without that string, ends the scan with false. A
		// 418 with no sec-yoda-check header gives false.
		if (response.code() == 418) {
			boolean hasProtect = false;
			boolean isHeaderValid = true;
			int headerSize = response.headers().size();
			for (int j = 0; j < headerSize; j++) {
				if (!TextUtils.isEmpty(response.headers().name(j))) {
					if (response.headers().name(j).equalsIgnoreCase("sec-yoda-check")) {
						if ("true".equalsIgnoreCase(response.headers().value(j))) {
							hasProtect = true;
						} else {
							isHeaderValid = false;
							break;
						}
					}
					// This name match is case-sensitive, so a header named content-type in lower
					// case is not checked.
					if (response.headers().value(j) != null && "Content-Type".equals(response.headers().name(j))) {
						if (!response.headers().value(j).contains(DFPConfigs.getContentType(ContentType.application_json))) {
							isHeaderValid = false;
							break;
						}
					}
				}
			}
			return hasProtect && isHeaderValid;
		} else {
			return false;
		}
	}

	// build signature request
	private Request buildSignatureRequest(Request request, final Context context, final long actionTs) {
		// Returns the request unchanged when no risk check is needed, when the URL does not parse,
		// or when the builder cannot be created.
		if (request == null) {
			return null;
		}

		// The origin host header is looked up under two spellings and passed to needRiskCheck.
		String mtOriginHost = request.header("MKOriginHost");
		if (TextUtils.isEmpty(mtOriginHost)) {
			mtOriginHost = request.header("mkoriginhost");
		}
		if (!RiskCommonParamUtils.needRiskCheck(context, request.urlString(), mtOriginHost)) {
			return request;
		}

		Uri uri = Uri.parse(request.urlString());
		if (uri == null) {
			return request;
		}
		final Set<String> queryNames = uri.getQueryParameterNames();
		Request.Builder requestBuilder = null;
		boolean isSigned;
		// A URL that already carries csecversion is not signed again. The builder is a plain copy,
		// isSigned is false, and only the Yoda headers below may be added.
		if (queryNames != null && queryNames.contains("csecversion")) {
			//针对重复拦截加监控
			RiskCommonReport.reportError("risk_intercept_h5_dup", 902, 0L, 100);
			requestBuilder = request.newBuilder();
			isSigned = false;
		} else {
			if (RiskCommonReport.shouldSample()) {
				RiskCommonReport.reportError("risk_intercept_sig", 902, 0L, 1);
			}
			//通用csec 签名
			User user = PassportUtils.getPassportUser(context, 902);
			User epassportUser = PassportUtils.getEpassportUser(context, 902);

			String url = request.urlString();
			// Setting the same URL inside try means a builder failure leaves requestBuilder null,
			// so the original request is returned at the end.
			try {
				requestBuilder = request.newBuilder();
				requestBuilder.url(url);
			} catch (Exception e) {
				requestBuilder = null;
			}
			if (requestBuilder != null) {
				// The current headers are copied into a map for getCommonParams; for a repeated
				// header name, the last value wins.
				final HashMap<String, String> curHtHeaders = new HashMap<>();
				if (request.headers() != null) {
					for (int i = 0, count = request.headers().size(); i < count; i++) {
						curHtHeaders.put(request.headers().name(i), request.headers().value(i));
					}
				}
				Map<String, String> params = RiskCommonParamUtils.getCommonParams(context, curHtHeaders, user, epassportUser, 902);
				if (params.size() > 0) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						// Removing and then adding makes each parameter replace any header of that
						// name instead of adding a second one.
						requestBuilder.removeHeader(entry.getKey());
						requestBuilder.addHeader(entry.getKey(), entry.getValue());
					}
				}
				// The signature inputs are the method, the full URL, User-Agent, Content-Encoding,
				// the content type and the body bytes, all read from the request after the common
				// parameters are set.
				final Request builtRequest = requestBuilder.build();
				final String method = builtRequest.method();
				final String path = builtRequest.urlString();
				String contentType = null;
				RequestBody requestBody = builtRequest.body();
				MediaType mediaType;
				// The content type comes from the body's media type first, then the Content-Type
				// header, then text/html; a missing Content-Encoding is signed as an empty string.
				if (requestBody != null && (mediaType = requestBody.contentType()) != null) {
					contentType = mediaType.toString();
				}
				String userAgent = null;
				String contentEncoding = null;
				if (builtRequest.headers() != null) {
					userAgent = builtRequest.header("User-Agent");
					contentEncoding = builtRequest.header("Content-Encoding");
					if (TextUtils.isEmpty(contentType)) {
						contentType = builtRequest.header("Content-Type");
					}
				}
				if (TextUtils.isEmpty(contentEncoding)) {
					contentEncoding = "";
				}
				if (TextUtils.isEmpty(contentType)) {
					contentType = "text/html";
				}
				byte[] body_bytes = null;
				// The body is serialized into a Buffer; if that fails, body_bytes stays null when
				// passed to the signer.
				if (requestBody != null) {
					final Buffer buffer = new Buffer();
					try {
						requestBody.writeTo(buffer);
						body_bytes = buffer.readByteArray();
					} catch (Exception e) {
						LogTracker.log("signature-okhttp", "writeTo IOException:" + e.getMessage());
					} finally {
						try {
							buffer.close();
						} catch (Exception e) {
						}
					}
				}
				Map<String, String> mtgsig = null;
				try {
					// An exception here leaves mtgsig null, which is reported as a signing
					// failure; the request is still sent, without signature headers.
					mtgsig = MTGuard.requestSignatureForBabelV4(method, path, userAgent, contentEncoding, contentType, body_bytes);
				} catch (Exception e) {
					LogTracker.log("signature-okhttp", "signature exception = " + e.getMessage());
				}
				if (mtgsig != null && mtgsig.size() > 0) {
					// A map without a non-empty mtgsig entry is reported as a failure, but all its
					// entries are still set as headers.
					if (TextUtils.isEmpty(mtgsig.get("mtgsig"))) {
						RiskCommonReport.reportError("risk_sig_fail", 902, 0L, 100);
					}
					for (Map.Entry<String, String> entry : mtgsig.entrySet()) {
						final String key = entry.getKey();
						final String value = entry.getValue();
						requestBuilder.removeHeader(key);
						requestBuilder.addHeader(key, value);
					}
				} else {
					RiskCommonReport.reportError("risk_sig_fail", 902, 0L, 100);
				}

				LogTracker.log("common param", "url = " + url);
				LogTracker.log("common param", "header = " + RiskCommonParamUtils.mergeParamsToString(params, mtgsig));
			}
			isSigned = true;
		}

		if (requestBuilder != null) {
			// The Yoda headers are set only when the URL has no yodaReady query parameter and
			// YodaConfirm says interception is ready; both signed and duplicate requests can get
			// them.
			if ((queryNames == null || !queryNames.contains("yodaReady")) && YodaConfirm.isInterceptReady()) {//Yoda初始化完成
				requestBuilder.removeHeader("yodaReady");
				requestBuilder.addHeader("yodaReady", "native");
				requestBuilder.removeHeader("yodaVersion");
				requestBuilder.addHeader("yodaVersion", YodaConfirm.getVersion());
			}
			// Reports, when sampled, the elapsed milliseconds since actionTs, and only for
			// requests that took the signing branch.
			if (isSigned && RiskCommonReport.shouldSample()) {
				RiskCommonReport.reportError("risk_sig_consume", 902, System.currentTimeMillis() - actionTs, 1);
			}
			return requestBuilder.build();
		}

		return request;
	}
}
