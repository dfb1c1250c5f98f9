/*
 * Builds the tags attached to metric reports. getCommonTags fills a shared static map once on its
 * first call, using getAppId for one of the entries, and addTags copies the entries of any tag map
 * onto a MetricMonitor.
 */
package com.sankuai.rn.component.lottie;

import android.content.Context;
import android.os.Build;

import com.dianping.monitor.UtilTools;
import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.monitor.impl.MetricMonitorService;
import com.meituan.uuid.GetUUID;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责向云端上报信息
 */

final class MRNLottieMonitor {
    /**
     * Stays null until the first getCommonTags call, then every later call returns this same map.
     */
    public static HashMap commonTags;

    /**
     * 给MetricMonitor加注tags
     */
    public static void addTags(MetricMonitor monitor, Map<String, String> tags) {
        if (tags != null && tags.size() > 0) {
            for (Map.Entry<String, String> e : tags.entrySet()) {
                String key = e.getKey();
                // String.valueOf turns a null value into the text "null" instead of throwing.
                String value = String.valueOf(e.getValue());
                ((MetricMonitorService) monitor).addTags(key, value);
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls build the map only once. The context is read
     * only on that first call, so later contexts do not change the tags.
     */
    public static synchronized Map<String, String> getCommonTags(Context context) {
        if (commonTags != null) {
            return commonTags;
        } else {
            commonTags = new HashMap();
            commonTags.put("platform", "android");
            commonTags.put("appVersion", UtilTools.getAppVersion(context));
            commonTags.put("sysVersion", Build.VERSION.RELEASE);
            commonTags.put("appId", String.valueOf(getAppId(context)));
            commonTags.put("model", Build.MODEL);
            commonTags.put("uuid", GetUUID.getInstance().getUUID(context));
            return commonTags;
        }
    }

    /**
     * A matching first package name gives 10 and a matching second one gives 1. A null context or
     * any other package gives 0.
     */
    public static int getAppId(Context context) {
        if (context == null) {
            return 0;
        } else if ("com.sankuai.meituan".equals(context.getPackageName())) {
            return 10;
        } else {
            return "com.dianping.v1".equals(context.getPackageName()) ? 1 : 0;
        }
    }

    public MRNLottieMonitor() {
    }
}
