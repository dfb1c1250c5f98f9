/*
 * Reports lifecycle statistics and timings for a Recce root view as the container calls its plugin
 * hooks. onRootViewInit records the start time and captures the business context and process
 * monitor, which every later hook reuses for tags and null checks. onBundleInitFinished records
 * bundleInitTime and onPageShow records pageShowTime. onBundleMainFinished, onRenderFinished and
 * onDestroy report durations measured from these stored timestamps, so their values only mean
 * something after onRootViewInit has run. The render-finished report is built as a task and run
 * off the main thread.
 */
package com.meituan.android.recce.reporter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.android.recce.ReccePluginImp;
import com.meituan.android.recce.RecceProcessMonitor;
import com.meituan.android.recce.context.RecceContextCompat;
import com.meituan.android.recce.utils.UiThreadUtil;
import com.meituan.android.recce.views.base.business.HostRunData;
import com.meituan.android.recce.views.base.rn.root.RecceRootView;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsPlugin extends ReccePluginImp {
    /**
     * Wall-clock millis set in onRootViewInit; the base for the foundation, render and destroy
     * durations.
     */
    public long startTime;
    /**
     * Set in onBundleInitFinished and zero until then; the base for the wasm and business
     * durations.
     */
    public long bundleInitTime;
    /**
     * Starts at Long.MAX_VALUE so that, if onPageShow never runs, the show duration in
     * onRenderFinished comes out negative and its tag and report are skipped.
     */
    public long pageShowTime = Long.MAX_VALUE;

    /**
     * Taken from the context in onRootViewInit; stays null when the root view has no business
     * context.
     */
    @Nullable
    public RecceProcessMonitor processMonitor;
    @Nullable
    public RecceContextCompat recceContext;

    @Override
    public final String getPluginName() {
        return "StatisticsPlugin";
    }

    @Override
    public final String getPluginVersion() {
        return null;
    }

    @Override
    public final String[] getSupportedContainers() {
        return new String[0];
    }

    @Override
    public final void onRootViewInit(RecceRootView recceRootView) {
        // Captured first, so the tag building and reports below count toward every duration
        // measured from it.
        this.startTime = System.currentTimeMillis();

        this.recceContext = recceRootView.getRecceBusinessContext();
        if (recceContext != null) {
            this.processMonitor = recceContext.processMonitor;
        }

        // Keys are added only for non-empty values, so a missing bundle name, version or container
        // leaves the key out instead of sending an empty string.
        Map<String, Object> tags = new HashMap<>();
        HostRunData hostRunData = recceContext == null ? null : recceContext.getHostRunData();
        if (hostRunData != null) {
            if (!TextUtils.isEmpty(hostRunData.getBundleName())) {
                tags.put("bundle_name", hostRunData.getBundleName());
            }
            if (!TextUtils.isEmpty(hostRunData.getBundleVersion())) {
                tags.put("wasm_version", hostRunData.getBundleVersion());
            }
            if (recceContext != null && !TextUtils.isEmpty(recceContext.containerName)) {
                tags.put("container", recceContext.containerName);
            }
        }
        tags.put("isTTI", "false");
        if (processMonitor != null) {
            tags.put("process_status", processMonitor.getStatusString());
        }

        // The same tag map is sent with both start events.
        RecceReportUtil.reportStatistic(recceContext, "recce_run_start", tags);
        RecceReportUtil.reportStatistic(recceContext, "recce_run_foundation_start", tags);
    }

    @Override
    public final void onSoReady() {
    }

    @Override
    public final void onBundleInitFinished() {
        this.bundleInitTime = System.currentTimeMillis();
        Map<String, Object> tags = new HashMap<>();
        if (processMonitor != null) {
            String processStatusStr = processMonitor.getStatusString();
            tags.put("process_status", processStatusStr);
        }
        if (recceContext != null) {
            if (recceContext.getHostRunData() != null) {
                // Unlike onRootViewInit, the version is put even when it is empty or null.
                tags.put("wasm_version", recceContext.getHostRunData().getBundleVersion());
            }
        }
        RecceReportUtil.reportStatistic(recceContext, "recce_run_biz_start", tags);

        // Foundation phase runs from onRootViewInit to here; for example, a start at 1000 and this
        // call at 1350 give 350.
        long foundationCostTime = System.currentTimeMillis() - this.startTime;
        RecceReportUtil.reportProcessStatus(recceContext, "recce_run_foundation_end", foundationCostTime, null);

        long wasmCostTimeStart = System.currentTimeMillis();
        RecceReportUtil.reportStatistic(recceContext, "recce_run_biz_wasm_start", tags);
    }

    @Override
    public final void onBundleMainFinished() {
        // Measured from bundleInitTime, which onBundleInitFinished records before its reports, so
        // the value spans everything since that hook began.
        long wasmCostTimeEnd = System.currentTimeMillis() - this.bundleInitTime;
        RecceReportUtil.reportProcessStatus(recceContext, "recce_run_biz_wasm_end", wasmCostTimeEnd, null);
    }

    @Override
    public final void onResourceReady(String bundleName, String bundleVersion) {
    }

    @Override
    public final void onLoadUrl(String s) {
    }

    @Override
    public final void onRenderFinished(String extraTag) {
        // Business phase, from onBundleInitFinished to render end.
        long bizCostTime = System.currentTimeMillis() - this.bundleInitTime;
        RecceReportUtil.reportProcessStatus(recceContext, "recce_run_biz_end", bizCostTime, extraTag);

        long renderEndTimeStamp = System.currentTimeMillis();
        // For example, a page shown at 5000 and a render end at 5200 give 200; without an earlier
        // onPageShow the result is negative.
        float showCostTime = renderEndTimeStamp - this.pageShowTime;
        // Total time from root view init to render end, kept as a float for the metric values.
        float renderCostTime = renderEndTimeStamp - this.startTime;

        long timeStamp = System.currentTimeMillis();
        // The status is read now on the calling thread, so the task reports the status at render
        // end rather than when it later runs.
        String processStatus = recceContext != null ? recceContext.processMonitor.getStatusString() : "";

        // Every value is passed in as a snapshot, so the task never reads the plugin's fields
        // afterwards.
        Runnable task = new RenderFinishedReportTask(timeStamp, processStatus, renderCostTime, showCostTime, extraTag, recceContext);

        // Reporting is moved off the UI thread
        if (UiThreadUtil.isOnMainThread()) {
            Jarvis.obtainSerialExecutor().execute(task);
        } else {
            task.run();
        }
    }

    @Override
    public final void onDestroy() {
        if (processMonitor != null) {
            processMonitor.updateStatus(RecceProcessMonitor.Process.RECCE_RUN_DESTROY, RecceProcessMonitor.ProcessStatus.SUCCESS);
        }
        // Lifetime of the root view, from init to destroy.
        long destroyCostTime = System.currentTimeMillis() - this.startTime;
        RecceReportUtil.reportProcessStatus(recceContext, "recce_run_destroy", destroyCostTime, null);
    }

    @Override
    public final void onPageShow() {
        // Lets onRenderFinished report the time from showing to render end; the context is also
        // flagged as rendered.
        this.pageShowTime = System.currentTimeMillis();
        if (recceContext != null) {
            recceContext.hasRendered = true;
        }
        if (processMonitor != null) {
            processMonitor.updateStatus(RecceProcessMonitor.Process.RECCE_SHOW, RecceProcessMonitor.ProcessStatus.SUCCESS);
        }
        RecceReportUtil.reportStatistic(recceContext, "recce_show", null);
    }

    /**
     * Immutable snapshot of the render-finished values; run builds one tag map and sends it as an
     * event and as metric reports.
     */
    static final class RenderFinishedReportTask implements Runnable {
        public final long timeStamp;
        public final String processStatus;

        public final float renderCostTime;
        public final float showCostTime;
        public final String extraTag;
        public final RecceContextCompat recceContext;

        public RenderFinishedReportTask(long timeStamp, String processStatus, float renderCostTime, float showCostTime, String extraTag, RecceContextCompat recceContext) {
            this.timeStamp = timeStamp;
            this.processStatus = processStatus;

            this.renderCostTime = renderCostTime;
            this.showCostTime = showCostTime;
            this.extraTag = extraTag;
            this.recceContext = recceContext;
        }

        @Override
        public final void run() {
            long timestamp = this.timeStamp;
            String processStatus = this.processStatus;

            float renderCostTime = this.renderCostTime;
            float showCostTime = this.showCostTime;
            String extraTag = this.extraTag;
            RecceContextCompat recceContext = this.recceContext;

            Map<String, Object> tags = new HashMap<>();
            tags.put("recce_timestamp", timestamp);
            tags.put("process_status", processStatus);
            tags.put("status", "success");
            float renderCostTime1 = renderCostTime;
            tags.put("value", renderCostTime1);
            // Positive only when onPageShow ran before render end; otherwise the tag is left out.
            if (showCostTime > 0.0F) {
                tags.put("show_value", showCostTime);
            }
            if (extraTag != null) {
                tags.put("extraTag", extraTag);
            }
            // Context tags are merged last, so any key they share with the ones above replaces it.
            tags.putAll(RecceReportUtil.buildTags(recceContext));
            RecceReportUtil.reportScEvent("recce_run_end", tags);

            // Both metric reports share the same tags; recce_run_end carries the render time, and
            // recce_show_end carries the show time and is sent only when that time is positive.
            List<Float> toSend1 = new ArrayList<>();
            toSend1.add(renderCostTime);
            RecceReportUtil.sendRaptorReport("recce_run_end", tags, toSend1);

            if (showCostTime > 0.0F) {
                List<Float> toSend2 = new ArrayList<>();
                toSend2.add(showCostTime);
                RecceReportUtil.sendRaptorReport("recce_show_end", tags, toSend2);
            }

        }
    }
}
