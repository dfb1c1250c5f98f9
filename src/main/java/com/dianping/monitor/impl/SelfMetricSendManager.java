/*
 * A separate sender for the monitor's own metrics, with the same URL building and payload format
 * as the V3 manager but a helper flagged selfMonitor and selfMonitorOnly. Only send and the
 * sample-rate lookup do work; sendNow and flush just log, so a callback passed to sendNow here is
 * never called.
 */
package com.dianping.monitor.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.dianping.monitor.BLog;
import com.dianping.monitor.UtilTools;
import com.dianping.monitor.metric.MetricData;
import com.dianping.monitor.metric.MetricDataSendHelper;
import com.dianping.monitor.metric.MetricSendCallback;
import com.dianping.monitor.metric.MetricSender2;
import com.dianping.monitor.metric.MetricUtils;

import java.util.ArrayList;
import java.util.List;

class SelfMetricSendManager implements MetricDataSendHelper.Callback, MetricSender2 {

    public static volatile SelfMetricSendManager selfInstance;
    private static final boolean DEBUG = BaseMonitorService.DEBUG;
    private static final String TAG = "SelfMetric/V3";
    public final MetricDataSendHelper sendHelper;
    public final ArrayList commonParams = new ArrayList();

    /**
     * Unlike the V3 manager, this constructor neither registers with MetricSenderBgTaskMgr nor
     * starts the helper, and this class has no getInstance.
     */
    public SelfMetricSendManager(Context ctx) {

        commonParams.add(String.valueOf(1));
        commonParams.add(String.valueOf(UtilTools.getAppVersion(ctx)));
        commonParams.add(Build.VERSION.RELEASE);
        commonParams.add(Build.MODEL);
        sendHelper = new MetricDataSendHelper(this);
        sendHelper.selfMonitor = true;
        // Both flags are set during construction, before any send can reach the helper.
        sendHelper.selfMonitorOnly = true;
    }

    @Override
    public final void send(MetricData metricData) {
        sendHelper.send(metricData);
    }

    @Override
    public final void sendNow(MetricData metricData, MetricSendCallback callback) {
        BLog.logInfo(TAG, "self monitor not support sendNow.");
    }

    @Override
    public final void flush() {
        BLog.logInfo(TAG, "self monitor not support flush.");
    }

    @Override
    public final String getUrl(String appId, String reportId, String customUrl) {
        Uri.Builder ub;
        // Same rules as the V3 manager: v=3 only with the configured URL, p always, unionId only
        // when reportId is non-null.
        if (customUrl == null) {
            ub = Uri.parse(CatConfig.getMetricUrl()).buildUpon()
                     .appendQueryParameter("v", String.valueOf(3));
        } else {
            ub = Uri.parse(customUrl).buildUpon();
        }
        ub.appendQueryParameter("p", appId);
        if (reportId != null) {
            ub.appendQueryParameter("unionId", reportId);
        }
        String send_url = ub.toString();
        BLog.logInfo(TAG, "metric url: " + send_url);
        return send_url;
    }

    @Override
    public final String transformSendData(List<MetricData> list) {
        // commonParams keeps the order platform, app version, OS release, model, the same as the
        // V3 payload.
        String send_data = MetricUtils.buildPayload(commonParams, list);
        BLog.logInfo(TAG, "self metric send data: "+ send_data);
        return send_data;
    }

    @Override
    public final int getConfigRateData(String valueKey) {
        return sendHelper.getConfigRateData(valueKey);
    }
}
