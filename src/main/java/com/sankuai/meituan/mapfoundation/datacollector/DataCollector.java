/*
 * Sends analytics clicks and views and metric monitors. A static check at class load records
 * whether the Statistics library can be called. Without it, page keys fall back to a local format
 * and click and view reports do nothing. Monitors need MapFoundation.context and at least one
 * value. Each send builds a new MetricMonitorService, adds the tags and values, and sends it.
 */
package com.sankuai.meituan.mapfoundation.datacollector;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitorService;
import com.dianping.monitor.impl.MetricMonitorService;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;
import com.sankuai.meituan.mapfoundation.mapuuid.MapUUID;

import java.util.Collections;
import java.util.concurrent.ThreadLocalRandom;

public class DataCollector {

    public static boolean statisticsAvailable = false;
    /**
     * Written by MapFoundation.initWithLogLevel; nothing in this class reads it.
     */
    public static int logLevel = 0;

    static {
        // check statistics is available
        try {
            // If the library is absent, this call throws an Error such as NoClassDefFoundError, so
            // the catch must be Throwable rather than Exception.
            Statistics.isInitialized();
            statisticsAvailable = true;
        } catch (Throwable ignored) {
            statisticsAvailable = false;
        }
    }

    /**
     * 获取页面的打点key用于打点上报。
     *
     * @return 打点key
     */
    public static String getPageKey(Context context) {
        if (!statisticsAvailable) {
            // The fallback key is the simple class name followed by the hash code, for example
            // MainActivity and 12345 give MainActivity12345; a null context gives an empty string.
            return context == null ? "" : context.getClass().getSimpleName() + context.hashCode();
        }
        return AppUtil.generatePageInfoKey(context);
    }


    /**
     * This checks statisticsAvailable first. metaData must not be null.
     */
    public static void reportClick(MetaData metaData) {
        // Both checks are needed: the flag covers a missing library and isInitialized covers one
        // that is present but not set up.
        if (statisticsAvailable && Statistics.isInitialized()) {
            Statistics.getChannel(metaData.channelName).writeModelClick(metaData.pageInfoKey, metaData.bid, metaData.valLab, metaData.cid);
        }
    }

    public static void reportView(MetaData metaData) {
        if (statisticsAvailable && Statistics.isInitialized()) {
            Statistics.getChannel(metaData.channelName).writeModelView(metaData.pageInfoKey, metaData.bid, metaData.valLab, metaData.cid);
        }
    }

    /**
     * @param serviceId 指标属于哪个自助监控服务
     * @param monitorData 对应监控点数据
     */
    public static void sendMonitor(int serviceId, MonitorData monitorData) {
        // Nothing is sent without values; tags alone are not enough.
        if (monitorData.values == null || monitorData.values.isEmpty()) {
            return;
        }

        // Without a context no service can be built, so the data is dropped.
        if (MapFoundation.context == null) {
            return;
        }


        MetricMonitorService myMonitorService = new MetricMonitorService(serviceId, MapFoundation.context);

        if (monitorData.tags != null && !monitorData.tags.isEmpty()) {
            for (String key : monitorData.tags.keySet()) {
                myMonitorService.addTags(key, monitorData.tags.get(key));
            }
        }

        for (String key : monitorData.values.keySet()) {
            // Each metric is wrapped in a one-element list.
            myMonitorService.addValues(key, Collections.singletonList(monitorData.values.get(key)));
        }

        myMonitorService.send();
    }

    /**
     *
     * @param monitorData 对应监控点数据
     * @param samplingRate 抽样率
     */
    public static void sendSampledMonitor(MonitorData monitorData, double samplingRate) {
        // nextDouble(0, 1) falls in [0, 1), so a rate of 0.25 sends about one call in four, 0
        // never sends and 1 or more always sends.
        boolean checkSamplingResult = ThreadLocalRandom.current().nextDouble(0, 1) < samplingRate;
        if (checkSamplingResult) {
            sendMonitor(414, monitorData);
        }
    }

    /**
     * A monitor service whose union id is the map UUID.
     */
    static final class MapMonitorService extends BaseMonitorService {

        @Override
        public final String getUnionid() {
            // Null when MapFoundation.context is unset.
            return MapUUID.getUUID();
        }

        protected MapMonitorService() {
            super(null);
        }
    }
}
