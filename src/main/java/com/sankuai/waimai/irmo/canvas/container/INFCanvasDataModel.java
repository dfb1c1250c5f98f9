package com.sankuai.waimai.irmo.canvas.container;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sankuai.waimai.irmo.canvas.monitor.INFMetricsRecord;
import com.sankuai.waimai.irmo.render.load.IrmoResDownloader;
import com.sankuai.waimai.irmo.render.monitor.IrmoMonitor;
import com.sankuai.waimai.irmo.utils.IrmoLog;
import com.sankuai.waimai.irmo.utils.MatrixABUtils;
import com.sankuai.waimai.mach.manager.cache.MPBundle;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * INFCanvas 数据模型
 */
public class INFCanvasDataModel implements IINFScene {

    /**
     * Empty until set by the caller, parsed from config, or replaced by the loaded bundle's url.
     */
    public String bundleName;
    public String configUrl;
    public String config;
    public String option;
    public Context sceneContext;
    public MPBundle bundle;
    public IrmoResDownloader resDownloader;
    public Observable<String> configObservable;
    public Observable<MPBundle> bundleObservable;

    // 状态标志
    public boolean disableUserInteraction = true;  // 默认禁用用户交互
    /**
     * Set only after a bundle passes every check; a non-null bundle alone is not reused without
     * it.
     */
    public boolean bundleLoaded = false;

    // 指标记录
    public final INFMetricsRecord metricsRecord = new INFMetricsRecord("INFLoadTime_" + bundleName);

    // MatrixAB 实验开关
    public boolean matrixAbEnabled = MatrixABUtils.isCanvasRetryEnabled();

    // 监控
    @Nullable
    public IrmoMonitor monitor;

    /**
     * Carries the stage that failed, which the error subscriber passes on as the onError stage.
     */
    public static class LoadException extends Exception {

        public final String stage;

        public LoadException(String stage, String message) {
            super(message);
            this.stage = stage;
        }
    }

    public interface LoadCallback {
        void onAssetStateChanged(String assetType, boolean success);
        void onSuccess();
        void onError(String stage, String errorMsg);
    }

    /**
     * Fallback for reporting before a bundle is loaded: url is the current bundleName and version
     * is "unknown". A new object is made on every call.
     */
    public final MPBundle bundleOrDefault() {
        if (bundle != null) {
            return bundle;
        }

        MPBundle defaultBundle = new MPBundle();
        defaultBundle.url = bundleName;
        defaultBundle.version = "unknown";
        return defaultBundle;
    }

    /**
     * 从config中解析bundleName
     */
    public final void parseBundleName() {
        String cfg = this.config;
        // An explicit bundleName always wins over the config, and an empty config gives nothing to
        // parse.
        if (!TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(cfg)) {
            return;
        }

        try {
            JSONObject dsl = new JSONObject(cfg);
            // A missing key yields an empty string, which leaves bundleName unset.
            String parsed = dsl.optString("effect_bundle_name");
            if (!TextUtils.isEmpty(parsed) && TextUtils.isEmpty(bundleName)) {
                bundleName = parsed;
            }
        } catch (JSONException e) {
            // Failure is only logged; bundleName stays empty and the bundle stage later fails with
            // "Bundle name is empty".
            IrmoLog.log("Java inf_canvas_log: Parse config failed: " + e.getMessage());
        }
    }

    public final void setConfig(String configData) {
        // Stored before parsing because parseBundleName reads this.config.
        this.config = configData;
        if (TextUtils.isEmpty(bundleName)) {
            parseBundleName();
        }
    }

    @Override
    public final String getBundleName() {
        return bundleName;
    }

    @Override
    public final String getConfig() {
        return config;
    }

    @Override
    public final String getConfigUrl() {
        return configUrl;
    }

    @Override
    public final String getOption() {
        return option;
    }

    @Override
    public Context getSceneContext() {
        return sceneContext;
    }

    @Override
    public final boolean isDisableUserInteraction() {
        return disableUserInteraction;
    }
}
