/*
 * Helpers for the passport network plugin: sampled timing metrics for requests and responses, URL
 * parsing with a metric on failure, access to a lazily found operation provider, and a logout that
 * only runs when a token exists. reportRequest and reportResponse call registerHorn before reading
 * sampling rates from StdMonitorHornUtils.config, so the stored remote config is loaded before the
 * first sampling decision. getToken and tryLogout both go through getOperationProvider, which
 * caches the first provider it finds in the static operationProvider field. getHostAndPath builds
 * on parseUri, and tryLogout uses it to tag its logout metric.
 */
package com.meituan.passport.standard.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.passport.standard.interfaces.IPassportOperationProvider;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.net.URI;
import java.util.HashMap;
import java.util.List;

public class StandardUtils {
    /**
     * Cached provider; it stays null until a lookup succeeds, so a failed lookup is tried again on
     * the next call.
     */
    public static IPassportOperationProvider operationProvider;

    /**
     * Returns net unchanged so the call can wrap a request inline. startThreadCurrentTimeMillis
     * must come from SystemClock.currentThreadTimeMillis on the same thread, because that clock
     * counts CPU time per thread.
     */
    public static <T> T reportRequest(
            T net,
            long startNanoTime,
            boolean succeed,
            String logPoint,
            long startThreadCurrentTimeMillis) {
        String type;
        if (net instanceof Request) {
            type = "长链";
        } else {
            type = "短链";
        }
        // Converts nanoseconds to milliseconds, e.g. 2,500,000 ns gives 2.5.
        double duration = (System.nanoTime() - startNanoTime) / 1000000.0;

        StdMonitorHornUtils.registerHorn();
        int rateInt = succeed ? StdMonitorHornUtils.config.stdRequestHitTime : StdMonitorHornUtils.config.stdRequestNotHitTime;
        // Rates are out of 100000: nextInt yields 0 to 99999, so a rate of 100000 samples every
        // call and a rate of 10 samples about 1 call in 10000.
        if (CustomMetricsUtil.random.nextInt(100000) < rateInt) {
            HashMap tags = new HashMap();
            tags.put("type", "平台网络库");
            tags.put("handle", succeed);
            tags.put("networkType", type);
            tags.put("businessVersion", "1");
            tags.put("logPoint", logPoint);
            // toRate turns the integer rate into the fraction sent with each value, e.g. 10
            // becomes 0.0001.
            double sampling = StdMonitorHornUtils.toRate(rateInt);
            BabelUtil.reportSampled("biz_passport_std_request_plugin_time", tags, duration, tags, sampling);
            StdMonitorHornUtils.registerHorn();
            if (!StdMonitorHornUtils.config.disableReportTimeV2V3) {
                // Reports 0 when the duration exceeds 5 ms and 1 otherwise.
                BabelUtil.reportSampled("biz_passport_std_request_plugin_time_more_than_5", tags, duration > 5 ? 0 : 1, tags, sampling);
                BabelUtil.reportSampled("biz_passport_std_request_plugin_cpu_time", tags, SystemClock.currentThreadTimeMillis() - startThreadCurrentTimeMillis, tags,sampling);
            }
        }
        return net;
    }

    /**
     * Uses the same sampling scheme as reportRequest, with the response rates and a single
     * duration metric; returns netResponse unchanged.
     */
    public static <T> T reportResponse(T netResponse, long startNanoTime, String logPoint, boolean succeed) {
        String type;
        if (netResponse instanceof Response) {
            type = "长链";
        } else {
            type = "短链";
        }
        double duration = (System.nanoTime() - startNanoTime) / 1000000.0;
        StdMonitorHornUtils.registerHorn();
        int rateInt = succeed ? StdMonitorHornUtils.config.stdResponseHitTime : StdMonitorHornUtils.config.stdResponseNotHitTime;
        if (CustomMetricsUtil.random.nextInt(100000) < rateInt) {
            HashMap tags = new HashMap();
            tags.put("type", "平台网络库");
            tags.put("handle", logPoint);
            tags.put("networkType", type);
            tags.put("businessVersion", "1");
            double sampling = StdMonitorHornUtils.toRate(rateInt);
            BabelUtil.reportSampled("biz_passport_std_response_plugin_time", tags, duration, tags, sampling);
        }
        return netResponse;
    }

    /**
     * Returns an empty string, not null, when no provider is available.
     */
    public static String getToken() {
        IPassportOperationProvider operationProvider = getOperationProvider();
        if (operationProvider != null) {
            return operationProvider.getToken();
        }
        return "";
    }

    //验证url
    public static URI parseUri(String originalUrl) {
        StdMonitorHornUtils.registerHorn();
        String finalUrl = originalUrl;
        String parseNullSource = "originalSource";
        if (!StdMonitorHornUtils.config.disableBetterCostTime) {
            if (!TextUtils.isEmpty(originalUrl)) {
                int qIndex;
                //第一个?的位置
                qIndex = originalUrl.indexOf('?');
                // 有?
                if (qIndex != -1) {
                    // 优化后的url
                    finalUrl = originalUrl.substring(0, qIndex);
                    parseNullSource = "betterSource";
                }
            }
        }
        URI uriForOriginalUrl = null;
        // Replaced by the message of whatever the URI constructor throws.
        String exceptionMsg = "-999";
        try {
            uriForOriginalUrl = new URI(finalUrl);
        } catch (Throwable e) {
            exceptionMsg = e.getMessage();
        }
        // A failed parse is reported with the unmodified URL, and null is returned to the caller.
        if (uriForOriginalUrl == null) {
            HashMap tags = new HashMap();
            tags.put("URL", originalUrl);
            tags.put("parseNullSource", parseNullSource);
            tags.put("exceptionMsg", exceptionMsg);
            BabelUtil.reportMetric("biz_passport_std_request_uri_parse_null", tags, 1.0, tags, false);
        }
        return uriForOriginalUrl;
    }


    public static IPassportOperationProvider getOperationProvider() {
        if (operationProvider != null) {
            return operationProvider;
        } else {
            List<IPassportOperationProvider> providers = null;
            try {
                providers = ServiceLoader.getServiceInstances(IPassportOperationProvider.class, "passport.operation.provider", null);
            } catch (Exception e) {
                providers = null;
            }
            // Only the first instance is kept when several are registered.
            if (!CollectionUtils.isNullOrEmpty(providers) && providers.size() > 0) {
                operationProvider = providers.get(0);
                return operationProvider;
            }
        }
        return null;
    }

    public static String getHostAndPath(String url) {
        URI parse = parseUri(url);
        if (parse == null) {
            return url;
        } else {
            String host = parse.getHost();
            String path = parse.getPath();
            String hostAndPathUrl = host + path;
            return hostAndPathUrl;
        }
    }

    /**
     * Synchronized on the class, so logout and dialog steps from concurrent calls run one call at
     * a time. Returns true only when a token exists and reaction is "1"; with any other reaction
     * the logout still runs but the method returns false.
     */
    public static synchronized boolean tryLogout(String reaction, String remoteUrl, String errorCode, String sessionId) {
        LoganManager.log("InterceptorUtils.tryToLogout", ",reaction = " + reaction + ",url = " + remoteUrl, ",errorCode = " + errorCode);
        // An empty token stops here, before any metric or logout.
        if (TextUtils.isEmpty(getToken())) {
            return false;
        }
        CustomMetricsUtil.reportLogout(getHostAndPath(remoteUrl), errorCode, sessionId);
        HashMap<String, String> referExtra = new HashMap<String, String>();
        referExtra.put("is_mtcp_logout", "1");
        // A non-numeric code becomes -999, the default passed to NumberUtils.parseInt; e.g. "401"
        // passes 401.
        int errCode = NumberUtils.parseInt(errorCode, -999);
        long ts = System.currentTimeMillis();
        IPassportOperationProvider operationProvider = getOperationProvider();
        if (operationProvider != null) {
            operationProvider.logoutWithoutCheck("com.meituan.passport.standard:networkplugin", remoteUrl, errCode, referExtra);
        }
        // Both provider calls share referExtra, so the dialog gets the same is_mtcp_logout marker
        // as the logout.
        if (TextUtils.equals("1", reaction)) {
            int code = NumberUtils.parseInt(errorCode, -999);
            IPassportOperationProvider operationProvider2 = getOperationProvider();
            if (operationProvider2 != null) {
                operationProvider2.popLoginTipsDialog("com.meituan.passport.standard:networkplugin", remoteUrl, code, referExtra);
            }
            return true;
        }
        return false;
    }


}
