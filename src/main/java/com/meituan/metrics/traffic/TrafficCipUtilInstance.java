/*
 * Keeps a single shared instance that reads and writes typed values in CIPStorageCenter channels,
 * and removes stored keys or whole channels by name match. Creating the instance registers it with
 * MetricXConfigManager, so each config change stores the remote trafficRemoveChannelEnable flag in
 * the "traffic_remove_channel_horn" channel. removeChannelsWithPrefix reads that stored flag and
 * does nothing unless the latest config has set it.
 */
package com.meituan.metrics.traffic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.cipstorage.CIPSChannelUsage;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.common.metricx.config.MetricXConfigBean;
import com.meituan.android.common.metricx.config.MetricXConfigManager;
import com.meituan.android.common.metricx.utils.StoreUtils;
import com.meituan.metrics.Metrics;

import java.util.Map;

public class TrafficCipUtilInstance implements MetricXConfigManager.ConfigChangedListener {

    /**
     * The nested holder class is initialised only on the first getInstance call, so the shared
     * instance and its listener registration start lazily. Instances made with the public
     * constructor also register.
     */
    public static class TrafficCipUtilInstanceHolder {
        public static final TrafficCipUtilInstance instance = new TrafficCipUtilInstance();
    }

    public TrafficCipUtilInstance() {
        MetricXConfigManager.getInstance().register(this);
    }

    public static TrafficCipUtilInstance getInstance() {
        return TrafficCipUtilInstanceHolder.instance;
    }

    /**
     * The storage key is date + key, and the typed getter is picked from defaultVal's runtime
     * type: a Long default of 0L reads with getLong. Any other type, including null, returns
     * defaultVal without reading storage.
     */
    public final Object getValue(CIPStorageCenter cipStorageCenter, String date, String key, Object defaultVal) {
        if (defaultVal instanceof Integer) {
            return cipStorageCenter.getInteger(date + key, (Integer) defaultVal);
        } else if (defaultVal instanceof Long) {
            return cipStorageCenter.getLong(date + key, (Long) defaultVal);
        } else if (defaultVal instanceof Boolean) {
            return cipStorageCenter.getBoolean(date + key, (Boolean) defaultVal);
        } else if (defaultVal instanceof String) {
            return cipStorageCenter.getString(date + key, (String) defaultVal);
        }

        return defaultVal;
    }

    /**
     * The "enable" flag defaults to false, so no channel is removed until onConfigChanged has
     * stored true. A null or empty scan result and empty channel paths are skipped.
     */
    public final void removeChannelsWithPrefix(Context context, String prefix) {
        CIPStorageCenter instance = CIPStorageCenter.instance(context, "traffic_remove_channel_horn", 2);
        if (!instance.getBoolean("enable", false)) return;
        Map<String, CIPSChannelUsage> cipsChannelUsageMap = CIPStorageCenter.scanChannelUsage(context, false, false);
        if (cipsChannelUsageMap != null && cipsChannelUsageMap.size() > 0) {
            for (String path : cipsChannelUsageMap.keySet()) {
                if (!TextUtils.isEmpty(path) && path.startsWith(prefix)) {
                    StoreUtils.removeChannel(context, path);
                }
            }
        }
    }

    /**
     * Matching uses contains, so the text may appear anywhere in a key: "abc" removes both "abc_x"
     * and "x_abc".
     */
    public final void removeKeysContaining(CIPStorageCenter instance, String prefix) {
        Map<String, ?> all = instance.getAll(CIPStorageConfig.DEFAULT_CONFIG);
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            if (entry.getKey().contains(prefix)) {
                instance.remove(key);
            }
        }
    }

    /**
     * The key is key + tag. A value of any other type, or null, writes nothing.
     */
    public final void putValue(CIPStorageCenter cipStorageCenter, String key, String tag, Object value) {
        if (value instanceof Integer) {
            cipStorageCenter.setInteger(key + tag, (Integer) value);
        } else if (value instanceof Long) {
            cipStorageCenter.setLong(key + tag, (Long) value);
        } else if (value instanceof Boolean) {
            cipStorageCenter.setBoolean(key + tag, (Boolean) value);
        } else if (value instanceof String) {
            cipStorageCenter.setString(key + tag, (String) value);
        }
    }

    @Override
    public final void onConfigChanged(@NonNull MetricXConfigBean metricXConfigBean) {
        // The flag is written to the same channel and key that removeChannelsWithPrefix reads.
        CIPStorageCenter.instance(Metrics.getInstance().context, "traffic_remove_channel_horn", 2).setBoolean("enable", metricXConfigBean.trafficRemoveChannelEnable);
    }
}
