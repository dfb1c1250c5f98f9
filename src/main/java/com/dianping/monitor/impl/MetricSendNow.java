/*
 * Immediate metric sending with a callback, an optional retry cap, and resending of an earlier
 * MetricData.
 */
package com.dianping.monitor.impl;

import androidx.annotation.NonNull;

import com.dianping.monitor.metric.MetricSendCallback;

public interface MetricSendNow {
    void resendNow(@NonNull Object ref, MetricSendCallback callback);

    void sendNow(MetricSendCallback callback);

    void sendNow(int maxTryCount, MetricSendCallback callback);
}
