package com.meituan.metrics.common;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.BgExceptionReporter;
import com.meituan.metrics.util.TimeUtil;

import org.json.JSONObject;

/**
 * Before reporting, replaces epoch-millisecond time fields with formatted strings. Fields that are
 * absent or -1 are left as they are.
 */
class StateChangeMonitor$1 implements BgExceptionReporter.ReportCallback {

    @Override
    public void beforeReport(JSONObject report) {
        try {
            String lastBgTimeKey = StateKey.getKeyString(StateKey.LAST_BG_TIME);
            String updateTimeKey = StateKey.getKeyString(StateKey.UPDATE_TIME);
            String exceptionTimeKey = StateKey.getKeyString(StateKey.EXCEPTION_TIME);
            // A field that is already formatted is not numeric, so optLong returns -1 and the
            // field is not converted twice.
            long bgTime = report.optLong(lastBgTimeKey, -1L);
            long updateTime = report.optLong(updateTimeKey, -1L);
            long exceptionTime = report.optLong(exceptionTimeKey, -1L);
            if (bgTime != -1) {
                String bgTimeStr = TimeUtil.formatDateTime(bgTime);
                report.remove(lastBgTimeKey);
                report.put(lastBgTimeKey, bgTimeStr);
            }
            if (updateTime != -1) {
                String updateTimeStr = TimeUtil.formatDateTime(updateTime);
                report.remove(StateKey.getKeyString(StateKey.UPDATE_TIME));
                report.put(updateTimeKey, updateTimeStr);
            }
            if (exceptionTime != -1) {
                String exceptionTimeStr = TimeUtil.formatDateTime(exceptionTime);
                report.remove(StateKey.getKeyString(StateKey.EXCEPTION_TIME));
                report.put(exceptionTimeKey, exceptionTimeStr);
            }
        } catch (Throwable t) {
            // A failure is only logged. Fields converted before it stay converted.
            XLog.log("Metrics.BgExp", "beforeReport exception " + t.getMessage());
        }
    }
}
