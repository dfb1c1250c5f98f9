/*
 * Sends metric events through the kitefly Log builder. The long-valued overloads fill defaults
 * (non-general channel, no channel, no details) and forward to the double-valued one. That
 * overload copies the tags, adds a device and strategy status snapshot unless the type starts with
 * cips.custom.limit., and builds the log. The snapshot is built once into the static statusCache
 * and reused by every later report.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import com.meituan.android.cipstorage.utils.Logger;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

public class CIPSReporter implements ICIPReporter {

    /**
     * Filled on first use and then shared, so its device sizes and reportTimeStamp describe the
     * moment of that first report, not later ones.
     */
    public static volatile HashMap<String, Object> statusCache;

    @Override
    public final void report(String type, String subType, long value, Map<String, Object> tags) {
        report(type, subType, value, tags, false);
    }

    @Override
    public final void report(String type, String subType, long value, Map<String, Object> tags, boolean generalChannel) {
        report(type, subType, value, tags, generalChannel, null, null);
    }

    @Override
    public final void report(String type, String subType, long value, Map<String, Object> tags, boolean generalChannel, String channel, String details) {
        report(type, subType, (double) value, tags, generalChannel, channel, details);
    }

    @Override
    public final void report(String type, String subType, double value, Map<String, Object> tags, boolean generalChannel, String channel, String details) {
        // Copying leaves the caller's map unchanged; the HashMap copy constructor throws on a null
        // tags map, so tags must be non-null.
        Map<String, Object> optional = new HashMap<>(tags);
        // cips.custom.limit.开头的type不需要采集这些公共标签
        if (!(!TextUtils.isEmpty(type) && type.startsWith("cips.custom.limit."))) {
            // Double-checked build: the volatile field lets the unlocked check see a fully built
            // map, and the lock on the string literal lets only one thread build it.
            if (statusCache == null) {
                synchronized ("CIPSReporter") {
                    if (statusCache == null) {
                        HashMap<String, Object> metricMap = new HashMap<>();
                        metricMap.put("device_total", CIPSStrategy.getTotalDataSize());
                        metricMap.put("device_available", CIPSStrategy.getAvailableDataSize());
                        metricMap.put("reportTimeStamp", System.currentTimeMillis());
                        metricMap.put("storageSensitiveLabel", CIPSStrategy.getStorageSensitiveLabel());
                        metricMap.put("ab_arena_key", CIPSStrategy.getArenaKey());
                        metricMap.put("lfls", CIPSStrategy.isCleanEnabled() ? 1 : 0);
                        CIPSStrategy.isPostDownloadCleanEnabled();
                        metricMap.put("lfls_trans", 0);
                        CIPSStrategy.isAutoCleanEnabled();
                        metricMap.put("isLowStorage", 0);
                        final ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
                        final CIPStorageCenter common = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics");
                        // A stored value below zero, including the -1 default when the key is
                        // absent, leaves active_days out; days_since_first_use follows the same
                        // rule.
                        int activeDays = common.getInteger("active_days", -1);
                        if (activeDays >= 0) {
                            metricMap.put("active_days", activeDays);
                        }
                        long daysSinceFirstUse = common.getLong("days_since_first_use", -1L);
                        if (daysSinceFirstUse >= 0) {
                            metricMap.put("days_since_first_use", daysSinceFirstUse);
                        }
                        statusCache = metricMap;
                    }
                }
            }
            // Snapshot keys overwrite caller tags that have the same names.
            optional.putAll(statusCache);
        }
        // Only non-general-channel reports carry subType; general-channel ones drop it.
        if (!generalChannel) {
            optional.put("subType", subType);
        }
        final Log.Builder builder = new Log.Builder(null)
                .tag(type)
                .value(value)
                .optional(optional);
        if (generalChannel) {
            builder.generalChannelStatus(true);
        }
        // A non-empty channel turns on lv4LocalStatus and routes the log to that channel.
        if (!TextUtils.isEmpty(channel)) {
            builder.lv4LocalStatus(true).reportChannel(channel);
        }
        if (!TextUtils.isEmpty(details)) {
            builder.details(details);
        }
        Babel.a(builder
                .build());
        Logger.getInstance().debug("CIPSReporter", "report, type:", type, "subType:", subType, "value:", value, "tags: ", optional, "details:", details);
    }
}
