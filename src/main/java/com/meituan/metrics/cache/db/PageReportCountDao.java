/*
 * Reads today's per-category report counts back from CIP storage as the JSON map
 * MetricsCacheManager saves, returning the caller's map instead when there is no storage, no
 * record for today, or the JSON parses to null.
 */
package com.meituan.metrics.cache.db;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.metrics.util.TimeUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageReportCountDao {
    public static Map loadReportCounts(CIPStorageCenter center, Map pageReportCounts) {
        String reportCountStr;
        if (null == center) {
            return pageReportCounts;
        } else if (!TextUtils.isEmpty(reportCountStr = center.getString("reportRecord_v2_" + TimeUtil.getDayStartMillis(), "", CIPStorageConfig.DEFAULT))) {
            Map map = (Map) new GsonBuilder().enableComplexMapKeySerialization().create().fromJson(reportCountStr, new ReportCountMapType().getType());
            if (null != map) {
                return map;
            } else {
                return pageReportCounts;
            }
        } else {
            return pageReportCounts;
        }
    }

    /**
     * The TypeToken subclass captures the generic type, so Gson builds a ConcurrentHashMap of
     * String to Integer.
     */
    static class ReportCountMapType extends TypeToken<ConcurrentHashMap<String, Integer>> {
        public ReportCountMapType() {
        }
    }
}
