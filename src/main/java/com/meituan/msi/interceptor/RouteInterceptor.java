/*
 * Prepares each request before it is dispatched. It binds the request to an ApiCall from the
 * manager and logs the request data, except for calls that log only on error. When no call
 * matches, it answers at once with a not-implemented failure. If enabled in MsiHornConfig,
 * oversized request data is also reported by size to Logan and Babel.
 */
package com.meituan.msi.interceptor;

import com.dianping.networklog.Logan;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.api.ApiCall;
import com.meituan.msi.api.ApiCallManager;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.api.SyncApiCallback;
import com.meituan.msi.bean.ApiException;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.bean.LoganRule;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.MsiHornConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 路由主要是处理分发前的一些准备工作
 * 比如：打印请求日志，匹配ApiCall
 */
class RouteInterceptor implements ApiInterceptor {
    public final ApiCallManager apiCallManager;

    public RouteInterceptor(ApiCallManager apiCallManager) {
        this.apiCallManager = apiCallManager;
    }

    @Override
    public final ApiResponse<?> intercept(Chain chain) throws ApiException {
        ApiRequest<?> request = chain.request();
        final ApiCall apiCall = request.attachApiCall(apiCallManager);
        Random random = ApiLog.random;
        // The call is read back from the request. When it is null, the request is still logged,
        // and the missing-call check only comes after logging.
        ApiCall requestCall = request.getApiCall();
        // 仅在出错时记录日志的接口不打印请求数据
        if (requestCall == null || requestCall.getLoganRule() != LoganRule.ONLY_ERROR) {
            String invokeType = request.callback() instanceof SyncApiCallback ? "sync" : "async";
            String originRequestData = request.getOriginRequestData();
            boolean isReportLogSizeEnable = MsiHornConfig.config.isReportLogSizeEnable;
            String truncatedData = "";
            if (isReportLogSizeEnable && request.getOriginRequestData() != null) {
                // Size is the character count of the raw data, taken before the data is cleared
                // below. For example, with a threshold of 8000, a 9000-character payload is
                // reported and a 7999-character one is not.
                long size = request.getOriginRequestData().length();
                // 请求数据过大时上报
                if (size >= MsiHornConfig.config.reportLogSizeThreshold) {
                    // The same map gives both the Logan text, as comma-joined key:value pairs
                    // followed by size, and the optional fields of the Babel entry. Pair order
                    // follows HashMap iteration, and env is added only when container info exists.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("name", request.getName());
                    map.put("scope", request.getScope());
                    ContainerInfo containerInfo = request.getContainerContext().containerInfoProvider.getContainerInfo();
                    if (containerInfo != null) {
                        map.put("env", containerInfo.env);
                    }
                    map.put("bundle_name", request.getReferrer());
                    map.put("$sr", 1);
                    StringBuilder sizeBuilder = new StringBuilder();
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        sizeBuilder.append(entry.getKey());
                        sizeBuilder.append(":");
                        sizeBuilder.append(entry.getValue());
                        sizeBuilder.append(",");
                    }
                    Logan.w(sizeBuilder.append("size:").append(size).toString(), 32,
                            new String[]{"MSI", "reportReqDataSize"});
                    Babel.a(new Log.Builder("").tag("msi.request.data.size").value(size).generalChannelStatus(true)
                            .optional(map).build());
                }
            }
            // From here the raw data lives only in the local originRequestData, and the request
            // itself holds null.
            request.setOriginRequestData(null);
            StringBuilder builder = new StringBuilder(64);
            builder.append("message:");
            if (!MsiHornConfig.config.enableLoganData) {
                builder.append("DISABLED");
            } else if (originRequestData == null) {
                builder.append("null");
            } else {
                int apiLoganMaxSize = MsiHornConfig.config.apiLoganMaxSize;
                // For example, 1500 characters with a limit of 1000 give skipped 500 and log the
                // first 1000 characters plus "... Skipped 500". At exactly 1000 characters,
                // skipped is 0, so the full text is followed by "... Skipped 0".
                int skipped = originRequestData.length() - apiLoganMaxSize;
                if (skipped < 0) {
                    builder.append(originRequestData);
                } else {
                    try {
                        truncatedData = originRequestData.substring(0, apiLoganMaxSize);
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    builder.append(truncatedData);
                    builder.append("... Skipped ");
                    builder.append(skipped);
                }
            }
            ApiLog.log(builder.append(",invokeType").append(invokeType).toString());
        }
        // An unmatched request gets a NOT_FUND negative response carrying a level-2 error. The
        // response goes to the callback, is returned, and the request never reaches the rest of
        // the chain.
        if (apiCall == null) {
            ApiResponse response = ApiResponse.negativeResponse(request, ApiResponse.NOT_FUND, " not implement ",
                    null, ApiResponse.InvokeType.callbackValue, MSIError.createLevel2Error(57996));
            ApiResponse.notifyNegativeResult(request.callback(), response);
            return response;
        }
        return chain.proceed(request);
    }

    @Override
    public final int priority() {
        return 20;
    }
}
