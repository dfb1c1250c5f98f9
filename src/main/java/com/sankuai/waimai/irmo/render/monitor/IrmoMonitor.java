/*
 * Tracks one animation's lifecycle (create, asset download, play start, stop and end) and turns
 * each stage into metric points sent through MetricMonitorService. recordStage timestamps a stage
 * the first time it is seen, derives durations via stageAliases and forwards the step to an
 * optional INFMetricsRecord. sendStageEvent sends failure-style points with a running error count.
 * completedSteps makes the create, asset-prepared and first-play handling act once, and
 * flushRecord reports the metrics record at most once. Every point merges the context tags,
 * commonParams and call-specific tags.
 */
package com.sankuai.waimai.irmo.render.monitor;

import android.content.Context;
import android.os.SystemClock;

import com.dianping.monitor.impl.MetricMonitorService;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.uuid.GetUUID;
import com.sankuai.waimai.irmo.canvas.monitor.INFMetricsRecord;
import com.sankuai.waimai.irmo.mach.WmEffectReportUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance covers one animation. Nothing in this class resets its maps or counters, so play
 * counts, step flags and stage times carry across plays.
 */
public class IrmoMonitor {
    /**
     * 各阶段对应的起始阶段，用于计算耗时
     * Map<阶段名, 起始阶段名>
     */
    public static final HashMap<String, String> stageAliases;

    static {
        // Maps a stage to the earlier stage its duration is measured from. recordStage only
        // reports durations for stages listed as keys here.
        stageAliases = new HashMap<>();
        stageAliases.put("INF2CreateRtSuccess", "INF2CreateSuccess");
        stageAliases.put("INF2AssetsPrepareRtSuccess", "INF2CreateRtSuccess");
    }

    /**
     * 阶段流程是否完成
     */
    public final ConcurrentHashMap<String, Integer> completedSteps = new ConcurrentHashMap<>();

    /**
     * 当前播放次数
     */
    public int playIndex = 0;

    /**
     * 当前播放阶段总错误次数
     */
    public int errorIndex = 0;

    /**
     * 动效资源下载结果
     */
    public final HashMap<String, Boolean> assetStates = new HashMap<>();

    /**
     * May be null. Every send then falls back to commonParams and the call-specific tags, without
     * context tags.
     */
    public final IrmoMonitorContext context;

    /**
     * Optional. When set, it receives each stage's first occurrence and is reported once by
     * flushRecord.
     */
    public INFMetricsRecord metricsRecord;

    /**
     * 会添加到每条埋点中
     */
    public final HashMap<String, Object> commonParams = new HashMap<>();

    /**
     * 各阶段发生时间点
     */
    public final ConcurrentHashMap<String, Long> stageTimes = new ConcurrentHashMap<>();

    /**
     * Set by the first flushRecord that finds a record, so metricsRecord.report runs once even
     * when both onPlayStop and onPlayEnd flush.
     */
    public final AtomicBoolean recordSent = new AtomicBoolean(false);

    public IrmoMonitor() {
        this(null);
    }

    public IrmoMonitor(final IrmoMonitorContext context) {
        Integer.toHexString(hashCode());
        this.context = context;
    }

    public final void markStepDone(final String step) {
        // Stores 1 rather than incrementing, so a step marked here reads as a count of 1 at most.
        completedSteps.put(step, 1);
    }

    /**
     * 发送Metric 埋点
     *
     * @param name   指标名称
     * @param value  指标的值
     * @param tagMap 指标的多个 Tag
     */
    public static void sendMetric(String name, float value, List<Map<String, Object>> tagMap) {
        // Builds a new MetricMonitorService for each point from the app id and device UUID, adds
        // the single value, then flattens every non-null, non-empty map into tags. Values become
        // strings, so a null value is sent as 'null'. A key that appears in several maps is passed
        // to addTags once per map.
        Context context = ContextSingleton.context;
        MetricMonitorService monitorService = new MetricMonitorService(WmEffectReportUtil.getMonitorAppId(context), context, GetUUID.getInstance().getSyncUUID(context, null));
        monitorService.addValues(name, Collections.singletonList(value)); // add value;
        // add tags
        if (tagMap != null) {
            for (Map<String, Object> map : tagMap) {
                if (map != null && map.size() > 0) {
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        monitorService.addTags(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        }
        monitorService.send();
    }

    public static void reportError(IrmoMonitorContext context, String errorType, String errorMsg) {
        // Static, for failures that happen without an instance. It sends nothing when there is no
        // context and always tags the stage as creating.
        if (context != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("errorType", errorType);
            map.put("errorMsg", errorMsg);
            map.put("stage", "creating");
            sendMetric("INF2ThrowError", 1.0f, Arrays.asList(context.tags, map));
        }
    }

    public final void reportDuration(String name, String from, String to) {
        // Subtracts the 'to' time from the 'from' time, so callers pass the later stage first. For
        // example, 'from' recorded at 5200 ms and 'to' at 5000 ms gives 200. If either stage has
        // no time, nothing is sent.
        Long fromTime = stageTimes.get(from);
        Long toTime = null;
        if (fromTime != null) {
            toTime = stageTimes.get(to);
            toTime = toTime != null ? fromTime - toTime : null;
        }
        if (toTime == null) {
            return;
        }
        if (context != null && context.tags != null) {
            // The trailing null entry is skipped by the null check in sendMetric.
            IrmoMonitor.sendMetric(name, toTime, Arrays.asList(context.tags, commonParams, null));
        } else {
            IrmoMonitor.sendMetric(name, toTime, Arrays.asList(commonParams, null));
        }
    }

    /**
     * 获取阶段流程已执行次数
     *
     * @param step 阶段key
     */
    public final int getStepCount(String step) {
        Integer num = completedSteps.get(step);
        return null == num ? 0 : num;
    }

    /**
     * 动效资源下载结果
     *
     * @param assetType 动效元素类型
     * @param success   下载结果
     */
    public final void onAssetDownloaded(String assetType, boolean success) {
        // Only the first result for a pre-registered type (key present, value still null) is
        // stored and reported. A failure ends asset preparation as failed at once.
        if (assetStates.containsKey(assetType) && assetStates.get(assetType) == null) {
            assetStates.put(assetType, success);
            // 动效元素资源下载结果上报
            HashMap<String, Object> assetsDownloadState = new HashMap<>();
            assetsDownloadState.put("assetType", assetType);
            assetsDownloadState.put("isCache", Boolean.FALSE);
            recordStage("INF2AssetsDownloadSuccess", success, assetsDownloadState);
            if (!success) {
                onAssetsPrepared(false);
                return;
            }
        }
        // 资源是否都准备完成了
        boolean allReady = true;
        // This check runs even for unknown or repeated types. With an empty assetStates it finds
        // everything ready and reports success.
        for (Boolean val : assetStates.values()) {
            if (val == null || !val) {
                allReady = false;
                break;
            }
        }
        if (allReady) {
            onAssetsPrepared(true);
        }
    }

    /**
     * 动效元素下载结果上报
     */
    public final void onAssetsPrepared(boolean ready) {
        // Once INF2AssetsPrepareSuccess is marked, later calls do nothing, so whichever comes
        // first of a failure or the all-ready result is the one reported.
        if (getStepCount("INF2AssetsPrepareSuccess") > 0) {
            return;
        }
        recordStage("INF2AssetsPrepareSuccess", ready, null);
        markStepDone("INF2AssetsPrepareSuccess");
    }

    /**
     * 播放出错埋点
     */
    public final void onPlayBegin(String errCode, String errMsg) {
        // The first call stands in for the play-start point, sent with value 0 and playIndex fixed
        // at 1. Every later call, including any after onPlayStart, sends INF2ThrowError with value
        // 1.
        if (getStepCount("INF2PlayStartSuccess") == 0) {
            markStepDone("INF2PlayStartSuccess");
            HashMap<String, Object> playIndexObj = new HashMap<>();
            playIndexObj.put("playIndex", 1);
            sendStageEvent("INF2PlayStartSuccess", 0.0f, errCode, errMsg, "playing", playIndexObj);
        } else {
            sendStageEvent("INF2ThrowError", 1.0f, errCode, errMsg, "playing", null);
        }
    }

    public final void onPlayEnd() {
        HashMap<String, Object> playIndexObj = new HashMap<>();
        playIndexObj.put("playIndex", playIndex);
        recordStage("INF2PlayEndSuccess", true, playIndexObj);

        flushRecord();
    }

    public final void onCreate(boolean success, String errorType, String errMsg) {
        // Only the first call reports. Success goes through recordStage so the stage gets timed,
        // and failure goes through sendStageEvent with value 0 and stage creating.
        if (getStepCount("INF2CreateRtSuccess") > 0) {
            return;
        }
        if (success) {
            recordStage("INF2CreateRtSuccess", success, null);
        } else {
            sendStageEvent("INF2CreateRtSuccess", 0.f, errorType, errMsg, "creating", null);
        }
        markStepDone("INF2CreateRtSuccess");
    }

    public final void onPlayStart(boolean success) {
        // Rises on every call, success or not, so the third call tags playIndex 3.
        playIndex++;
        HashMap<String, Object> playIndexObj = new HashMap<>();
        playIndexObj.put("playIndex", playIndex);
        // Marking the step here makes later onPlayBegin calls report errors and lets onPlayStop
        // flush the record.
        if (getStepCount("INF2PlayStartSuccess") == 0) {
            markStepDone("INF2PlayStartSuccess");
        }
        if (success) {
            recordStage("INF2PlayStartSuccess", success, playIndexObj);
        } else {
            // A failed start is reported with the fixed error type '-5' and no message.
            sendStageEvent("INF2PlayStartSuccess", 0.0f, "-5", null, "playing", playIndexObj);
        }
    }

    /**
     * 停止播放
     */
    public final void onPlayStop() {
        recordStage("INF2PlayStopSuccess", true, null);

        // A stop before any play start still sends the stop point but leaves the record
        // unreported.
        if (getStepCount("INF2PlayStartSuccess") > 0) {
            flushRecord();
        }
    }

    /**
     * 统计上报各阶段异常
     */
    public final void sendStageEvent(String eventName, float value, String errorType, String errMsg, String stage, Map<String, Object> ext) {
        // The counter rises before use, so the first event carries errorIndex 1. The ext map may
        // be null; sendMetric skips it.
        ++errorIndex;
        HashMap<String, Object> errorObj = new HashMap<>();
        errorObj.put("playIndex", playIndex);
        errorObj.put("errorIndex", errorIndex);
        errorObj.put("errorType", errorType);
        errorObj.put("errorMsg", errMsg);
        errorObj.put("stage", stage);
        if (context != null && context.tags != null) {
            IrmoMonitor.sendMetric(eventName, value, Arrays.asList(context.tags, commonParams, errorObj, ext));
        } else {
            IrmoMonitor.sendMetric(eventName, value, Arrays.asList(commonParams, errorObj, ext));
        }
    }

    public final void flushRecord() {
        if (metricsRecord == null) {
            return;
        }
        // compareAndSet lets only one caller report, even when flushes race.
        if (recordSent.compareAndSet(false, true)) {
            metricsRecord.report();
        }
    }

    public final void recordStage(String stage, boolean success, Map<String, Object> tags) {
        // putIfAbsent keeps the first timestamp, so durations and recordStep happen only on a
        // stage's first occurrence, while the metric point below is sent every time.
        if (stageTimes.putIfAbsent(stage, SystemClock.elapsedRealtime()) == null) {
            String startStage = stageAliases.get(stage);
            if (startStage != null) {
                // Two durations are sent: one from the aliased start stage and one from
                // INF2CreateSuccess. For INF2CreateRtSuccess this yields INF2CreateRtSuccessTime
                // and INF2CreateRtSuccessFromCreateTime, each sent only if both of its times
                // exist.
                reportDuration(stage + "Time", stage, startStage);
                reportDuration(stage + "FromCreateTime", stage, "INF2CreateSuccess");
            }
            if (metricsRecord != null) {
                metricsRecord.recordStep(stage);
            }
        }
        if (context != null && context.tags != null) {
            IrmoMonitor.sendMetric(stage, success ? 1.0f : 0.0f, Arrays.asList(context.tags, commonParams, tags));
        } else {
            IrmoMonitor.sendMetric(stage, success ? 1.0f : 0.0f, Arrays.asList(commonParams, tags));
        }
    }
}
