/*
 * Applies the same mtcp-* request tagging and response-driven logout checks as the long-connection
 * interceptor, but on the OkHttp chain and with the channel label 短链. intercept runs
 * prepareRequest, proceeds, and then runs processResponse against the request actually sent. A
 * Throwable in either step is logged and the original request or response is used. If
 * prepareRequest fails, the response is returned without going through processResponse.
 */
package com.meituan.passport.standard;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.passport.standard.utils.CustomMetricsUtil;
import com.meituan.passport.standard.utils.LoganManager;
import com.meituan.passport.standard.utils.StandardHornUtil;
import com.meituan.passport.standard.utils.StandardUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MTShortInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request req = chain.request();
        Request finalRequest;
        try {
            finalRequest = prepareRequest(req);
        } catch (Throwable e) {
            LoganManager.log("MTShortInterceptor.req", "e = " + e.getMessage(), "");
            finalRequest = null;
        }
        // This is reached only when prepareRequest threw. The untouched request is sent and its
        // response is returned as is.
        if (finalRequest == null) {
            return chain.proceed(req);
        }

        Response resp = chain.proceed(finalRequest);
        Response target = null;
        try {
            target = processResponse(resp, finalRequest);
        } catch (Throwable e) {
            LoganManager.log("MTShortInterceptor.resp", "e = " + e.getMessage(), "");
        }
        // A null result happens only after processResponse threw, and then the response from the
        // chain is returned.
        return target != null ? target : resp;
    }

    /**
     * The decisions run in the same order as the long interceptor's. The one difference is that
     * the URL metric is reported with true before the shouldUseStandard check runs.
     */
    public final Request prepareRequest(Request request) {
        long start = System.nanoTime();
        long cpuStart = SystemClock.currentThreadTimeMillis();
        if (!StandardHornUtil.isEnabled()) {
            StandardUtils.reportRequest(request, start, false, "checkHorn", cpuStart);
            return request;
        }

        Headers headers = request.headers();

        // Headers.get returns null for a missing name, so isEmpty treats an absent and a blank
        // mtcp-version the same way.
        if (!TextUtils.isEmpty(headers.get("mtcp-version"))) {
            CustomMetricsUtil.reportRequestUrl(null, request, false);
            StandardUtils.reportRequest(request, start, false, "checkVersion", cpuStart);
            return request;
        }

        CustomMetricsUtil.reportRequestUrl(null, request, true);

        String url = request.url().toString();

        if (!StandardHornUtil.shouldUseStandard(url)) {
            StandardUtils.reportRequest(request, start, false, "checkWhiteList", cpuStart);
            return request;
        }

        Request.Builder requestBuilder = request.newBuilder();
        // mtcp-version "1" is added whenever the URL passes, whether or not the user is logged in.
        requestBuilder.addHeader("mtcp-version", "1");

        String token = StandardUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            //未登录
            request = requestBuilder.build();
            StandardUtils.reportRequest(request, start, true, "checkLogin", cpuStart);
            return request;
        }

        boolean hasHit = false;

        // The CTN scan goes through the headers by index. The first header whose value equals the
        // token gives its name to mtcp-tn.
        if (StandardHornUtil.config.enableCTN) {
            for (int i = 0; i < headers.size(); i++) {
                if (TextUtils.equals(headers.value(i), token)) {
                    requestBuilder.addHeader("mtcp-tn", headers.name(i));
                    hasHit = true;
                    break;
                }
            }
        }

        // The raw token is added in mtcp-token only when no existing header already carries it.
        if (!hasHit) {
            requestBuilder.addHeader("mtcp-token", token);
        }

        request = requestBuilder.build();
        StandardUtils.reportRequest(request, start, true, "HasHit", cpuStart);
        return request;
    }

    /**
     * Same checks as the long version, on OkHttp types. resp is returned untouched when nothing
     * applies; otherwise the result comes from a builder that keeps resp's headers and adds
     * mtcp-ct-handle.
     */
    public final Response processResponse(Response resp, Request request) {
        long start = System.nanoTime();

        Headers respHeaders = resp.headers();

        if (respHeaders == null) {
            StandardUtils.reportResponse(resp, start, "header_is_null", false);
            return resp;
        }

        String status = respHeaders.get("mtcp-status");
        if (TextUtils.isEmpty(status)) {
            //该请求没有命中标准化
            CustomMetricsUtil.reportResponseUrl(null, request, false, "-999");
            StandardUtils.reportResponse(resp, start, "未命中标准化", false);
            return resp;
        }

        Headers reqHeaders = request.headers();

        // A request without mtcp-version was not tagged by prepareRequest, so its response status
        // is reported as a miss.
        if (reqHeaders != null && TextUtils.isEmpty(reqHeaders.get("mtcp-version"))) {
            //请求没有命中标准化
            CustomMetricsUtil.reportResponseUrl(null, request, false, status);
            StandardUtils.reportResponse(resp, start, "未命中标准化", false);
            return resp;
        }

        CustomMetricsUtil.reportResponseUrl(null, request, true, status);

        // A non-empty mtcp-ct-handle means the response was already handled once, and it is
        // returned as is.
        if (!TextUtils.isEmpty(respHeaders.get("mtcp-ct-handle"))) {
            StandardUtils.reportResponse(resp, start, "标准化请求已处理", true);
            return resp;
        }

        Response.Builder builder = resp.newBuilder();
        builder.addHeader("mtcp-ct-handle", "1");

        String url = request.url().toString();

        // A 400 or 431 is reported as an oversized request under 短链 and ends processing without a
        // logout check.
        if ((resp.code() == 400) || (resp.code() == 431)) {
            StringBuilder sb = new StringBuilder();
            sb.append(",resp.statusCode() = ").append(resp.code());

            LoganManager.log("MTShortInterceptor.resp", sb.toString(), "url = " + url);

            CustomMetricsUtil.reportRequestOversize(resp.code(), StandardUtils.getHostAndPath(url), "短链");
            resp = builder.build();

            StandardUtils.reportResponse(resp, start, "请求超长", true);
            return resp;
        }

        String errorCode = respHeaders.get("mtcp-error-code");
        if (!InterceptorProviderImpl.authErrorCodes.contains(errorCode)) {
            //仅在鉴权失败的情况下,进行退登处理
            resp = builder.build();
            StandardUtils.reportResponse(resp, start, "不退登,非鉴权失败", true);
            return resp;
        }

        // The request token is read from the header named by mtcp-tn, or from mtcp-token when
        // mtcp-tn is missing or empty.
        String requestToken;
        if (reqHeaders == null) {
            requestToken = "";
        } else {
            String token_name = reqHeaders.get("mtcp-tn");
            if (!TextUtils.isEmpty(token_name)) {
                requestToken = reqHeaders.get(token_name);
            } else {
                requestToken = reqHeaders.get("mtcp-token");
            }
        }

        String token = StandardUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            //已经退登
            resp = builder.build();
            StandardUtils.reportResponse(resp, start, "已退登", true);
            return resp;
        }

        // A token mismatch means the request predates the current login state, so the logout is
        // skipped and the mismatch is logged.
        if (!TextUtils.equals(requestToken, token)) {
            //请求的token和当前的token不相等
            LoganManager.log("MTShortInterceptor.resp", ",不退登,token不一致,", "url = " + url);
            resp = builder.build();
            StandardUtils.reportResponse(resp, start, "不退登,token不一致", true);
            return resp;
        }

        String strategy = respHeaders.get("mtcp-reaction");
        String msg;

        // The boolean from tryLogout only decides whether the popup or no-popup message is
        // reported.
        if (StandardUtils.tryLogout(strategy, url, errorCode, "短链")) {
            msg = "退登弹窗";
        } else {
            msg = "退登不弹窗";
        }

        resp = builder.build();
        StandardUtils.reportResponse(resp, start, msg, true);
        return resp;
    }
}
