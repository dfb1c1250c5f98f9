/*
 * Reuses the sample averaging inherited from CpuEvent but emits only the formatted average, tagged
 * by process name; the maximum and page name are not serialised.
 */
package com.meituan.metrics.sampler.cpu;

import com.meituan.metrics.util.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 进程CPU 指标; 由于事件名和事件tag的原因,需要从 CpuEvent 中分离
 */
public class ProcessCpuEvent extends CpuEvent {

    public String processName;

    public ProcessCpuEvent(String s) {
        this.processName = s;
    }

    @Override
    public final String getEventName() {
        return "mobile.process.cpu";
    }

    @Override
    public final void toJson(JSONObject json) throws JSONException {
        JSONArray ms = new JSONArray();
        JSONObject tags = new JSONObject();
        tags.put("processName", processName);
        // getValue is final in CpuEvent and returns the running average.
        ms.put(JSONUtils.buildMetric("mobile.process.cpu", decimalFormat.format(getValue()), tags, timestamp));
        json.put("metrics", ms);
    }
}
