/*
 * Forwards monitoring callbacks to the platform's reporting libraries. Custom metrics go to a
 * MetricMonitorService built per call, command results go to CatService, log lines go to Logan as
 * a JSON record, timing records go to a speed-meter task, and sniffer events go to Sniffer. Both
 * custom-metric methods pick the app id the same way: the SDK environment type is the default, and
 * an "appId" tag overrides it. The code-log and FFP callbacks do nothing.
 */
package com.sankuai.waimai.machpro.monitor;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.networklog.Logan;
import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.time.SntpClock;
import com.meituan.metrics.speedmeter.MetricsSpeedMeterTask;
import com.meituan.uuid.GetUUID;
import com.sankuai.waimai.mach.CatService;
import com.sankuai.waimai.mach.common.MachSDKManager;
import com.sankuai.waimai.mach.log.LoganConstant;
import com.sankuai.waimai.mach.utils.GsonUtil;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MPMonitorImpl implements IMPMonitorReporter {

    @Override
    public final void onCatCustomReport(Map<String, Number> values, Map<String, String> tags) {
        int appId = MachSDKManager.getInstance().getEnvType();
        // An "appId" tag is removed from the caller's map, so it overrides the default id and is
        // not also sent as a tag; the caller's map is changed by this.
        if (tags != null && tags.get("appId") != null) {
            appId = MPUtil.parseInt(tags.remove("appId"));
        }
        // A new service is built for each report from the app id, the application context and the
        // synchronously fetched device UUID.
        MetricMonitorService service = new MetricMonitorService(appId, ContextSingleton.context, GetUUID.getInstance().getSyncUUID(ContextSingleton.context, null));
        if (values != null && values.size() > 0) {
            for (Map.Entry<String, Number> entry : values.entrySet()) {
                // Each number becomes a one-element float list under its own key, so
                // {MPBundleLoadSuccess: 1, MPBundleLoadTime: 120} yields two metrics, [1.0] and
                // [120.0].
                service.addValues(entry.getKey(), Collections.singletonList(entry.getValue().floatValue()));
            }
        }
        if (tags != null && tags.size() > 0) {
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                service.addTags(entry.getKey(), entry.getValue());
            }
        }
        service.send();
    }

    @Override
    public final void onCatReport(int success, @NonNull String requestType, int duration) {
        Log.d("MPMonitorImpl", "onCatReport::code=" + success + ",cmd=" + requestType + ",duration=" + duration);

        // The code goes into pv3's success position together with the command and the duration,
        // and the timestamp is taken from SntpClock.
        CatService.getInstance().pv3(SntpClock.currentTimeMillis(), requestType, 0, 0, success, 0, 0, duration, null);
    }

    @Override
    public final void onCodeLogReport(Class clazz, String tag, String message) {

    }

    @Override
    public final void onLoganReport(int logLevel, String levelStr, String message) {
        try {
            JSONObject object = new JSONObject();
            String level = "";
            // Level 1 maps to "info" and LoganConstant.reportType maps to "error"; any other level
            // leaves the level field as an empty string.
            if (logLevel == 1) {
                level = "info";
            } else if (logLevel == LoganConstant.reportType) {
                level = "error";
            }
            object.put("level", level);
            object.put("business", "waimai");
            object.put("category", "MachLogan");
            // The tag argument arrives as levelStr and is joined with the message as
            // "tag,message"; if either one is null, only the fixed text "MachLogan" is logged.
            if (message != null && levelStr != null) {
                object.put("log", levelStr + "," + message);
            } else {
                object.put("log", "MachLogan");
            }
            Logan.w(object.toString(), 64);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public final void onMetricsReport(MPMetricsRecord record) {
        if (record != null) {
            MetricsSpeedMeterTask task = MetricsSpeedMeterTask.create(record.name);
            // The current elapsed-realtime value is read once here, and each mark's offset is
            // added to it, so all steps share this one base.
            long time = SystemClock.elapsedRealtime();
            if (record.marks != null) {
                // Marks are replayed in insertion order, reported, and then cleared, so reporting
                // the same record again sends only the marks added afterwards.
                synchronized (MPMonitorImpl.class) {
                    for (Map.Entry<String, Long> mark : record.marks.entrySet()) {
                        task.recordStep(mark.getKey(), time + mark.getValue());
                    }
                    task.report(null, null);
                    record.marks.clear();
                }
            }
        }
    }

    @Override
    public final void onSnifferNormal(String msg, String extraMsg, String eventName, Map<String, Object> extraData) {
        Log.d("MPMonitorImpl", "onSnifferNormal::module=" + msg + ",type=" + extraMsg + ",description=" + eventName + ",extra=" + GsonUtil.getGson().toJson(extraData));
        // Only the three descriptive strings reach Sniffer; extraData is used just for the debug
        // log.
        Sniffer.normal("waimai", msg, extraMsg, eventName);
    }

    @Override
    public final void onSnifferSmell(String msg, String extraMsg, String eventName, Map<String, Object> extraData) {
        Log.d("MPMonitorImpl", "onSnifferNormal::module=" + msg + ",type=" + extraMsg + ",description=" + eventName + ",extra=" + GsonUtil.getGson().toJson(extraData));
        // Unlike the normal event, extraData is sent here as a JSON string, or as an empty string
        // when it is null.
        Sniffer.smell("waimai", msg, extraMsg, eventName, extraData != null ? new JSONObject(extraData).toString() : "");
    }

    @Override
    public final void reportFFP(FFPReportListener.IReportEvent data, Map<String, Object> extraData) {

    }

    @Override
    public final void onCatCustomReport(String name, List<Float> values, Map<String, String> tags) {
        int appId = MachSDKManager.getInstance().getEnvType();
        if (tags != null && tags.get("appId") != null) {
            appId = MPUtil.parseInt(tags.remove("appId"));
        }
        MetricMonitorService service = new MetricMonitorService(appId, ContextSingleton.context, GetUUID.getInstance().getSyncUUID(ContextSingleton.context, null));
        // The whole list goes under one metric name. It is skipped when the name is empty or the
        // list is null or empty, and the tags are still sent.
        if (!TextUtils.isEmpty(name) && values != null && values.size() > 0) {
            service.addValues(name, values);
        }
        if (tags != null && tags.size() > 0) {
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                service.addTags(entry.getKey(), entry.getValue());
            }
        }
        service.send();
    }
}
