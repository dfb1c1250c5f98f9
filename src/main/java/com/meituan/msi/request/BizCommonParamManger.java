/*
 * Gathers common query and header parameters for network requests from implementations registered
 * with ServiceLoader under string keys. collectCommonParams walks the key list and takes each
 * implementation from a process-wide cache, or loads it and caches it. It merges each
 * implementation's query and header maps into two new string maps, which it returns as a Pair.
 * Keys with no implementation are skipped and reported as a sampled metric.
 */
package com.meituan.msi.request;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.MsiHornConfig;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Msi网络请求（request、uploadFile）等相关公参注入、管理
 */
public class BizCommonParamManger {

    // 按 CommonParamKey 缓存公参实现，避免重复通过ServiceLoader查找
    public static final ConcurrentHashMap<String, IMsiNetworkCommonParams> commonParamCache = new ConcurrentHashMap<>();
    /**
     * Shared instance used to turn non-string parameter values into JSON text.
     */
    public static final Gson gson = new Gson();

    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * object.
     */
    public static volatile BizCommonParamManger instance;

    public static BizCommonParamManger getInstance() {
        if (instance == null) {
            synchronized (BizCommonParamManger.class) {
                if (instance == null) {
                    instance = new BizCommonParamManger();
                }
            }
        }
        return instance;
    }

    /**
     * 执行真的收集工作
     * @param keyList 所有支持收集公参相关的CommonParamKey
     * @param apiRequest
     * @return Pair.first: MapQuery || Pair.second: MapHeader
     */
    public final Pair<Map<String, String>, Map<String, String>> collectCommonParams(List<String> keyList, ApiRequest apiRequest) {
        Map<String, String> mapQuery = new HashMap<>();
        Map<String, String> mapHeader = new HashMap<>();
        Pair<Map<String, String>, Map<String, String>> result = new Pair<Map<String, String>, Map<String, String>>(mapQuery, mapHeader);

        // keyList must be non-null, and empty entries are skipped. When two keys supply the same
        // parameter name, the later key overwrites the earlier one.
        for (String commonParamKey : keyList) {
            if (TextUtils.isEmpty(commonParamKey)) {
                continue;
            }

            // 读取
            IMsiNetworkCommonParams netWorkCommonParams = null;

            if (commonParamCache.containsKey(commonParamKey)) {
                netWorkCommonParams = commonParamCache.get(commonParamKey);
            } else {
                // Only successful lookups are cached, so a key with no implementation is looked up
                // again on every call.
                List<IMsiNetworkCommonParams> serviceInstances = ServiceLoader.getServiceInstances(IMsiNetworkCommonParams.class, commonParamKey, null);
                if (serviceInstances != null && !serviceInstances.isEmpty()) {
                    // 只需要使用第一个
                    netWorkCommonParams = serviceInstances.get(0);

                    // 有效替换cache
                    if (netWorkCommonParams != null) {
                        commonParamCache.put(commonParamKey, netWorkCommonParams);
                    }
                }
            }

            if (netWorkCommonParams == null) {
                // 未找到公参实现时按采样率上报
                float noCommonParamKeyReportSampleRate = Math.max(0, Math.min(1, MsiHornConfig.config.noCommonParamKeyReportSampleRate));
                if (Math.random() < noCommonParamKeyReportSampleRate) {
                    Map<String, Object> tags = new HashMap<>();
                    tags.put("commonParamKey", commonParamKey);
                    ApiLog.reportMetrics(tags, apiRequest, "msi.api.noCommParams", 1, noCommonParamKeyReportSampleRate);
                }
                continue;
            }

            // 迭代Query参数
            Map<String, Object> paramMapQuery = netWorkCommonParams.getQueryParams();
            if (paramMapQuery != null && !paramMapQuery.isEmpty()) {
                for (Map.Entry<String, Object> entry : paramMapQuery.entrySet()) {
                    // Entries with a null key or value are dropped rather than stored.
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    // Strings are kept as they are and other values become JSON, so 3 becomes "3"
                    // and a list [1, 2] becomes "[1,2]".
                    String value = entry.getValue() instanceof String ? (String) entry.getValue() : gson.toJson(entry.getValue());
                    mapQuery.put(entry.getKey(), value);
                }
            }

            // 迭代Header参数
            Map<String, Object> paramMapHeader = netWorkCommonParams.getHeaderParams();
            if (paramMapHeader != null && !paramMapHeader.isEmpty()) {
                for (Map.Entry<String, Object> entry : paramMapHeader.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    String value = entry.getValue() instanceof String ? (String) entry.getValue() : gson.toJson(entry.getValue());
                    mapHeader.put(entry.getKey(), value);
                }
            }
        }

        return result;
    }

}
