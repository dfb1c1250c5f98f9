/*
 * Records one bundle installation task as a set of named, timed steps and turns it into sampled
 * statistics. Callers open a step with startStep and close it with succeedStep or failStep;
 * failStep and succeedTask also set the task-wide outcome and end time. report reads the remote
 * sample rates from BundleServiceManager.cdnConfig and sends one TotalTime event plus one event
 * per sampled step through Reporter. buildTimeInfo copies the same data into an
 * InstallationTimeInfo.
 */
package com.sankuai.meituan.bundle.service.entity;

import android.text.TextUtils;

import com.sankuai.meituan.bundle.service.BundleServiceManager;
import com.sankuai.meituan.bundle.service.Reporter;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class InstallationTrace {
    public String bizId;
    public String taskType;
    public String bundleName;
    public String bundleVersion;
    public String packageIdentifier;
    public long startTime;
    public long endTime;
    public boolean success;
    public boolean isCached;
    public boolean isMerged;
    public boolean isBringToFront;
    public String reason;
    public int errorCode;
    public long receivedSize;
    /**
     * Shared by every shouldSample call on this trace, so each step's sampling decision is drawn
     * independently.
     */
    public final Random random = new Random();

    /**
     * Raw map from step name to StepInfo; a second startStep with the same name replaces the
     * earlier entry and its start time.
     */
    public HashMap steps = new HashMap(5);

    public static class StepInfo {
        public long startTime;
        public long endTime;
        public boolean success;
        public String reason;
        public int errorCode;
    }

    public InstallationTrace(String bizId, String taskType) {
        this.bizId = bizId;
        this.taskType = taskType;
    }

    /**
     * Empty or null names are ignored; the step's endTime stays 0 until succeedStep, failStep or
     * succeedTask closes it.
     */
    public final void startStep(String step) {
        if (TextUtils.isEmpty(step)) {
            return;
        }
        StepInfo stepInfo = new StepInfo();
        stepInfo.startTime = System.currentTimeMillis();
        steps.put(step, stepInfo);
    }

    public final void succeedStep(String step) {
        if (TextUtils.isEmpty(step)) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // A step that was never started is left untouched, so succeedStep on an unknown name does
        // nothing.
        StepInfo stepInfo = (StepInfo) steps.get(step);
        if (null == stepInfo) {
            return;
        }

        stepInfo.success = true;
        stepInfo.errorCode = 0;
        stepInfo.endTime = currentTimeMillis;
    }

    public final void failStep(String target, int errorCode, String reason) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // A failing step also marks the whole task failed with the same code and reason, even when
        // that step name was never started.
        this.success = false;
        this.errorCode = errorCode;
        this.reason = reason;
        this.endTime = currentTimeMillis;

        StepInfo targetStepInfo = (StepInfo) steps.get(target);
        if (null != targetStepInfo) {
            targetStepInfo.success = false;
            targetStepInfo.errorCode = errorCode;
            targetStepInfo.reason = reason;
            targetStepInfo.endTime = currentTimeMillis;
        }
    }

    public final void succeedTask(String target, boolean isCached) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        this.success = true;
        this.errorCode = 0;
        this.isCached = isCached;
        this.endTime = currentTimeMillis;

        StepInfo targetStepInfo = (StepInfo) steps.get(target);
        // Only a step that has not already succeeded is closed here, so an earlier succeedStep
        // keeps its own end time; a reason left by an earlier failStep stays in place.
        if (null != targetStepInfo && !targetStepInfo.success) {
            targetStepInfo.success = true;
            targetStepInfo.endTime = currentTimeMillis;
            targetStepInfo.errorCode = 0;
        }
    }

    public final long getStepDuration(String step) {
        StepInfo stepInfo = (StepInfo) steps.get(step);
        if (null == stepInfo) {
            return 0;
        }
        // Returns 0 for an unknown step; for a started but unclosed step endTime is still 0, so
        // the result is negative.
        return stepInfo.endTime - stepInfo.startTime;
    }

    public final boolean shouldSample(String target, Map<String, Double> sampleRates) {
        // sampleRates must be non-null because isEmpty is called on it; report checks this before
        // calling.
        if (TextUtils.isEmpty(target) || sampleRates.isEmpty()) {
            return false;
        }
        Double odds = sampleRates.get(target);
        // Example: a rate of 0.1 passes when nextDouble falls below 0.1, about one call in ten; a
        // missing rate never samples, and a rate of 1.0 or more always does.
        return null != odds && random.nextDouble() < odds;
    }

    public final void report() {
        CDNConfigEntity config = BundleServiceManager.cdnConfig;
        if (null == config) {
            return;
        }
        Map<String, Double> sampleRates = config.sampleRates;
        // Without a config or any sample rates nothing is reported, not even the total.
        if (sampleRates == null || sampleRates.isEmpty()) {
            return;
        }
        Map<String, String> stat = new HashMap<>(7);
        stat.put("bizId", String.valueOf(this.bizId));
        stat.put("taskType", String.valueOf(this.taskType));
        stat.put("bundleName", String.valueOf(this.bundleName));
        stat.put("bundleVersion", String.valueOf(this.bundleVersion));
        // scene is sent as the literal string "null" for every event.
        stat.put("scene", "null");
        stat.put("packageIdentifier", String.valueOf(this.packageIdentifier));
        stat.put("isBringToFront", this.isBringToFront ? "1" : "0");
        //进行上报时stat的值不会被修改，我们会为每个step复制一份map，并修改相关的值完成上报
        if (shouldSample("TotalTime", sampleRates)) {
            Map<String, String> totalTime = new HashMap<>(stat);
            totalTime.put("step", "TotalTime");
            totalTime.put("isCached", this.isCached ? "1" : "0");
            totalTime.put("isMerged", this.isMerged ? "1" : "0");
            totalTime.put("errorCode", String.valueOf(errorCode));
            totalTime.put("success", this.success ? "1" : "0");
            totalTime.put("receivedSize", String.valueOf(receivedSize));
            if (!TextUtils.isEmpty(this.reason)) {
                totalTime.put("reason", this.reason);
            }
            // The reported value is the task duration in milliseconds, endTime minus startTime.
            Reporter.report("bundleInstallStatistics", totalTime, endTime - startTime);
        }

        for (Map.Entry<String, StepInfo> entry : (Set<Map.Entry<String, StepInfo>>) steps.entrySet()) {
            // Entries with an empty name or a null StepInfo are skipped.
            if (null == entry || TextUtils.isEmpty((CharSequence) entry.getKey()) || entry.getValue() == null) {
                continue;
            }

            /*
             * L0 和 L9 的解压步骤统一以 UnzipTime 上报，并用 unzipType 区分。
             */
            String stepName = entry.getKey();
            if ("L0UnzipTime".equals(stepName) || "L9UnzipTime".equals(stepName)) {
                stepName = "UnzipTime";
            }
            // Sampling uses the merged name, so L0 and L9 unzip steps share the UnzipTime rate
            // while each is still drawn separately.
            if (!shouldSample(stepName, sampleRates)) {
                continue;
            }

            Map<String, String> stepMap = new HashMap<>(stat);
            StepInfo stepInfo = entry.getValue();
            String step = (String) entry.getKey();
            if ("L9UnzipTime".equals(step)) {
                stepMap.put("unzipType", "L9");
                step = "UnzipTime";
            } else if ("L0UnzipTime".equals(step)) {
                stepMap.put("unzipType", "L0");
                step = "UnzipTime";
            } else if ("DownloadTime".equals(step)) {
                stepMap.put("isCached", this.isCached ? "1" : "0");
                stepMap.put("isMerged", this.isMerged ? "1" : "0");
                stepMap.put("receivedSize", String.valueOf(receivedSize));
            }
            stepMap.put("step", step);
            stepMap.put("errorCode", String.valueOf(stepInfo.errorCode));
            stepMap.put("success", stepInfo.success ? "1" : "0");
            if (!TextUtils.isEmpty(stepInfo.reason)) {
                stepMap.put("reason", stepInfo.reason);
            }
            // Each step reports its own duration, errorCode, success and reason rather than the
            // task-wide ones.
            Reporter.report("bundleInstallStatistics", stepMap, stepInfo.endTime - stepInfo.startTime);
        }
    }

    public final InstallationTimeInfo buildTimeInfo() {
        InstallationTimeInfo timeInfo = new InstallationTimeInfo();
        timeInfo.taskType = this.taskType;
        timeInfo.bundleName = this.bundleName;
        timeInfo.bundleVersion = this.bundleVersion;
        timeInfo.downloadSize = this.receivedSize;
        timeInfo.isCached = this.isCached;
        timeInfo.isMerged = this.isMerged;
        // Steps that were never recorded give 0 through getStepDuration; scene is never set here
        // and stays null.
        timeInfo.totalInstallationTime = this.endTime - this.startTime;
        timeInfo.queueingTime = getStepDuration("QueueingTime");
        timeInfo.downloadTime = getStepDuration("DownloadTime");
        timeInfo.unzipL0Time = getStepDuration("L0UnzipTime");
        timeInfo.unzipL9Time = getStepDuration("L9UnzipTime");
        timeInfo.patchTime = getStepDuration("PatchTime");
        return timeInfo;
    }
}
