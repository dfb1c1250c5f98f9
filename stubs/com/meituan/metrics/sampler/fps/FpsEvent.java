// Stand-in for the Metrics SDK's frame-rate event of one page: frames are accumulated and summed up as ratios.
package com.meituan.metrics.sampler.fps;

import com.meituan.metrics.sampler.AbstractSampleEvent;

import java.util.HashMap;
import java.util.Map;

public abstract class FpsEvent extends AbstractSampleEvent {
    public final String type;
    public final String pageName;
    public final int sessionId;
    /** Nanoseconds of one frame at the display's rate (60 Hz unless told otherwise). */
    public long normalFrameCostNanos = 16_666_667L;
    public double fps;
    public double minFPS = -1;
    public long maxFrameNanos;
    public int sampleCount;
    public double scrollHitchRatio = -1;
    public double slowTimeRatio;
    public double criticalSlowTimeRatio;

    public FpsEvent(String type, String pageName, int sessionId) {
        this.type = type;
        this.pageName = pageName;
        this.sessionId = sessionId;
    }

    /** One frame that took INTERVAL nanoseconds. */
    public void accumulateFrame(long interval) {
        sampleCount++;
        maxFrameNanos = Math.max(maxFrameNanos, interval);
    }

    /** One frame's timings from the window (API 24+): counted as a frame of its total duration. */
    public void onFrameMetrics(android.view.FrameMetrics metrics, int frameIntervalNanos) {
        if (android.os.Build.VERSION.SDK_INT >= 24 && metrics != null) {
            accumulateFrame(metrics.getMetric(android.view.FrameMetrics.TOTAL_DURATION));
        }
    }

    public Map<String, Object> getDetails() {
        Map<String, Object> details = new HashMap<>();
        details.put("type", type);
        details.put("pageName", pageName);
        details.put("sampleCount", sampleCount);
        return details;
    }

    public void reset() {
        fps = 0;
        minFPS = -1;
        maxFrameNanos = 0;
        sampleCount = 0;
        scrollHitchRatio = -1;
        slowTimeRatio = 0;
        criticalSlowTimeRatio = 0;
    }

    @Override
    public String getCategory() {
        return pageName;
    }
}
