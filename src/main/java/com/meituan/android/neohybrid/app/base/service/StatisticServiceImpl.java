/*
 * Reports tracking events through the pay statistics channel and metrics through
 * MetricMonitorService, attaching a per-container map of common parameters to both.
 * buildReportParams assembles that map from the container's config, kernel and attributes and from
 * the app environment. It caches the map in container storage, so later calls and
 * appendReportParams share one mutable map. reportLx merges caller fields with the map and
 * dispatches on log type, while reportRaptor turns the map into tags. Each report ends with a log
 * line through the logger captured at construction.
 */
package com.meituan.android.neohybrid.app.base.service;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.monitor.impl.MetricMonitorService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.protocol.app.AppEnvProvider;
import com.meituan.android.neohybrid.protocol.config.NSFConfig;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.services.LoggerService;
import com.meituan.android.neohybrid.protocol.services.StatisticService;
import com.meituan.android.neohybrid.protocol.utils.JsonUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticServiceImpl implements StatisticService {
    public final Channel channel;
    /**
     * Read in the field initializer, before the constructor body runs, so the service manager must
     * already hold its logger when this object is created.
     */
    public final LoggerService logger = Neo.appContext.getServiceManager().getLoggerService();
    public static final String REPORT_PARAMS_KEY = "StatisticServiceImpl" + "_report_params";

    public StatisticServiceImpl() {
        channel = Statistics.getChannel("pay");
    }

    /**
     * Returns a fresh empty map for a null context, without caching it. When storage already holds
     * a map under REPORT_PARAMS_KEY, that same instance is returned, so changes made to it
     * persist. Without container storage the map is rebuilt on every call.
     */
    public final Map<String, Object> buildReportParams(ContainerContext contextRef) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (contextRef == null) {
            return paramsMap;
        }
        if (contextRef.getContainerStorage() != null) {
            Object reportParams = contextRef.getContainerStorage().get(REPORT_PARAMS_KEY);
            if (reportParams instanceof Map) {
                return (Map) reportParams; //使用缓存里的params
            }
        }
        // Caller-supplied report params come first; the base and app keys below overwrite any
        // entry with the same name.
        JsonObject params = (new Gson()).fromJson(contextRef.getContainerConfig().getNeoConfig().getReportParams(), JsonObject.class);
        if (params != null) {
            paramsMap = JsonUtils.toMap(params);
        }
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }

        // baseInfo
        paramsMap.put("neo_scene", contextRef.getContainerConfig().getNeoConfig().getScene());
        paramsMap.put("kernel", contextRef.getContainerKernel().getKernel());
        paramsMap.put("container", contextRef.getContainerAttribute().getContainer());
        paramsMap.put("container_id", contextRef.getContainerAttribute().getContainerId());
        paramsMap.put("is_saved_state", contextRef.getContainerStorage() != null ? contextRef.getContainerStorage().get("is_saved_state") : null);

        Uri loadURL = Uri.parse(contextRef.getContainerConfig().getNeoConfig().getUrl());
        // Keeps only host and path: a URL with host a.b and path /pay/index gives a.b/pay/index,
        // dropping scheme, query and fragment.
        paramsMap.put("url", (loadURL.getHost() + loadURL.getPath())); //host+path
        paramsMap.put("is_preload", contextRef.getContainerConfig().getNeoConfig().isPreload());
        // True when the nsf plugin config carries a non-empty response.
        paramsMap.put("preset_render_data", (!TextUtils.isEmpty(((NSFConfig) contextRef.getContainerConfig().getPluginConfig("nsf")).getNsfResponse())));
        paramsMap.put("priority", "normal"); // 优先级

        // appInfo：debug,业务线
        AppEnvProvider appInfo = Neo.appContext.appEnvProvider;
        paramsMap.put("debug", appInfo.isDebugMode());
        paramsMap.put("app_id", appInfo.getAppId());
        paramsMap.put("app_name", appInfo.getAppName());
        paramsMap.put("app_version", appInfo.getAppVersion());
        paramsMap.put("user_id", appInfo.getUserId());
        paramsMap.put("platform", appInfo.getPlatform());
        paramsMap.put("os_version", appInfo.getOSVersion());
        paramsMap.put("device_id", appInfo.getDeviceId());
        paramsMap.put("city_id", appInfo.getCityId());
        paramsMap.put("region", appInfo.getRegion());

        //runtime：渲染是否完成
        paramsMap.put("load_finish", false);

        if (contextRef.getContainerStorage() != null) contextRef.getContainerStorage().put(REPORT_PARAMS_KEY, paramsMap);
        return paramsMap;
    }

    @Override
    final public void appendReportParams(ContainerContext contextRef, String key, Object value) {
        // Building first creates the cached map when storage is present. The storage is then read
        // without a null check, so both the context and its storage must be non-null.
        buildReportParams(contextRef);
        Object reportParams = contextRef.getContainerStorage().get(REPORT_PARAMS_KEY);
        if (reportParams instanceof Map) {
            ((Map) reportParams).put(key, value);
        }
    }

    @Override
    public final void reportLx(ContainerContext contextRef, String channelKey, String pageCID, String logType, String cid, String bid, JsonObject lab, JsonObject tag) {
        // An empty channelKey selects the pay channel created in the constructor.
        Channel channel = TextUtils.isEmpty(channelKey) ? this.channel : Statistics.getChannel(channelKey);
        if (channel == null || TextUtils.isEmpty(logType)) {
            logger.log(String.format("#reportLx params error:\nlogType=%s\nbid=%s\ncid=%s\nlab=%s", logType, bid, cid, String.valueOf(lab)), "StatisticServiceImpl");
            return;
        }

        // A tag with a key updates that channel tag with the value object as a map, or with an
        // empty map when value is missing.
        if (tag != null && tag.has("key")) {
            String key = tag.get("key").getAsString();
            Map<String, Object> value = tag.has("value") ? JsonUtils.toMap(tag.getAsJsonObject("value")) : new HashMap<>();
            channel.updateTag(key, value);
        }

        // 合并业务参数和公共参数
        Map<String, Object> valLabMap = new HashMap<>();
        // Common params are put after lab, so they win on clashing keys.
        valLabMap.putAll(JsonUtils.toMap(lab));
        valLabMap.putAll(buildReportParams(contextRef));

        // cid为空，取默认值
        String reviseCID = (TextUtils.isEmpty(cid) ? "c_pay_neo" : cid);

        // MC, MV and SC pass bid, while PD and PV do not; PV wraps the merged map under custom.
        // Any other logType writes nothing but still reaches the log line below.
        switch (logType) {
            case "MC":
                channel.writeModelClick(pageCID, bid, valLabMap, reviseCID);
                break;
            case "MV":
                channel.writeModelView(pageCID, bid, valLabMap, reviseCID);
                break;
            case "PD":
                channel.writePageDisappear(pageCID, reviseCID, valLabMap);
                break;
            case "PV":
                Map<String, Object> pvValLabMap = new HashMap<>();
                pvValLabMap.put("custom", valLabMap);
                channel.writePageView(pageCID, reviseCID, pvValLabMap);
                break;
            case "SC":
                channel.writeSystemCheck(pageCID, bid, valLabMap, reviseCID);
                break;
            default:
                //nothing
        }
        String log = "#reportLx:" + "logType=" + logType + ";bid=" + bid + ";cid=" + reviseCID + ";lab=" + lab;
        // The full merged map is logged only in debug mode.
        if (Neo.appContext.appEnvProvider.isDebugMode()) {
            log += (";valLabMap=" + JsonUtils.toJsonObject(valLabMap));
        }
        logger.log(log, "StatisticServiceImpl");
    }

    @Override
    public final void reportRaptor(ContainerContext contextRef, String cid, JsonObject tagsJson, List<Float> values) {
        String log;
        // Caller tags go in first and the common params overwrite same-named ones. Every value is
        // stringified with String.valueOf before being added as a tag, so a null value becomes the
        // text null.
        Map<String, Object> tags = new HashMap<>();
        if (tagsJson != null) {
            tags.putAll(JsonUtils.toMap(tagsJson));
        }
        tags.putAll(buildReportParams(contextRef));

        // 如果值为空则上报固定值为1.0
        if (values == null || values.isEmpty()) {
            // A null or empty list is replaced by a single 1.0, which is what network start events
            // produce, since they pass no duration.
            values = Collections.singletonList(1.0f);
        }

        // A new monitor is built on each call, and all values are sent under the single metric
        // name cid.
        MetricMonitorService raptor = new MetricMonitorService(26, Neo.appContext.applicationContext);
        for (Map.Entry<String, Object> tag : tags.entrySet()) {
            raptor.addTags(tag.getKey(), String.valueOf(tag.getValue()));
        }
        raptor.addValues(cid, values);

        raptor.send();
        log = "#reportRaptor:" + "name=" + cid + ";tagMap=" + tags + ";valueList=" + values;
        logger.log(log, "StatisticServiceImpl");
    }
}
