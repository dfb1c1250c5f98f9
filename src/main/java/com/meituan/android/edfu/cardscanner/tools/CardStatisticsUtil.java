/*
 * Sends single-value metrics through MetricMonitorService and attaches a shared set of device, app
 * and scanner-config tags. A lazily created singleton holds the Context and the app id. Each
 * report call builds a fresh monitor, adds the value, adds the common tags (and any extra tags),
 * then sends. The common tag map is built once from CardScannerManager's config and cached in a
 * static field, so later config changes don't alter it. Exceptions thrown while reporting are
 * printed and swallowed.
 */
package com.meituan.android.edfu.cardscanner.tools;

import android.content.Context;
import android.os.Build;

import com.dianping.monitor.UtilTools;
import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.monitor.impl.MetricMonitorService;
import com.meituan.android.edfu.cardscanner.CardScannerManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 指标上报工具类
 */
public class CardStatisticsUtil {

    /**
     * Callers must assign this before reporting; both report methods return early while it is
     * null.
     */
    public Context context;
    public int appId = 10;
    public volatile static CardStatisticsUtil instance;
    public volatile static HashMap commonTags;

    /**
     * Double-checked locking on the class; the volatile field makes the finished instance visible
     * to other threads.
     */
    public static CardStatisticsUtil getInstance() {
        if (instance == null) {
            synchronized (CardStatisticsUtil.class) {
                if (instance == null) {
                    instance = new CardStatisticsUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Casts each key and value to String and adds it as a tag; a null or empty map adds nothing.
     */
    public final void addTags2(MetricMonitor metricMonitor, Map<String, String> target) {
        if (target != null && target.size() > 0) {
            Iterator iter = target.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                ((MetricMonitorService) metricMonitor).addTags((String) key, (String) val);
            }
        }
    }

    /**
     * Each value is wrapped in a one-element list, so each key is reported with a single sample.
     */
    public final void addValues2(MetricMonitor metricMonitor, Map<String, Float> copyMetricValues) {
        if (copyMetricValues.size() > 0) {
            for (Map.Entry<String, Float> entry : copyMetricValues.entrySet()) {
                ((MetricMonitorService) metricMonitor).addValues(entry.getKey(), Collections.singletonList(entry.getValue()));
            }
        }
    }

    public final Map<String, String> getCommonTags(Context context) {
        // Every call after the first returns the cached map and ignores the context passed in.
        if (commonTags != null) {
            return commonTags;
        }
        String bizId = "";
        // Without a config, the tags hold an empty business id and a DETECT_TYPE of "-1".
        int detectType = -1;
        if (CardScannerManager.getInstance().config != null) {
            bizId = CardScannerManager.getInstance().config.businessId;
            detectType = CardScannerManager.getInstance().config.detectMode;
        }
        HashMap tags = new HashMap();
        tags.put("APP_VERSION", UtilTools.getAppVersion(context));
        tags.put("PLATFORM", "Android");
        tags.put("BUSINESS_ID", bizId);
        tags.put("EDFU_OS_VERSION", Build.VERSION.RELEASE);
        tags.put("DETECT_TYPE", String.valueOf(detectType));
        tags.put("SDK_VERSION", "2.4.6");
        tags.put("DEVICE_NAME", Build.DEVICE);
        commonTags = tags;
        return tags;

    }

    /**
     * 指标打点
     */
    public final void reportMetric(String keyResourceId, float value) {
        if (context == null) {
            return;
        }
        try {
            MetricMonitorService metricMonitor = new MetricMonitorService(appId, context);
            Map<String, Float> metricValues = new HashMap<>();
            metricValues.put(keyResourceId, value);
            addValues2(metricMonitor, metricValues);
            Map<String, String> tags = new HashMap<>();
            tags.putAll(getCommonTags(context));
            addTags2(metricMonitor, tags);
            metricMonitor.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 指标打点以及分类名
     */
    public final void reportMetricWithTags(String keyResourceId, float value, HashMap<String, String> tags) {
        if (context == null) {
            return;
        }
        try {
            MetricMonitorService metricMonitor = new MetricMonitorService(appId, context);
            Map<String, Float> metricValues = new HashMap<>();
            metricValues.put(keyResourceId, value);
            addValues2(metricMonitor, metricValues);
            // The common tags are added first and the caller's tags after them, so a caller key
            // such as PLATFORM is added after the common one.
            Map<String, String> commonTags = new HashMap<>();
            commonTags.putAll(getCommonTags(context));
            addTags2(metricMonitor, commonTags);
            addTags2(metricMonitor, tags);
            metricMonitor.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
