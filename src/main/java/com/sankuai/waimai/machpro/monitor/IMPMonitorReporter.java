/*
 * Declares the callbacks that monitoring data is routed through: custom metric reports, command
 * reports, log lines, timing records, sniffer events and FFP events. MPMonitorManager holds one
 * instance taken from the SDK manager and calls it, and MPMonitorImpl implements it.
 */
package com.sankuai.waimai.machpro.monitor;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;

import java.util.List;
import java.util.Map;

public interface IMPMonitorReporter {

    void onCatCustomReport(Map<String, Number> values, Map<String, String> tags);

    void onCatReport(int code, @NonNull String command, int duration);

    void onCodeLogReport(Class clazz, String tag, String message);

    void onLoganReport(int level, String tag, String message);

    void onMetricsReport(MPMetricsRecord record);

    void onSnifferNormal(String module, String type, String description, Map<String, Object> extra);

    void onSnifferSmell(String module, String type, String description, Map<String, Object> extra);

    void reportFFP(FFPReportListener.IReportEvent event, Map<String, Object> extra);

    void onCatCustomReport(String name, List<Float> values, Map<String, String> tags);
}
