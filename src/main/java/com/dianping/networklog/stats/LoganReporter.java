/*
 * Sends indicator events through `Babel`, and only while `LoganConfig.trackEnabled` is set.
 * `report` builds the log, `reportValue` wraps a positive type into the optionals, and `reportDay`
 * sends at most once per key as allowed by `LogSwitches.updateTimestamp`.
 */
package com.dianping.networklog.stats;

import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.core.LogSwitches;
import com.dianping.networklog.core.LogUtils2;
import com.dianping.networklog.core.ProcessName;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.Map;

public class LoganReporter {
    public static void report(String key, Map<String, Object> optionals, long value, String details) {
        if (!LoganConfig.trackEnabled) {
            return;
        }
        try {
            String versionInfos = String.valueOf(optionals);
            Object processNameInstance = ProcessName.lock;
            boolean isMainProcess = ProcessUtils.isMainProcess(Logan.getContext());
            LogUtils2.logDebug(
                    "reportIndicator",
                    "tag-"
                            + key
                            + "; optional - "
                            + versionInfos
                            + "; value - "
                            + value
                            + "; details - "
                            + details
                            + "; isMain-"
                            + isMainProcess);

            // The builder starts with an empty string and carries the key as its tag.
            Log.Builder builder = new Log.Builder("")
                    .tag(key).generalChannelStatus(true);

            if (optionals != null) {
                builder.optional(optionals);
            }

            // A value of zero or less is left off, which is how `reportDay` sends an event with no
            // value.
            if (value > 0) {
                builder.value(value);
            }
            if (!TextUtils.isEmpty(details)) {
                builder.details(details);
            }

            // Any exception while building or sending is swallowed, so reporting never disturbs
            // the caller.
            Babel.a(builder.build());
        } catch (Exception e) {
        }
    }

    public static void reportDay(String timeKey, int loganType) {
        if (!LoganConfig.trackEnabled) {
            return;
        }
        // The type is normalized before the throttle key is built, so raw types that normalize
        // alike share one daily report.
        int normalizeType = LogSwitches.normalizeType(loganType);

        // The key joins `timeKey` with the normalized type, for example "upload" with type 3 gives
        // "upload3"; a report is sent only when `updateTimestamp` returns true.
        if (LogSwitches.updateTimestamp(timeKey + normalizeType)) {
            Object processNameInstance = ProcessName.lock;
            LogUtils2.logDebug(
                    "loganReportWithDay",
                    "logKey-"
                            + timeKey
                            + "; logType - "
                            + loganType
                            + "; isMain-"
                            + ProcessUtils.isMainProcess(Logan.getContext()));

            reportValue(timeKey, normalizeType, -1);
        }
    }

    public static void reportValue(String key, int type, long value) {
        if (!LoganConfig.trackEnabled) {
            return;
        }

        HashMap<String, Object> optionals = null;
        // A type of zero or less leaves the optionals null, so `report` adds no "LoganType".
        if (type > 0) {
            optionals = new HashMap<>();
            optionals.put("LoganType", type);
        }

        report(key, optionals, value, null);
    }
}
