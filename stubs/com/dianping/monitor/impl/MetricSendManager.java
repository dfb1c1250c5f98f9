// Stand-in for the CAT monitor's older (v2) metric sender: the same local journal as the v3 sender.
package com.dianping.monitor.impl;

import android.content.Context;

public class MetricSendManager {
    public static MetricSendV3Manager getInstance(Context ctx) {
        return MetricSendV3Manager.getInstance(ctx);
    }
}
