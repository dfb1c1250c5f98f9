/*
 * Logs a player count and sends it as one metric labelled with the business id. It is created by
 * onPlayerHaddle and run on the statistics executor.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.content.Context;
import android.util.Log;

import com.sankuai.meituan.mtliveqos.common.LiveMetricMonitor;

import java.util.HashMap;
import java.util.Map;

class PlayerCountLogger implements Runnable {
    public final String businessId;
    public final int count;
    public final Context context;

    public PlayerCountLogger(int count, String businessId, Context context) {
        this.count = count;
        this.businessId = businessId;
        this.context = context;
    }

    @Override
    public void run() {
        Map<String, String> labels = new HashMap<>();
        int count = this.count;
        Log.i("MTVodPlayerStatistic", "logVideoPlayerCount: " + count);
        labels.put("MTVodPlayer-PlayerCount", String.valueOf(count));
        // A null businessId is sent as the text "null".
        labels.put("BUSINESS_ID", String.valueOf(this.businessId));
        // The metric name is the same string as the count label key.
        LiveMetricMonitor.reportMetric(this.context, labels, "MTVodPlayer-PlayerCount");
    }
}
