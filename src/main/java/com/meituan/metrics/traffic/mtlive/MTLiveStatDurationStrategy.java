/*
 * Decides to report once the streams in a request have played long enough, summed over all of
 * them. It adds up every stream's duration and its foreground plus background mobile traffic. It
 * reports when both sums reach their thresholds. The traffic threshold starts at 0, so unless it
 * is changed only the duration decides.
 */
package com.meituan.metrics.traffic.mtlive;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.BasicTrafficUnit;

import java.util.List;

public class MTLiveStatDurationStrategy extends CommonStrategyHandler {
    public long durationThreshold;//累积直播流用的总时长阈值
    public long trafficThreshold;//累积总流量

    /**
     * With trafficThreshold at 0, any traffic total of zero or more satisfies the second
     * condition.
     */
    public MTLiveStatDurationStrategy(long threshold) {
        durationThreshold = threshold;
        trafficThreshold = 0L;
    }

    @Override
    public final boolean shouldHandle(@NonNull LiveStrategyRequest request) {
        TrafficRecord record = request.trafficRecord;
        BasicTrafficUnit trafficUnit = request.trafficUnit;
        TrafficRecord.MTLive mtLive = request.mtLive;
        List<TrafficRecord.MTLive> mtLives = request.mtLives;

        Context context = Metrics.getInstance().context;

        // Any missing input, including an app context that is not yet set, rejects the request so
        // the chain moves on.
        if (record == null || mtLive == null || mtLives == null || trafficUnit == null || context == null) {

            if (KiteFly.debug) {
                Log.d("BG_NETSTAT", "handleReuqestInner is null");
            }

            return false;
        }
        // 1. 进行直播流量计算
        long allTrafficDuration = 0;
        long allTrafficTotal = 0;
        // Null entries are skipped. Durations come from the threshold strategy, which computes
        // them as end minus start in epoch milliseconds.
        for (TrafficRecord.MTLive item : mtLives) {
            if (item != null) {
                allTrafficDuration += item.duration;

                allTrafficTotal = allTrafficTotal + item.mobileSumTotal + item.mobileBackgroundTotal;
            }

        }

        // 2. 进行直播阈值检查以及上报决策
        if (allTrafficDuration >= durationThreshold && allTrafficTotal >= trafficThreshold) {

            if (request.outputRequest != null) {
                request.outputRequest.reasonType = "DURATION_NETSTAT";
                request.outputRequest.reportValue = durationThreshold;
                request.outputRequest.mobileTotal = allTrafficTotal;
            }

            return true;

        } else {

            return false;
        }

    }
}
