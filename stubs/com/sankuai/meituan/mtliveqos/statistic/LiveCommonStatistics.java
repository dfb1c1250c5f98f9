// Stands in for the live QoS SDK's common report fields of one playback.
package com.sankuai.meituan.mtliveqos.statistic;

import com.sankuai.meituan.mtliveqos.common.LiveConstant;

public class LiveCommonStatistics {
    public LiveConstant.MTLiveType liveType = LiveConstant.MTLiveType.UNKNOWN;
    public LiveConstant.MetricSource metricSource = LiveConstant.MetricSource.UNKNOW;
    public long timestamp;
    public String streamUrl;
    public String resolution;
    /** The reporting session's statistics id. */
    public String d;

    @Override
    public String toString() {
        return "LiveCommonStatistics{" + liveType + ", " + metricSource + ", " + timestamp + ", " + streamUrl + ", "
                + resolution + ", " + d + "}";
    }
}
