/*
 * Keeps per-type "over size" switches, per-key report days and reported sizes in concurrent maps,
 * and mirrors writes to LoganPreferences when Logan has a context. normalizeType folds any
 * positive type without an entry in LoganConfig.typeSpaceLimits into 99; isSwitchOn and
 * setNormalizedSwitch use it, while loadSwitch and setSwitch store the type as given.
 * updateTimestamp compares midnight values to tell whether a key is being reported for the first
 * time today.
 */
package com.dianping.networklog.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LogIndexManager;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class LogSwitches {

    public static final ConcurrentHashMap<Integer, Boolean> overSizeSwitches = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Long> lastReportTimes = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Long> reportedSizes = new ConcurrentHashMap<>();


    public static void loadSwitch(int logType) {
        if (!isContextReady() ||
                !LoganConfig.babelSpEnabled) {
            return;
        }
        boolean status = true;
        Context context = Logan.getContext();
        String key = getSwitchKey(logType);
        // The switch defaults to on, and the stored value is read only when
        // LoganPreferences.isIntervalElapsed() is true.
        if (LoganPreferences.isIntervalElapsed() && context != null) {
            SharedPreferences sp = LoganPreferences.getPrefs(context);
            if (sp != null) {
                status = sp.getBoolean(key, true);
            }
        }
        overSizeSwitches.put(logType, status);
    }


    /**
     * 记录上一次某事件完成时间戳，判断是否是今天第一次完成
     *
     * @param key 事件
     * @return 今天第一次完成返回true
     */
    public static boolean updateTimestamp(String key) {
        if (!ProcessUtils.isMainProcess(Logan.getContext())) {
            return false;
        }
        // 从本地存储读取上次记录的时间戳
        if (isContextReady()) {
            // The stored time is loaded into memory at most once per key, and only when
            // babelSpEnabled is set; later calls use the cached value.
            if (!lastReportTimes.containsKey(key)
                    && LoganConfig.babelSpEnabled) {
                lastReportTimes.put(key, LoganPreferences.getLong(Logan.getContext(), key));
            }
        }
        long currentTime = DateUtils2.getTodayMillis();
        long oldTime = 0;
        // 判断是否今天第一次开启：当天时间戳不同
        if (lastReportTimes.containsKey(key)) {
            oldTime = lastReportTimes.get(key);
        }
        // If yesterday's midnight is stored and today's midnight is computed, they differ: the
        // method returns true and updates both stores. A second call on the same day returns
        // false. A key with no stored value gives an oldTime of 0, so the first call returns true.
        boolean diff = currentTime - oldTime != 0;
        if (diff) {
            lastReportTimes.put(key, currentTime);
            if (isContextReady()) {
                LoganPreferences.putLong2(Logan.getContext(), key, currentTime);
            }
        }
        return diff;
    }

    public static int normalizeType(int type) {
        if (type < 1) {
            return type;
        }
        // Zero and negative types pass through unchanged; a positive type such as 5 with no space
        // limit configured becomes 99.
        return !LoganConfig.typeSpaceLimits.containsKey(type) ? 99 : type;
    }

    public static void setSwitch(int type, boolean isOn) {
        overSizeSwitches.put(type, isOn);
        if (isContextReady()) {
            LoganPreferences.putBoolean2(Logan.getContext(), getSwitchKey(type), isOn);
        }
    }

    public static void setNormalizedSwitch(int type, boolean isOn) {
        int tmpType = normalizeType(type);
        overSizeSwitches.put(tmpType, isOn);
        if (isContextReady()) {
            LoganPreferences.putBoolean2(Logan.getContext(), getSwitchKey(tmpType), isOn);
        }
        // The log index is saved along with the switch.
        LogIndex.saveLogIndex();
    }

    public static void putSize(String key, long size) {
        reportedSizes.put(key, size);
        if (isContextReady()) {
            LoganPreferences.putLong2(Logan.getContext(), key, size);
        }
    }

    public static long getSize(String key) {
        // Reads memory only; putSize also writes to preferences, but this method never reads them
        // back. A missing key returns 0.
        return reportedSizes.containsKey(key) ? reportedSizes.get(key) : 0;
    }

    public static boolean isContextReady() {
        return Logan.getContext() != null;
    }

    public static boolean isSwitchOn(int type) {
        // An empty map and a type with no entry both count as off.
        if (overSizeSwitches.size() == 0) {
            return false;
        }
        Boolean on = overSizeSwitches.get(normalizeType(type));
        return on != null && on;
    }

    public static String getSwitchKey(int type) {
        return String.format(Locale.getDefault(), "sp_key_over_size_log_%d", type);
    }
}
