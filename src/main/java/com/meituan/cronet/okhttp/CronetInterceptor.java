/*
 * Decides per request whether to send it through Cronet or pass it down the OkHttp chain, and
 * counts recent Cronet failures to switch that choice on and off. intercept compares the size of
 * the failure map for the current foreground or background state with the configured limit and
 * flips the shared CronetConfig fallback flags, logging each flip. On the Cronet path it rewrites
 * the URL (QUIC, tls13 host or forced https), runs a CronetRequest, may retry once with a combined
 * strategy, and converts the result to an OkHttp Response. recordFailure and cleanExpired maintain
 * two static maps that every interceptor instance shares.
 */
package com.meituan.cronet.okhttp;

import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.NetStatusProvider;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.cronet.CronetEngineManager;
import com.meituan.cronet.CronetLibraryLoader;
import com.meituan.cronet.config.ConfigBean;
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
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.chromium.meituan.net.l;

public class CronetInterceptor implements Interceptor {

    /**
     * Failure entries this many milliseconds old (300000 ms, five minutes) are dropped by
     * cleanExpired and stop counting toward the fallback limits.
     */
    private static final long expire = 300000;
    /**
     * Keyed by the millisecond time of each Cronet failure and valued by the original URL; being
     * static, the counts are shared by all instances and threads.
     */
    public static final ConcurrentHashMap<Long, String> foregroundFailures = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Long, String> backgroundFailures = new ConcurrentHashMap<>();

    //上一次清理失败的时间戳。
    public static volatile long lastCleanupTime = -1;

    @Override
    public final Response intercept(Chain chain) throws IOException {
        long start = System.currentTimeMillis();
        Request originRequest = chain.request();
        Request request = originRequest;
        HttpUrl url = request.url();
        // Requests without a usable URL skip all Cronet logic and reporting.
        if (url == null || url.url() == null) {
            return chain.proceed(request);
        }
        final String urlString = url.url().toString();


        boolean isForeground = AppUtil.isForeground();
        // The size counts entries not yet pruned, so a stale failure still counts until the next
        // cleanExpired run.
        int failedSize = isForeground ? foregroundFailures.size() : backgroundFailures.size();

        // 失败次数达到上限时降级，不走 Cronet
        boolean cronetUnused = true;
        // With no config loaded, cronetUnused stays true and every request goes to OkHttp.
        // Example: with maxForegroundFailedTimes 3 and three foreground failures in the map,
        // foregroundFallback is set and logged once; after cleanup drops the count to 2, the next
        // foreground request clears the flag and logs the upgrade.
        ConfigBean config = CronetConfig.config;
        if(config != null){
            if (isForeground) {
                if (failedSize >= config.maxForegroundFailedTimes) {
                    if (!CronetConfig.foregroundFallback) {
                        CronetConfig.foregroundFallback = true;
                        ReportUtils.babelLog("foreground_fallback", System.currentTimeMillis());
                    }
                } else {
                    if (CronetConfig.foregroundFallback) {
                        CronetConfig.foregroundFallback = false;
                        ReportUtils.babelLog("foreground_upgrade", System.currentTimeMillis());
                    }
                    cronetUnused = false;
                }
            } else {
                if (failedSize >= config.maxBackgroundFailedTimes) {
                    if (!CronetConfig.backgroundFallback) {
                        CronetConfig.backgroundFallback = true;
                        ReportUtils.babelLog("background_fallback", System.currentTimeMillis());
                    }
                } else {
                    if (CronetConfig.backgroundFallback) {
                        CronetConfig.backgroundFallback = false;
                        ReportUtils.babelLog("background_upgrade", System.currentTimeMillis());
                    }
                    cronetUnused = false;
                }
            }
        }

        CronetEngineManager manager = CronetEngineManager.getInstance();
        // Cronet also needs the native library loaded and an engine request context, even when the
        // failure limits allow it.
        boolean cronetAvailable = CronetLibraryLoader.loaded && manager.requestContext != null;
        boolean useCronet = cronetAvailable && !cronetUnused;
        // Captured up front so the reports carry the state seen when the decision was made.
        int configState = CronetConfig.initState;
        int abFlag = CronetConfig.config == null ? 0 : CronetConfig.config.abFlag;
        if (useCronet) {
            // The TCP RTT feeds the QUIC eligibility checks and the final result report.
            int rtt = (int) NetStatusProvider.getInstance().getTcpRtt();

            // 规则链：quic接入 > 按域名quic接入 > tls13接入 > forceHttps
            if (CronetUtils.canUseCronet(url, abFlag, rtt)) {
                request = CronetUtils.rewriteToQuic(request, null);
            } else if (CronetUtils.canUseCronetByHost(url, abFlag, rtt)) {
                String host = url.host();
                String realHost = CronetConfig.config.quicDomainsMap.get(host);
                request = CronetUtils.rewriteToQuic(request, realHost);
            } else {
                // Reached only when neither QUIC rule matched; a tls13 host rewrite takes
                // precedence over forceHttps.
                boolean tls13Rewritten = false;
                if (CronetConfig.config != null && CronetConfig.config.enable && CronetConfig.config.tls13Enable) {
                    String host = url.host();
                    if (CronetConfig.config != null && CronetConfig.config.tls13Domains != null
                            && !CronetConfig.config.tls13Domains.isEmpty() && !TextUtils.isEmpty(host)
                            && (CronetConfig.config.tls13Domains.contains(host) || "imgtls.example".equals(host))) {
                        request = CronetUtils.rewriteUrl(request, "https", "imgtls.example");
                        tls13Rewritten = true;
                    }
                }
                if (!tls13Rewritten && CronetConfig.config != null && CronetConfig.config.forceHttps
                        && "http".equals(url.scheme())) {
                    request = CronetUtils.rewriteUrl(request, "https", null);
                }
            }

            CronetResponse response = null;
            // The trace tag is the original URL, not the rewritten one.
            CronetEngineManager.getInstance().setTraceTag(urlString);

            RetryInfo retryInfo = new RetryInfo();
            //返回一次请求内网络src的唯一标识。
            String srcIdentification = UUID.randomUUID().toString();

            try {
                CronetRequest cronetRequest = new CronetRequest(request.url().url(), srcIdentification);
                cronetRequest.setMethod(request.method());
                CronetUtils.copyHeaders(cronetRequest, request.headers());
                // Errors come back in response.exception instead of being thrown, which is why the
                // code below inspects that field.
                response = cronetRequest.execute(true);

                IOException exception = response.exception;
                if (exception != null) {
                    long duration = System.currentTimeMillis() - start;
                    if (exception instanceof l) {
                        l ce = (l) exception;
                        int errorCode = ce.a();
                        // Duration is measured from the start of intercept; when the config allows
                        // no retry for this elapsed time and error code, the original exception
                        // propagates.
                        if (!CronetConfig.shouldRetryWithinLimit(duration, errorCode)) {
                            throw ce;
                        }
                        // 重试策略按位累加：1 降级http，2 切换域名，4 延迟重试
                        int strategy = 0;
                        int nextDelay = 0;

                        String host = request.url().host();
                        String scheme = request.url().scheme();
                        String retryHost = null;
                        // Falling back to http applies only when this interceptor upgraded the URL
                        // itself, meaning the request is now https while the original was http.
                        if ("https".equalsIgnoreCase(scheme) && "http".equalsIgnoreCase(url.scheme())
                                && CronetConfig.shouldFallbackRetry(errorCode)) {
                            strategy += 1;
                            scheme = "http";
                        }

                        if (CronetConfig.shouldChangeHostRetry(host, errorCode)) {
                            retryHost = CronetConfig.pickChangeHostDomain(host);
                            if (retryHost != null) {
                                strategy += 2;
                            }
                        }
                        if (CronetConfig.shouldDelayRetry(errorCode)) {
                            strategy += 4;
                            nextDelay = CronetConfig.getDelayRetryTime(errorCode);
                        }

                        // Example: an upgraded request whose host has an alternative domain and
                        // whose code calls for a delay gets strategy 1+2+4 = 7, sleeps nextDelay
                        // ms, then retries once over http on the new host.
                        if (strategy > 0) {
                            if (nextDelay > 0) {
                                try {
                                    Thread.sleep(nextDelay);
                                } catch (InterruptedException ie) {
                                    ie.printStackTrace();
                                    throw ce;
                                }
                            }

                            retryInfo.retryStrategy = strategy;
                            // The first value is the first attempt's duration and the second is
                            // the delay, which is 0 when no delay applied.
                            retryInfo.timePeriods.addAll(Arrays.asList(duration, (long) nextDelay));
                            retryInfo.firstErrorCode = errorCode;
                            CronetEngineManager.getInstance().setTraceTag(request.url().url().toString());
                            CronetEngineManager.getInstance().retryInfo.set(retryInfo);
                            request = CronetUtils.rewriteUrl(request, scheme, retryHost);
                            cronetRequest = new CronetRequest(request.url().url(), srcIdentification);
                            cronetRequest.setMethod(request.method());
                            CronetUtils.copyHeaders(cronetRequest, request.headers());
                            response = cronetRequest.execute(true);
                            exception = response.exception;
                            // A FileNotFoundException is let through here and in the outer check,
                            // so that response is still converted into an OkHttp Response.
                            if (exception != null && !(exception instanceof FileNotFoundException)) {
                                throw exception;
                            }
                        } else {
                            throw ce;
                        }
                    } else if (!(exception instanceof FileNotFoundException)) {
                        throw exception;
                    }
                }

                // request is the rewritten and possibly retried one, so the OkHttp Response refers
                // to the URL actually fetched.
                Response okHttpResponse = CronetUtils.toOkHttpResponse(response, request);
                return okHttpResponse;
            } finally {
                // This runs on success and on thrown exceptions. A failure is recorded only when a
                // response exists and carries an exception, including a passed-through
                // FileNotFoundException; if CronetRequest threw before returning a response,
                // nothing is counted.
                if (response != null && response.exception != null) {
                    recordFailure(isForeground, urlString);
                } else if (lastCleanupTime > 0) {
                    long current = System.currentTimeMillis();
                    if (current - lastCleanupTime >= expire) {
                        cleanExpired(current);
                    }
                }
                ReportUtils.recordCronetResult(start, response, urlString, retryInfo, configState, abFlag, rtt, false);
            }
        } else {
            // Cronet was skipped, so http is optionally upgraded to https for OkHttp alone.
            if (CronetConfig.config != null && CronetConfig.config.forceHttps4Okhttp && "http".equals(url.scheme())) {
                request = CronetUtils.rewriteUrl(request, "https", null);
            }
        }

        // Reached only when Cronet was not used; the Cronet branch above always returns or throws.
        try {
            return chain.proceed(request);
        } finally {
            if (lastCleanupTime > 0) {
                long current = System.currentTimeMillis();
                if (current - lastCleanupTime >= expire) {
                    cleanExpired(current);
                }
            }
            ReportUtils.recordOkHttpInterceptor(start, request, urlString, configState, cronetAvailable, cronetUnused);
        }
    }

    /**
     * Old entries are pruned first so the map covers only the last five minutes, then this failure
     * is stored under the current time.
     */
    public final void recordFailure(boolean isForeground, String url) {
        long current = System.currentTimeMillis();
        cleanExpired(current);
        if (isForeground) {
            foregroundFailures.put(current, url);
        } else {
            backgroundFailures.put(current, url);
        }
    }

    /**
     * Removing keys while iterating a ConcurrentHashMap key set does not throw. Entries exactly
     * expire ms old are removed too: with current 1000000, a key of 700000 is 300000 old and goes.
     */
    public final void cleanExpired(long current) {
        if (foregroundFailures.size() > 0) {
            for (Long timestamp : foregroundFailures.keySet()) {
                if (current - timestamp >= expire) {
                    foregroundFailures.remove(timestamp);
                }
            }
        }
        if (backgroundFailures.size() > 0) {
            for (Long timestamp : backgroundFailures.keySet()) {
                if (current - timestamp >= expire) {
                    backgroundFailures.remove(timestamp);
                }
            }
        }
        // Setting this timestamp restarts the five-minute window before intercept runs its next
        // periodic cleanup.
        lastCleanupTime = current;
    }
}
