/*
 * Implements the MetricMonitor and MetricSendNow contracts for the MRN package. addExtra, addTags
 * and addValues have builder-style signatures that return a MetricMonitor. send, the two sendNow
 * overloads and resendNow cover sending, with a MetricSendCallback where one is accepted.
 * sendCpuUpload, sendFpsUplaod and sendMemUplaod each take a string and a variable number of Float
 * readings.
 */
package com.dianping.monitor.mrn;

import androidx.annotation.NonNull;

import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.monitor.impl.MetricSendNow;
import com.dianping.monitor.metric.MetricSendCallback;

import java.util.List;

public class MRNMetricMonitorService implements MetricMonitor, MetricSendNow {
    @Override
    public final void resendNow(@NonNull Object obj, MetricSendCallback metricSendCallback) {
        throw null;
    }

    @Override
    public final void send() {
        throw null;
    }

    @Override
    public final void sendNow(MetricSendCallback callback) {
        throw null;
    }

    @Override
    public final void sendNow(int appEventControlVersion, MetricSendCallback callback) {
        throw null;
    }

    @Override
    public final void sendCpuUpload(String str, Float... fArr) {
        throw null;
    }

    @Override
    public final void sendFpsUplaod(String str, Float... fArr) {
        throw null;
    }

    @Override
    public final void sendMemUplaod(String str, Float... fArr) {
        throw null;
    }

    @Override
    public final MetricMonitor addExtra(String str) {
        throw null;
    }

    @Override
    public final MetricMonitor addTags(String key, String value) {
        throw null;
    }

    @Override
    public final MetricMonitor addValues(String key, List<Float> list) {
        throw null;
    }
}
