/*
 * Holds feature switches parsed by Gson from the cached "horn_refactor" configuration and shares
 * one instance per process through getConfig. The instance is built on first use and never
 * reloaded, so later changes to that cache take effect only in a new process. An empty cache or a
 * parse failure yields an instance with the field defaults.
 */
package com.meituan.android.common.horn2.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.meituan.android.common.horn2.InnerHorn;

@Keep
public class HornRefactorConfig {

    /**
     * Volatile so the double-checked read in getConfig sees a fully built instance.
     */
    private static volatile HornRefactorConfig innerConfig;

    private boolean judgeWeakNet;
    /**
     * Read by FileLocalStorage.storeConfig to decide whether a stored config is reported as a
     * change.
     */
    private boolean enableNotifyMetricx = false;

    private boolean enablePushPullStrategy = false;

    /**
     * Gson keeps these initializer defaults for keys absent from the JSON, because the class has a
     * no-argument constructor.
     */
    private double weakNetReportSample = 0.1;

    public boolean isJudgeWeakNet() {
        return judgeWeakNet;
    }

    public void setJudgeWeakNet(boolean judgeWeakNet) {
        this.judgeWeakNet = judgeWeakNet;
    }

    public boolean enableNotifyMetricx() {
        return enableNotifyMetricx;
    }

    public void setEnableNotifyMetricx(boolean enableNotifyMetricx){
        this.enableNotifyMetricx = enableNotifyMetricx;
    }

    public double getWeakNetReportSample() {
        return weakNetReportSample;
    }

    public void setWeakNetReportSample(double weakNetReportSample) {
        this.weakNetReportSample = weakNetReportSample;
    }

    public static HornRefactorConfig getConfig() {
        if (innerConfig == null) {
            synchronized (HornRefactorConfig.class) {
                if (innerConfig == null) {
                    String cache = InnerHorn.getCachedConfig("horn_refactor");
                    if (!TextUtils.isEmpty(cache)) {
                        try {
                            Gson gson = new Gson();
                            innerConfig = gson.fromJson(cache, HornRefactorConfig.class);
                        } catch (Throwable th) {
                            innerConfig = new HornRefactorConfig();
                        }
                    } else {
                        innerConfig = new HornRefactorConfig();
                    }
                }
            }
        }
        return innerConfig;
    }


    public boolean isEnablePushPullStrategy() {
        return enablePushPullStrategy;
    }


}
