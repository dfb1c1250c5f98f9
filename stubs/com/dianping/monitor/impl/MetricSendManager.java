// Stands in for CAT's v1 metric sender: batches go through the same local sender as v3.
package com.dianping.monitor.impl;

import android.content.Context;

import com.dianping.monitor.metric.MetricSender2;

public class MetricSendManager {
    public static MetricSender2 getInstance(Context ctx) {
        return MetricSendV3Manager.getInstance(ctx);
    }
}
