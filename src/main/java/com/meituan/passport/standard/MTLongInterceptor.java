/*
 * Adds mtcp-* headers to requests on the nvnetwork Rx chain when the remote switch and the URL
 * check allow it. It then reads the mtcp-* headers on the response and may call for a logout when
 * the error code is an auth error. intercept runs prepareRequest before proceeding and runs
 * processResponse inside the Observable map. Each step is wrapped, so a Throwable is logged and
 * the unchanged request or response is used. processResponse gets the request that was actually
 * sent, so the token it compares is the one prepareRequest attached.
 */
package com.meituan.passport.standard;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.passport.standard.utils.CustomMetricsUtil;
import com.meituan.passport.standard.utils.LoganManager;
import com.meituan.passport.standard.utils.StandardHornUtil;
import com.meituan.passport.standard.utils.StandardUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class MTLongInterceptor implements RxInterceptor {

    @Override
    public final Observable<Response> intercept(RxInterceptor.RxChain chain) {
        final Request req = chain.request();
        Request finalRequest;
        try {
            finalRequest = prepareRequest(req);
        } catch (Throwable e) {
            LoganManager.log("MTLongInterceptor.req ", "e = " + e.getMessage(), "");
            finalRequest = null;
        }
        if (finalRequest == null) {
            finalRequest = req;
        }
        // This final copy lets the anonymous Func1 see the request that was sent, whether it was
        // rebuilt or is the original after a failure.
        final Request sentRequest = finalRequest;
        return chain.proceed(sentRequest).map(new Func1<Response, Response>() {
            @Override
            public Response call(Response resp) {
                Response target;
                try {
                    target = processResponse(MTLongInterceptor.this, resp, sentRequest);
                } catch (Throwable e) {
                    LoganManager.log("MTLongInterceptor.resp ", "e = " + e.getMessage(), "");
                    target = null;
                }
                if (target == null) {
                    target = resp;
                }
                return target;
            }
        });
    }

    /**
     * The request comes back unchanged unless the switch is on, there is no mtcp-version header
     * and shouldUseStandard accepts the URL. Each exit calls reportRequest with a reason tag and
     * the wall and CPU start times taken here.
     */
    public final Request prepareRequest(Request request) {
        long start = System.nanoTime();
        long cpuStart = SystemClock.currentThreadTimeMillis();
        if (!StandardHornUtil.isEnabled()) {
            StandardUtils.reportRequest(request, start, false, "checkHorn", cpuStart);
            return request;
        }

        Map<String, String> headers = request.headers();

        // A null header map becomes an empty one, so the containsKey check and the CTN scan below
        // need no null handling.
        if (headers == null) {
            headers = new HashMap<>();
        }

        // An existing mtcp-version header marks a request as already prepared, so running it
        // through this interceptor again changes nothing.
        if (headers.containsKey("mtcp-version")) {
            //已经添加过mtcp-version
            StandardUtils.reportRequest(request, start, false, "checkVersion", cpuStart);
            return request;
        }

        String url = request.url();

        if (!StandardHornUtil.shouldUseStandard(url)) {
            CustomMetricsUtil.reportRequestUrl(request, null, false);
            StandardUtils.reportRequest(request, start, false, "checkWhiteList", cpuStart);
            return request;
        }

        CustomMetricsUtil.reportRequestUrl(request, null, true);

        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.addHeaders("mtcp-version", "1");

        String token = StandardUtils.getToken();
        // Without a token, mtcp-version is the only header added, and the request is still
        // reported as standardized (true).
        if (TextUtils.isEmpty(token)) {
            //未登录
            request = requestBuilder.build();
            StandardUtils.reportRequest(request, start, true, "checkLogin", cpuStart);
            return request;
        }

        boolean hasHit = false;

        // With enableCTN on, a header whose value already equals the token is named in mtcp-tn
        // instead of sending the token again. For example, headers {token: abc} with current token
        // abc add mtcp-tn: token. The first match in map iteration order wins.
        if (StandardHornUtil.config.enableCTN) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (TextUtils.equals(entry.getValue(), token)) {
                    requestBuilder.addHeaders("mtcp-tn", entry.getKey());
                    hasHit = true;
                    break;
                }
            }
        }

        // The token itself goes in mtcp-token when CTN is off or no header value matched.
        if (!hasHit) {
            requestBuilder.addHeaders("mtcp-token", token);
        }

        request = requestBuilder.build();
        StandardUtils.reportRequest(request, start, true, "HasHit", cpuStart);
        return request;
    }

    /**
     * The same resp object is returned when standardization did not apply or the response was
     * already handled. Every other exit returns a response rebuilt from the builder, which carries
     * the mtcp-ct-handle marker.
     */
    public static Response processResponse(MTLongInterceptor interceptor, Response resp, Request req) {
        long start = System.nanoTime();

        Map<String, String> respHeaders = resp.headers();

        if (respHeaders == null) {
            StandardUtils.reportResponse(resp, start, "header_is_null", false);
            return resp;
        }

        String status = respHeaders.get("mtcp-status");
        // When mtcp-status is missing or empty, the URL metric is reported with the status "-999".
        if (TextUtils.isEmpty(status)) {
            //该请求没有命中标准化
            CustomMetricsUtil.reportResponseUrl(req, null, false, "-999");
            StandardUtils.reportResponse(resp, start, "未命中标准化", false);
            return resp;
        }

        Map<String, String> reqHeaders = req.headers();

        // Only requests that prepareRequest tagged with mtcp-version count as hits, even when the
        // response has a status.
        if ((reqHeaders == null) || !reqHeaders.containsKey("mtcp-version")) {
            //请求没有命中标准化
            CustomMetricsUtil.reportResponseUrl(req, null, false, status);
            StandardUtils.reportResponse(resp, start, "未命中标准化", false);
            return resp;
        }

        CustomMetricsUtil.reportResponseUrl(req, null, true, status);

        // mtcp-ct-handle on the response means an earlier pass already handled it, which keeps the
        // logout logic from running twice for one response.
        if (respHeaders.containsKey("mtcp-ct-handle")) {
            StandardUtils.reportResponse(resp, start, "标准化请求已处理", true);
            return resp;
        }

        // The next line sets the builder's header map to resp.headers() and puts mtcp-ct-handle =
        // 1 into it. Every later exit builds from this builder.
        Response.Builder builder = resp.newBuilder();
        (builder.headers = resp.headers()).put("mtcp-ct-handle", "1");

        String url = req.url();

        // A 400 or 431 is logged and reported as an oversized request, with host and path under
        // the channel label 长链. No logout check follows.
        if ((resp.statusCode() == 400) || (resp.statusCode() == 431)) {
            StringBuilder sb = new StringBuilder();
            sb.append(",resp.statusCode() = ").append(resp.statusCode());

            LoganManager.log("MTLongInterceptor.resp", sb.toString(), "url = " + url);
            CustomMetricsUtil.reportRequestOversize(resp.statusCode(), StandardUtils.getHostAndPath(url), "长链");

            resp = new Response(builder);
            StandardUtils.reportResponse(resp, start, "请求超长", true);
            return resp;
        }

        String errorCode = respHeaders.get("mtcp-error-code");
        if (!InterceptorProviderImpl.authErrorCodes.contains(errorCode)) {
            //仅在鉴权失败的情况下,进行退登处理
            resp = new Response(builder);
            StandardUtils.reportResponse(resp, start, "不退登,非鉴权失败", true);
            return resp;
        }

        // This gets back the token the request sent: through the header named in mtcp-tn if
        // present, otherwise from mtcp-token. The result is null when neither header exists.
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
            resp = new Response(builder);
            StandardUtils.reportResponse(resp, start, "已退登", true);
            return resp;
        }

        // Logout goes ahead only if the failed request carried the current token. For example, a
        // request sent before a re-login carries the old token and is skipped.
        if (!TextUtils.equals(requestToken, token)) {
            //请求的token和当前的token不相等
            LoganManager.log("MTLongInterceptor.resp", ",不退登,token不一致,", "url = " + url);
            resp = new Response(builder);
            StandardUtils.reportResponse(resp, start, "不退登,token不一致", true);
            return resp;
        }

        String strategy = respHeaders.get("mtcp-reaction");
        String msg;

        // tryLogout gets mtcp-reaction, the URL, the error code and the channel label. Its boolean
        // only chooses which message is reported.
        if (StandardUtils.tryLogout(strategy, url, errorCode, "长链")) {
            msg = "退登弹窗";
        } else {
            msg = "退登不弹窗";
        }

        resp = new Response(builder);
        StandardUtils.reportResponse(resp, start, msg, true);
        return resp;
    }
}
