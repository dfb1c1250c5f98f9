/*
 * Accumulates CPU usage samples for one page into a running average and a maximum. It serialises
 * both as two metrics tagged with the page name and stamped with the event timestamp. The average
 * doubles as the event value and decides validity.
 */
package com.meituan.metrics.sampler.cpu;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.sampler.AbstractSampleEvent;
import com.meituan.metrics.util.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: CPU 指标
 */
public class CpuEvent extends AbstractSampleEvent {

    public String pageName;

    public double avgCpuUsage;
    public double maxCpuUsage;

    public int sampleCount;

    public CpuEvent(String pageName) {
        this.pageName = pageName;
    }

    public CpuEvent() {

    }

    @Override
    public String getEventName() {
        return "mobile.cpu.v2";
    }

    @Override
    public final double getValue() {
        return avgCpuUsage;
    }

    @Override
    public final String getCategory() {
        return pageName;
    }

    @Override
    public final boolean isValid() {
        // An event with no samples, or with only zero readings, keeps an average of 0 and is
        // treated as invalid.
        return avgCpuUsage > 0d;
    }

    public final void addSample(double usage) {
        // Incremental mean, so no sample list is kept: with an average of 10 over 2 samples,
        // adding 40 gives (10*2+40)/3 = 20.
        avgCpuUsage = (avgCpuUsage * sampleCount + usage) / (sampleCount + 1);
        if (maxCpuUsage < usage) {
            maxCpuUsage = usage;
        }
        sampleCount++;
        XLog.d("Metrics", "CpuEvent ", toString());
    }

    @Override
    public void toJson(JSONObject json) throws JSONException {
        JSONArray ms = new JSONArray();
        JSONObject tags = new JSONObject();
        tags.put("pageName", pageName);
        ms.put(JSONUtils.buildMetric("mobile.cpu.avg", decimalFormat.format(avgCpuUsage), tags, timestamp));
        ms.put(JSONUtils.buildMetric("mobile.cpu.max", decimalFormat.format(maxCpuUsage), tags, timestamp));
        json.put("metrics", ms);
    }
}
