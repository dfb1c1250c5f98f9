/*
 * Translates between the MAPI request and response types and the network library's Request and
 * Response. toNvRequest copies headers, maps the cache type and sets statistics, failover, tag and
 * timeout options. When the request is a BasicMApiRequest, those options come from its own fields.
 * toMApiResponse flattens response headers into name-value pairs and decodes the body with
 * MapiProtocol.
 */
package com.dianping.dataservice.mapi.utils;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.mapi.BasicMApiRequest;
import com.dianping.dataservice.mapi.CacheType;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.impl.BasicMApiResponse;
import com.dianping.dataservice.mapi.impl.MapiProtocol;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MAPIConverter {

    public static Request toNvRequest(MApiRequest request, boolean isYodaSdkRequest) {
        // Headers go into a HashMap, so when a name repeats, the last pair wins.
        HashMap<String, String> requestHeaders = new HashMap<String, String>();
        if (request.headers() != null) {
            for (NameValuePair pair : request.headers()) {
                requestHeaders.put(pair.getName(), pair.getValue());
            }
        }
        // Yoda SDK 请求附加清除标记
        if(isYodaSdkRequest) {
            // Put after the copy, so it overrides any caller-set value under the same name.
            requestHeaders.put("x-mapi-yoda-clear", "true");
        }

        Request.Builder builder = new Request.Builder().tag(request).url(request.url()).method(request.method())
                .input(request.input()).headers(requestHeaders);

        CacheType cacheType = request.defaultCacheType();
        // Each MAPI cache type maps to the network type of the same name; null or any other value
        // falls back to DISABLED.
        builder.defaultCacheType(cacheType == CacheType.DISABLED ? com.dianping.nvnetwork.cache.CacheType.DISABLED : cacheType == CacheType.NORMAL ? com.dianping.nvnetwork.cache.CacheType.NORMAL
                : cacheType == CacheType.HOURLY ? com.dianping.nvnetwork.cache.CacheType.HOURLY : cacheType == CacheType.DAILY ? com.dianping.nvnetwork.cache.CacheType.DAILY
                : cacheType == CacheType.CRITICAL ? com.dianping.nvnetwork.cache.CacheType.CRITICAL : cacheType == CacheType.SERVICE ? com.dianping.nvnetwork.cache.CacheType.SERVICE : com.dianping.nvnetwork.cache.CacheType.DISABLED);
        // The timeout is narrowed to int by a plain cast.
        builder.timeout((int) request.timeout());

        Map tempMap = null;
        if (request instanceof BasicMApiRequest) {
            BasicMApiRequest simpleRequest = (BasicMApiRequest) request;
            boolean shouldNetwork = !request.disableStatistics() && !simpleRequest.disableStatistics();//此处对于上一层无效的字段均写为无效值0
            // When disableStatistics reports true, the sampling rate is 0; otherwise the request's
            // maxRetries value is passed as the sampling rate.
            int samplingRate = shouldNetwork ? simpleRequest.maxRetries : 0;
            // signEnabled and gzipEnabled are passed as the failover and POST failover flags, and
            // the request's tag becomes the cache key.
            builder.samplingRate(samplingRate).isFailOver(simpleRequest.signEnabled).isPostFailOver(simpleRequest.gzipEnabled)
                    .hostnameVerifier(null).sslSocketFactory(null).cacheKey(simpleRequest.tag).catCommand(null);
            // Each entry is cast to String before being added as a color tag, so a non-String
            // entry throws ClassCastException.
            for (Object header : Collections.unmodifiableList(simpleRequest.headerList)) {
                builder.colorTag((String) header);
            }
            tempMap = simpleRequest.extraParams;
        }
        else {
            // 统计默认开启, 失败重试默认开启, POST失败重试默认关闭
            builder.samplingRate(request.disableStatistics() ? 0 : 100).isFailOver(true).isPostFailOver(false)
                    .hostnameVerifier(null).sslSocketFactory(null).cacheKey(null).catCommand(null);
        }

        builder.disableInterceptors(2);
        Request request1 = builder.build();

        // 需做非空检查
        if(tempMap != null && request1.getPerfExtraMap() != null){
            // Extra params are merged after build because they go into the built request's perf
            // map, and both maps must be non-null.
            request1.getPerfExtraMap().putAll(tempMap);
        }

        return request1;
    }

    public static MApiResponse toMApiResponse(Response response) {
        ArrayList<NameValuePair> responseHeaders = new ArrayList<NameValuePair>();
        if (response.headers() != null) {
            for (Map.Entry<String, String> entry : response.headers().entrySet()) {
                responseHeaders.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }

        // A null result stays null instead of being decoded.
        Object result = response.result() != null ? MapiProtocol.decodeObject(response.result()) : null;

        // Status, raw data, error and cache flags are passed through unchanged.
        return new BasicMApiResponse(response.statusCode(), result, responseHeaders,
                response.rawData(), response.error(), response.isCache(), response.lastCacheTime());
    }
}
