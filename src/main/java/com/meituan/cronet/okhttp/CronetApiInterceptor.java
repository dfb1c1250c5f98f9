/*
 * An OkHttp interceptor that decides per request whether to send it through a CronetRequest or let
 * the chain proceed. It strips the streaming marker header, checks that Cronet is loaded and that
 * the host+path passes the white and black lists, and may then rewrite the request to QUIC or
 * https. A failed GET may be retried once, with an optional delay, before the result is converted
 * to an OkHttp Response. Both branches report timing and outcome in a finally block.
 */
package com.meituan.cronet.okhttp;

import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.NetStatusProvider;
import com.meituan.cronet.CronetEngineManager;
import com.meituan.cronet.CronetLibraryLoader;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.report.ReportUtils;
import com.meituan.cronet.report.RetryInfo;
import com.meituan.cronet.request.CronetRequest;
import com.meituan.cronet.request.CronetResponse;
import com.meituan.cronet.util.CronetUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.chromium.meituan.net.l;

public class CronetApiInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        long start = System.currentTimeMillis();

        Request orgRequest = chain.request();
        // 检查是否有流式请求标记
        boolean isStreamingResponse = false;
        if (CronetConfig.isStreamingResponseEnabled()) {
            String customHeader = orgRequest.header("MT_STREAMING_RESPONSE");
            // The header is removed whenever it is present, so it never reaches the server. Any
            // value other than "true" leaves streaming off. When streaming is disabled in config,
            // the header is left on the request.
            if (customHeader != null) {
                orgRequest = orgRequest.newBuilder()
                        .removeHeader("MT_STREAMING_RESPONSE")
                        .build();
                isStreamingResponse = customHeader.equals("true");
            }
        }
        HttpUrl orgUrl = orgRequest.url();
        // This early return skips the reporting done by both branches below.
        if (orgUrl == null || orgUrl.url() == null) {
            return chain.proceed(orgRequest);
        }
        String urlStr = orgUrl.url().toString();
        // The init state and version are captured before any work so that the report reflects the
        // state when the request arrived. Version is 0 when there is no config.
        int initState = CronetConfig.initState;
        boolean cronetReady = CronetLibraryLoader.loaded && CronetEngineManager.getInstance().requestContext != null;
        int version = CronetConfig.config == null ? 0 : CronetConfig.config.abFlag;
        String url = orgUrl.url().getHost() + orgUrl.url().getPath();
        boolean abFlag = cronetReady;
        if (abFlag) {
            // A whitelist match is required (a null whitelist means no Cronet), and a blacklist
            // match overrides it.
            abFlag = CronetConfig.config != null && CronetConfig.config.apiWhiteList != null
                    && CronetConfig.matchesHostList(url, CronetConfig.config.apiWhiteList);
            if (CronetConfig.config != null && CronetConfig.config.apiBlackList != null
                    && CronetConfig.matchesHostList(url, CronetConfig.config.apiBlackList)) {
                abFlag = false;
            }
        }
        if (abFlag) {
            int tcpRtt = (int) NetStatusProvider.getInstance().getTcpRtt();
            // Checked in order: a plain QUIC rewrite, then a host-mapped QUIC rewrite, then a
            // forced https upgrade, which only changes http URLs whose host+path is on the list.
            if (CronetUtils.canUseCronet(orgUrl, version, tcpRtt)) {
                orgRequest = CronetUtils.rewriteToQuic(orgRequest, null);
            } else if (CronetUtils.canUseCronetByHost(orgUrl, version, tcpRtt)) {
                String host = orgUrl.host();
                orgRequest = CronetUtils.rewriteToQuic(orgRequest, CronetConfig.config.quicDomainsMap.get(host));
            } else if (CronetConfig.config != null && CronetConfig.config.apiForceHttpsWhiteList != null
                    && CronetConfig.config.apiForceHttpsWhiteList.contains(url)) {
                if ("http".equals(orgUrl.scheme())) {
                    HttpUrl.Builder builder = orgUrl.newBuilder();
                    builder.scheme("https");
                    Request httpsReq = orgRequest.newBuilder().url(builder.build()).build();
                    orgRequest = httpsReq;
                }
            }
            // Tagged with the URL string from before any rewrite.
            CronetEngineManager.getInstance().setTraceTag(urlStr);
            RetryInfo retryInfo = new RetryInfo();
            String traceId = orgUrl.queryParameter("__reqTraceID");
            // Both attempts use the same trace id, taken from the __reqTraceID query parameter or
            // else a new random UUID.
            if (TextUtils.isEmpty(traceId)) {
                traceId = UUID.randomUUID().toString();
            }
            CronetResponse cronetResponse = null;
            try {
                CronetRequest cronetRequest = new CronetRequest(orgRequest.url().url(), traceId);
                cronetRequest.setMethod(orgRequest.method());
                CronetUtils.copyHeaders(cronetRequest, orgRequest.headers());
                if (orgRequest.body() != null) {
                    CronetUtils.writeRequestBody(cronetRequest, orgRequest.headers(), orgRequest.body());
                }
                // Passes false for streaming requests and true otherwise.
                cronetResponse = cronetRequest.execute(!isStreamingResponse);
                if (cronetResponse.exception != null) {
                    // Measured from the start of intercept, so it includes the list checks and the
                    // whole first attempt.
                    long cost = System.currentTimeMillis() - start;
                    if (cronetResponse.exception instanceof l) {
                        String method = orgRequest.method();
                        l cronetException = (l) cronetResponse.exception;
                        int errorCode = cronetException.a();
                        boolean doRetry = false;
                        // Retries are only attempted for GET requests within the configured limit
                        if ("GET".equalsIgnoreCase(method) && CronetConfig.shouldRetryWithinLimit(cost, errorCode)) {
                            String scheme = orgRequest.url().scheme();
                            boolean fallbackRetry = "https".equalsIgnoreCase(scheme) && CronetConfig.shouldFallbackRetry(errorCode);
                            boolean enableAnotherHostRetry = CronetConfig.config != null &&
                                    CronetConfig.config.enable &&
                                    CronetConfig.config.enableRetry &&
                                    CronetConfig.config.enableChangeHostRetry &&
                                    CronetConfig.config.changeHostRetryCodeList != null &&
                                    CronetConfig.config.changeHostRetryCodeList.contains(errorCode);
                            // Bit flags: 1 = https fallback, 2 = change-host retry, 4 = delayed
                            // retry. An https request with fallback allowed and a 200 ms delay
                            // gives 1+4=5, so it sleeps 200 ms and then retries.
                            int retryStatus = 0;
                            retryStatus = retryStatus + (fallbackRetry ? 1 : 0);
                            retryStatus = retryStatus + (enableAnotherHostRetry ? 2 : 0);
                            int delayRetryTime = 0;
                            if (CronetConfig.shouldDelayRetry(errorCode)) {
                                delayRetryTime = CronetConfig.getDelayRetryTime(errorCode);
                                retryStatus = retryStatus + 4;
                            }
                            doRetry = retryStatus > 0;
                            if (doRetry) {
                                if (delayRetryTime > 0) {
                                    try {
                                        // Blocks the calling thread. If the sleep is interrupted,
                                        // the retry is abandoned and the first error is thrown.
                                        Thread.sleep(delayRetryTime);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        throw cronetException;
                                    }
                                }
                                retryInfo.retryStrategy = retryStatus;
                                // timePeriods receives [first-attempt cost, delay] in that order.
                                retryInfo.timePeriods.addAll(Arrays.asList(Long.valueOf(cost), Long.valueOf(delayRetryTime)));
                                retryInfo.firstErrorCode = errorCode;
                                CronetEngineManager.getInstance().setTraceTag(orgRequest.url().url().toString());
                                // Stored before the second attempt runs, so that attempt can see
                                // this retry's details.
                                CronetEngineManager.getInstance().retryInfo.set(retryInfo);
                                // Rewritten with the current request's scheme, so a request
                                // already moved to QUIC or https is rewritten from that form.
                                orgRequest = CronetUtils.rewriteUrl(orgRequest, scheme, null);
                                cronetRequest = new CronetRequest(orgRequest.url().url(), traceId);
                                cronetRequest.setMethod(orgRequest.method());
                                CronetUtils.copyHeaders(cronetRequest, orgRequest.headers());
                                if (orgRequest.body() != null) {
                                    CronetUtils.writeRequestBody(cronetRequest, orgRequest.headers(), orgRequest.body());
                                }
                                // There is only one retry: any failure from it other than
                                // FileNotFoundException is thrown without further attempts.
                                cronetResponse = cronetRequest.execute(!isStreamingResponse);
                                if (cronetResponse.exception != null && !(cronetResponse.exception instanceof FileNotFoundException)) {
                                    throw cronetResponse.exception;
                                }
                            }
                        }
                        // Reached for non-GET requests, for failures over the retry limit, or when
                        // no strategy bit was set, so the first error is thrown.
                        if (!doRetry) {
                            throw cronetException;
                        }
                    } else if (!(cronetResponse.exception instanceof FileNotFoundException)) {
                        throw cronetResponse.exception;
                    }
                }

                // Built from the final request, so the response carries any rewritten or retried
                // URL.
                Response result = CronetUtils.toOkHttpResponse(cronetResponse, orgRequest);
                if (cronetResponse.getReceivedBytes() > 0) {
                    // 记录响应大小，用于上报
                    result = result.newBuilder()
                            .addHeader("nt_response_size", "" + cronetResponse.getReceivedBytes())
                            .build();
                }

                return result;
            } finally {
                // Runs on success and on any thrown exception. cronetResponse is still null if
                // building or executing the first request threw, and retryInfo stays empty unless
                // a retry happened.
                ReportUtils.recordCronetResult(start, cronetResponse, urlStr, retryInfo, initState, version, tcpRtt, isStreamingResponse);
            }
        } else {
            try {
                return chain.proceed(orgRequest);
            } finally {
                // Reports the OkHttp path with the Cronet readiness seen earlier and a fixed
                // false.
                ReportUtils.recordOkHttpInterceptor(start, orgRequest, urlStr, initState, cronetReady, false);
            }
        }
    }
}
