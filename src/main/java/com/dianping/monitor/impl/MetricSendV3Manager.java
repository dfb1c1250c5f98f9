/*
 * Shared V3 metric sender: monitor services hand it MetricData, and it forwards queuing, immediate
 * sends, flushes and sample-rate lookups to a MetricDataSendHelper. The helper calls back through
 * the Callback side for the upload URL and for the payload, which joins fixed device parameters
 * with the data list.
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
import com.dianping.monitor.metric.MetricSenderBgTaskMgr;
import com.dianping.monitor.metric.MetricUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class MetricSendV3Manager implements MetricDataSendHelper.Callback, MetricSender2 {

    public static volatile MetricSendV3Manager v3Instance;
    private static final boolean DEBUG = BaseMonitorService.DEBUG;
    private static final String TAG = "CatMetric/V3";
    public final MetricDataSendHelper sendHelper;
    /**
     * Holds, in order, platform "1", app version, OS release and device model, passed to every
     * payload.
     */
    public final ArrayList commonParams = new ArrayList();

    public MetricSendV3Manager(Context ctx) {
        commonParams.add(String.valueOf(1));
        commonParams.add(String.valueOf(UtilTools.getAppVersion(ctx)));
        commonParams.add(Build.VERSION.RELEASE);
        commonParams.add(Build.MODEL);
        sendHelper = new MetricDataSendHelper(this);
        // Registered only as a weak reference, under the task manager's lock, so that list does
        // not keep this sender alive.
        MetricSenderBgTaskMgr taskMgr = MetricSenderBgTaskMgr.instance;
        synchronized (taskMgr) {
            taskMgr.senders.add(new WeakReference(this));
        }
    }

    public static MetricSendV3Manager getInstance(Context ctx) {
        if (v3Instance == null) {
            synchronized (MetricSendV3Manager.class) {
                // Checked again inside the lock so only one instance is built and its helper
                // started once; volatile lets other threads see the finished instance.
                if (v3Instance == null) {
                    v3Instance = new MetricSendV3Manager(ctx);
                    v3Instance.sendHelper.start();
                }
            }
        }
        return v3Instance;
    }

    @Override
    public final void send(MetricData metricData) {
        sendHelper.send(metricData);
    }

    @Override
    public final void sendNow(MetricData metricData, MetricSendCallback callback) {
        sendHelper.sendNow(metricData, callback);
    }

    @Override
    public final void flush() {
        sendHelper.flush();
    }

    @Override
    public final String getUrl(String appId, String reportId, String customUrl) {
        Uri.Builder ub;
        // Without a custom URL the configured metric URL gets v=3; a custom URL is used as given.
        // Example: appId "10" with no reportId adds v=3 and p=10 as query parameters.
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
        String send_data = MetricUtils.buildPayload(commonParams, list);
        BLog.logInfo(TAG, "metric send data: " + send_data);
        return send_data;
    }

    @Override
    public final int getConfigRateData(String valueKey) {
        // Supplies the per-mille rate used by MetricMonitorService.addValues, where -1 disables
        // sampling.
        return sendHelper.getConfigRateData(valueKey);
    }
}
