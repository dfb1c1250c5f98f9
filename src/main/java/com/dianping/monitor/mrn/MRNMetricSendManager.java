/*
 * Builds upload URLs and text payloads for MRN metrics as a MetricSender2 and
 * MetricDataSendHelper.Callback. getUrl assembles the query string from a page, an optional
 * unionId and an optional base URL. transformSendData serializes records through
 * MetricUtils.buildPayload with no sub-channels, then logs the payload to BLog and writes it to
 * Logan as a CAT_LOG entry tagged "mrnmetrics".
 */
package com.dianping.monitor.mrn;

import android.net.Uri;

import com.dianping.monitor.BLog;
import com.dianping.monitor.impl.BaseMonitorService;
import com.dianping.monitor.impl.CatConfig;
import com.dianping.monitor.metric.MetricData;
import com.dianping.monitor.metric.MetricDataSendHelper;
import com.dianping.monitor.metric.MetricSendCallback;
import com.dianping.monitor.metric.MetricSender2;
import com.dianping.monitor.metric.MetricUtils;
import com.dianping.networklog.Logan;

import java.util.List;

class MRNMetricSendManager implements MetricDataSendHelper.Callback, MetricSender2 {
    public static final String[] loganTags;
    private static final String TAG = "CatMetric" + "/" + "Mrn";

    @Override
    public final void flush() {
        throw null;
    }

    @Override
    public final int getConfigRateData(String unionId) {
        throw null;
    }

    @Override
    public final void send(MetricData metricData) {
        throw null;
    }

    @Override
    public final void sendNow(MetricData metricData, MetricSendCallback callback) {
        throw null;
    }

    @Override
    public final String getUrl(String page, String unionId, String option) {
        Uri.Builder buildUpon;
        // A null option selects the configured metric URL plus v=1; a non-null option is used as
        // the base URL as given and gets no v parameter.
        if (option == null) {
            buildUpon = Uri.parse(CatConfig.getMetricUrl()).buildUpon();
            buildUpon.appendQueryParameter("v", String.valueOf(1));
        } else {
            buildUpon = Uri.parse(option).buildUpon();
        }
        // For page "home", unionId "u1" and a null option, the result is the metric URL followed
        // by ?v=1&p=home&unionId=u1, with values percent-encoded by Uri.Builder.
        buildUpon.appendQueryParameter("p", page);
        if (unionId != null) {
            buildUpon.appendQueryParameter("unionId", unionId);
        }
        String uri = buildUpon.toString();
        BLog.logInfo(TAG, "metric url: " + uri);
        return uri;
    }

    @Override
    public final String transformSendData(List<MetricData> metricData) {
        // Passing null sub-channels makes the payload's second line empty.
        String buildPayload = MetricUtils.buildPayload(null, metricData);
        BLog.logInfo(TAG, "mrn metric send data: " + buildPayload);
        // 5 is Logan.CAT_LOG, and loganTags supplies the single tag for this entry.
        Logan.w(buildPayload, 5, loganTags);
        return buildPayload;
    }

    static {
        boolean debug = BaseMonitorService.DEBUG;
        loganTags = new String[]{"mrnmetrics"};
    }
}
