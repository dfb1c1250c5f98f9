/*
 * Accumulates scroll performance for one page session: each scrolled frame adds its real interval
 * and the expected normal-frame cost, optionally per business module, and on API 24+ FrameMetrics
 * durations are counted into 10 ms histograms. getDetails turns these totals plus inherited FPS
 * statistics into a flat report map with page, fragment and tag information from the activity,
 * while toJson emits only the hitch ratio. Two static flags come from MetricX config callbacks and
 * decide whether histograms and cross-page lookups are used. reset clears the accumulated totals
 * for the next round while keeping the histogram object.
 */
package com.meituan.metrics.sampler.fps;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.FrameMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.meituan.android.common.metricx.config.MetricXConfigBean;
import com.meituan.android.common.metricx.config.MetricXConfigManager;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.MetricsNameProvider;
import com.meituan.metrics.MetricsTagsProvider;
import com.meituan.metrics.MetricsTechStackProvider;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.lifecycle.MetricsActivityLifecycleManager;
import com.meituan.metrics.sampler.AbstractSampleEvent;
import com.meituan.metrics.util.AppUtils;
import com.meituan.metrics.util.JSONUtils;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollHitchEvent extends FpsEvent {

    /**
     * Both flags start false and change only when MetricX delivers config; the aggregator flag is
     * read only when an event is constructed, so existing events keep their choice.
     */
    public static boolean frameMetricsAggregatorEnabled;
    public static boolean crossEnabled;

    static {
        MetricXConfigManager.getInstance().register(new MetricXConfigManager.ConfigChangedListener() {
            @Override
            public void onConfigChanged(@NonNull MetricXConfigBean configBean) {
                frameMetricsAggregatorEnabled = configBean.frameMetricsAggregatorEnable;
                crossEnabled = configBean.crossEnable;
            }
        });
    }

    /**
     * Keyed by bizName, or biz_unknown when it is empty; raw type, so reads need a cast.
     */
    public ConcurrentHashMap bizModuleScrollInfos = new ConcurrentHashMap<String, BizModuleScrollInfo>();
    public long scrollWallTime;
    public long scrollNormalFrameTime;
    public int frameCount;
    public boolean sampling;
    public long lastFrameTime;
    public ConcurrentHashMap<Long, Long> frameTimestamps = new ConcurrentHashMap<>();
    /**
     * Shared with ClearFrameTimestampsRunnable, which empties the map and then lowers this flag;
     * volatile makes the flag change visible to other threads.
     */
    public volatile boolean pendingClear;
    /**
     * Each event creates its own single-thread scheduler.
     */
    public ScheduledExecutorService scheduler = Jarvis.newSingleThreadScheduledExecutor("WebScrollModel");

    public String bizName;
    /**
     * Held weakly so the event does not keep a finished activity alive; getDetails skips activity
     * data once it is collected.
     */
    public WeakReference<Activity> activityRef;
    public FrameMetricsAggregator frameMetricsAggregator;

    public ScrollHitchEvent(String pageName, int sessionId, Activity activity) {
        super("scroll-N", pageName, sessionId);
        activityRef = new WeakReference<>(activity);
        // Created only on API 24+ with the flag on; otherwise frameMetricsAggregator stays null
        // and each use below checks for that.
        if (Build.VERSION.SDK_INT >= 24 && frameMetricsAggregatorEnabled) {
            // 掩码位 0、1、2、7、8
            frameMetricsAggregator = new FrameMetricsAggregator(391);
        }
    }

    @Override
    public final void toJson(JSONObject jsonObject) throws JSONException {
        JSONArray metrics = new JSONArray();
        JSONObject tags = new JSONObject();
        tags.put("pageName", pageName);
        // Emits one metric: the hitch ratio formatted by the shared decimal format, tagged with
        // pageName and stamped with the event timestamp.
        metrics.put(JSONUtils.buildMetric(getEventName(), AbstractSampleEvent.decimalFormat.format(scrollHitchRatio), tags, timestamp));
        jsonObject.put("metrics", metrics);
    }

    @Override
    public final String getEventName() {
        return "mobile.fps.scroll.avg.v2.n";
    }

    @Override
    public final double getValue() {
        return scrollHitchRatio;
    }

    @Override
    public final boolean isValid() {
        // A negative ratio marks the event as not reportable.
        return scrollHitchRatio >= 0;
    }

    @Override
    public final void accumulateFrame(final long interval) {
        // Each frame adds the expected cost of one normal frame alongside the measured interval,
        // keeping the two totals side by side; e.g. 3 frames at 16.6 ms expected with intervals
        // 16, 33 and 17 ms give 49.8 ms expected against 66 ms wall time.
        scrollNormalFrameTime += normalFrameCostNanos;
        scrollWallTime += interval;
        frameCount++;
        if (MetricsRemoteConfigManager.getInstance().isBizModuleScrollEnabled(pageName)) {
            String bizName = TextUtils.isEmpty(this.bizName) ? "biz_unknown" : this.bizName;
            // The first frame of a module seeds its entry with this frame's interval and cost.
            if (bizModuleScrollInfos.containsKey(bizName)) {
                BizModuleScrollInfo bizModuleScrollInfo = (BizModuleScrollInfo) (bizModuleScrollInfos.get(bizName));
                bizModuleScrollInfo.scrollWallTime += interval;
                bizModuleScrollInfo.scrollNormalFrameTime += normalFrameCostNanos;
            } else {
                bizModuleScrollInfos.put(bizName, new BizModuleScrollInfo(interval, normalFrameCostNanos));
            }
        }
    }

    @Override
    public final Map<String, Object> getDetails() {
        Map<String, Object> details = super.getDetails();
        details.put("slowTimeRatio", slowTimeRatio);
        details.put("scrollHitchRatio", scrollHitchRatio);
        details.put("criticalSlowTimeRatio", criticalSlowTimeRatio);
        details.put("scrollWallTime", scrollWallTime);
        details.put("scrollNormalFrameTime", scrollNormalFrameTime);
        details.put("frameCountNew", frameCount);
        details.put("normalFrameCostNanos", normalFrameCostNanos);
        // The histogram is only reported when samples exist and the aggregator was created.
        if (sampleCount > 0) {
            if (Build.VERSION.SDK_INT >= 24) {
                if (frameMetricsAggregator != null &&
                        frameMetricsAggregator.buckets != null && frameMetricsAggregator.buckets.length > 0) {
                    Map<String, SparseIntArray> frameDurations = new HashMap<>();
                    // Each index gets the label of the FrameMetrics kind that aggregate records
                    // into it; buckets not enabled by the mask are null and go in as null values.
                    for (int i = 0; i < frameMetricsAggregator.buckets.length; i++) {
                        switch (i) {
                            case 0:
                                frameDurations.put("total", frameMetricsAggregator.buckets[i]);
                                break;
                            case 1:
                                frameDurations.put("input", frameMetricsAggregator.buckets[i]);
                                break;
                            case 2:
                                frameDurations.put("layout_measure", frameMetricsAggregator.buckets[i]);
                                break;
                            case 3:
                                frameDurations.put("draw", frameMetricsAggregator.buckets[i]);
                                break;
                            case 4:
                                frameDurations.put("sync", frameMetricsAggregator.buckets[i]);
                                break;
                            case 5:
                                frameDurations.put("command", frameMetricsAggregator.buckets[i]);
                                break;
                            case 6:
                                frameDurations.put("swap", frameMetricsAggregator.buckets[i]);
                                break;
                            case 7:
                                frameDurations.put("delay", frameMetricsAggregator.buckets[i]);
                                break;
                        }
                    }
                    // Stored as a string, so the report holds the SparseIntArray text rather than
                    // nested objects.
                    details.put("frameMetricsAggregator", frameDurations.toString());
                }
            }
        }
        // Counts how many 60 Hz frame slots the longest frame overran, floored at 0: 50 ms gives
        // 0.05 / (1/60) - 1 = 2, and 10 ms gives 0.
        double sumLongestJankTime = Math.max(maxFrameNanos/1000000000.0/(1.0/60) - 1, 0);
        details.put("longestJankTime", sumLongestJankTime);
        // minFPS is used only when above -1; otherwise the overall fps is reported in its place.
        if (Double.compare(minFPS, -1.0) > 0) {
            details.put("minFPS", minFPS);
        } else {
            details.put("minFPS", fps);
        }
        details.put("fps", fps);
        String fragmentName = null;
        Map<String, Object> fpsScrollTags;
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            // With cross enabled, an mrn activity that has no current page gets no fragmentName;
            // otherwise a named current page wins over the activity's fragment.
            if (crossEnabled) {
                Object currentWCRPage = MetricsActivityLifecycleManager.getInstance().getCurrentPage(activity);
                //这里兼容RN Activity 存在WCR page情况的  作用是优先生成fragmentName
                if (!(activity instanceof MetricsTechStackProvider &&
                        TextUtils.equals(((MetricsTechStackProvider) activity).getTechStack(), "mrn")
                        && currentWCRPage == null)) {
                    if (currentWCRPage != null && currentWCRPage instanceof MetricsNameProvider) {
                        fragmentName = ((MetricsNameProvider) currentWCRPage).getName();
                    } else {
                        fragmentName = AppUtils.getFragmentName(activity);
                    }
                }
            } else {
                fragmentName = AppUtils.getFragmentName(activity);
            }
            // Tags come from the current page's fps_scroll tags when it provides them and they are
            // non-null, else from the activity.
            if (crossEnabled) {
                Object currentWCRPage = MetricsActivityLifecycleManager.getInstance().getCurrentPage(activity);
                if (currentWCRPage == null || !(currentWCRPage instanceof MetricsTagsProvider)) {
                    fpsScrollTags = AppUtils.getFpsScrollTags(activity);
                } else {
                    fpsScrollTags = ((MetricsTagsProvider) currentWCRPage).getTags("fps_scroll");
                    if (fpsScrollTags == null) {
                        fpsScrollTags = AppUtils.getFpsScrollTags(activity);
                    }
                }
            } else {
                fpsScrollTags = AppUtils.getFpsScrollTags(activity);
            }
            if (fragmentName != null) {
                details.put("fragmentName", fragmentName);
            }
            // Tag entries are merged last among the activity data, so they can override
            // fragmentName or any earlier field with the same key.
            if (fpsScrollTags != null && fpsScrollTags.size() > 0) {
                details.putAll(fpsScrollTags);
            }
        }
        // Same gate as accumulateFrame, read again now, so a config change in between can drop or
        // add this section.
        if (MetricsRemoteConfigManager.getInstance().isBizModuleScrollEnabled(pageName)) {
            try {
                JSONObject bizModuleScrollHitchRatio = new JSONObject();
                Set<Map.Entry<String, BizModuleScrollInfo>> entrySet = bizModuleScrollInfos.entrySet();
                for (Map.Entry<String, BizModuleScrollInfo> entry : entrySet) {
                    String bizName = entry.getKey();
                    BizModuleScrollInfo bizModuleScrollInfo = entry.getValue();
                    JSONObject bizModuleScrollInfoJSONObject = new JSONObject();
                    bizModuleScrollInfoJSONObject.put("scrollWallTime", bizModuleScrollInfo.scrollWallTime);
                    bizModuleScrollInfoJSONObject.put("scrollNormalFrameTime", bizModuleScrollInfo.scrollNormalFrameTime);
                    bizModuleScrollInfoJSONObject.put("scrollHitchRatio", bizModuleScrollInfo.scrollHitchRatio);
                    bizModuleScrollHitchRatio.put(bizName, bizModuleScrollInfoJSONObject);
                }
                details.put("bizModuleScrollHitchRatio", bizModuleScrollHitchRatio);
            } catch (JSONException e) {
                XLog.error("RCF_F", "append bizModuleScrollHitchRatio error", e);
            }
        }
        XLog.debug("RCF_F", "getDetails: " + details);
        return details;
    }

    @Override
    public final void reset() {
        // Only totals are cleared; the aggregator object is kept and its buckets emptied, so the
        // mask set at construction stays, and frameTimestamps and pendingClear are not touched.
        super.reset();
        scrollNormalFrameTime = 0;
        scrollWallTime = 0;
        frameCount = 0;
        bizName = null;
        bizModuleScrollInfos.clear();
        if (Build.VERSION.SDK_INT >= 24 && frameMetricsAggregator != null) {
            for (SparseIntArray bucket : frameMetricsAggregator.buckets) {
                if (bucket != null) {
                    bucket.clear();
                }
            }
        }
    }

    /**
     * Per-module totals mirroring the event's own wall and normal-frame times.
     */
    public static final class BizModuleScrollInfo {
        public long scrollWallTime;
        public long scrollNormalFrameTime;
        public double scrollHitchRatio;

        public BizModuleScrollInfo(long scrollWallTime, long scrollNormalFrameTime) {
            this.scrollWallTime = scrollWallTime;
            this.scrollNormalFrameTime = scrollNormalFrameTime;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static class FrameMetricsAggregator {
        /**
         * Nine slots indexed by mask bit; a slot is allocated only when its bit is set.
         */
        public SparseIntArray[] buckets = new SparseIntArray[9];
        public int metricsMask;

        /**
         * Default mask 1 enables only the total-duration bucket.
         */
        public FrameMetricsAggregator() {
            this(1);
        }

        public FrameMetricsAggregator(int metricsMask) {
            this.metricsMask = metricsMask;
            for (int i = 0; i <= 8; i++) {
                if (buckets[i] == null && (this.metricsMask & (1 << i)) != 0) {
                    buckets[i] = new SparseIntArray();
                }
            }
        }

        // 以10ms为桶计数，时长上限1s
        public final void recordDuration(SparseIntArray array, long duration) {
            // Missing buckets are ignored, so aggregate can call this for any enabled bit.
            if (array == null) {
                return;
            }
            // Durations are nanoseconds, clamped to 1 s so the largest key is 1000.
            if (duration > 1000000000L) {
                duration = 1000000000L;
            }
            // The key is the bucket's start in milliseconds: 23,500,000 ns becomes 2 * 10 = 20,
            // counting frames of 20 to 29.99 ms.
            int index = (int) ((duration / 10000000L)*10);
            // Negative durations are dropped; e.g. -5 ms truncates to index 0 and would otherwise
            // be counted there.
            if (index < 0 || duration < 0) {
                return;
            }
            // get returns 0 for an absent key, so the first hit stores 1.
            array.put(index, array.get(index) + 1);
        }

        public final void aggregate(FrameMetrics metrics) {
            // Each enabled bit feeds its own bucket; bits 5 and 6 are tested out of order, but
            // each still writes its own slot.
            if ((metricsMask & 1) != 0) {
                recordDuration(buckets[0], metrics.getMetric(FrameMetrics.TOTAL_DURATION));
            }
            if ((metricsMask & 2) != 0) {
                recordDuration(buckets[1], metrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION));
            }
            if ((metricsMask & 4) != 0) {
                recordDuration(buckets[2], metrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION));
            }
            if ((metricsMask & 8) != 0) {
                recordDuration(buckets[3], metrics.getMetric(FrameMetrics.DRAW_DURATION));
            }
            if ((metricsMask & 0x10) != 0) {
                recordDuration(buckets[4], metrics.getMetric(FrameMetrics.SYNC_DURATION));
            }
            if ((metricsMask & 0x40) != 0) {
                recordDuration(buckets[6], metrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION));
            }
            if ((metricsMask & 0x20) != 0) {
                recordDuration(buckets[5], metrics.getMetric(FrameMetrics.COMMAND_ISSUE_DURATION));
            }
            if ((metricsMask & (1 << 7)) != 0) {
                // Bits 7 and 8 read metric ids given as raw numbers.
                recordDuration(buckets[7], metrics.getMetric(0));
            }
            if ((metricsMask & (1 << 8)) != 0) {
                recordDuration(buckets[8], metrics.getMetric(2));
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final void onFrameMetrics(FrameMetrics timingSpan, int frameIntervalNanos) {
        // Base FPS handling runs first, then the frame is added to the histograms when they exist.
        super.onFrameMetrics(timingSpan, frameIntervalNanos);
        if (frameMetricsAggregator != null) {
            frameMetricsAggregator.aggregate(timingSpan);
        }
    }
}
