/*
 * Holds the inputs of one canvas scene (bundle name, config URL and text, option, context) and
 * supplies the RxJava pieces that load its assets: a downgrade check, a config download, a Mach
 * Pro bundle load by name, and SDK initialisation. Each OnSubscribe source reports a per-asset
 * result to the optional monitor, then emits to or errors its subscriber. On failure it clears the
 * model's cached observable so a later attempt builds a fresh one. Config must come before the
 * bundle: LoadBundleFunc receives the config string, and the bundle name may only be known once
 * the config is parsed. AllReadyFunc folds the downgrade, bundle and SDK results into one Boolean,
 * which ResultAction turns into a LoadCallback success or error; ErrorAction does the same for
 * errors.
 */
package com.sankuai.waimai.irmo.canvas.container;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.foundation.utils.FileUtils;
import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;
import com.sankuai.waimai.irmo.canvas.INFCanvasSDKManager;
import com.sankuai.waimai.irmo.canvas.monitor.INFMetricsRecord;
import com.sankuai.waimai.irmo.mach.WmEffectReportUtil;
import com.sankuai.waimai.irmo.render.load.IrmoResDownloader;
import com.sankuai.waimai.irmo.render.monitor.IrmoMonitor;
import com.sankuai.waimai.irmo.utils.InfHornHelper;
import com.sankuai.waimai.irmo.utils.IrmoLog;
import com.sankuai.waimai.irmo.utils.MatrixABUtils;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.bundle.MPBundleLoadParams;

import java.io.File;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;

/**
 * INFCanvas 数据模型
 */
public class INFCanvasDataModel implements IINFScene {

    /**
     * Either set by the caller or filled from the config's effect_bundle_name key. After a bundle
     * load it is replaced with the loaded bundle's url.
     */
    public String bundleName;
    /**
     * ConfigSource errors immediately when this is empty, so it must be set before the config
     * observable is subscribed.
     */
    public String configUrl;
    /**
     * Raw config JSON text; set through setConfig so that a missing bundle name is derived from
     * it.
     */
    public String config;
    public String option;
    public Context sceneContext;
    /**
     * Assigned by BundleLoadCallback even when the bundle then fails validation, so non-null alone
     * does not mean usable; LoadBundleFunc also checks bundleLoaded.
     */
    public MPBundle bundle;
    /**
     * Created lazily by ConfigSource on first use and kept, so later downloads reuse the same
     * instance.
     */
    public IrmoResDownloader resDownloader;
    /**
     * Set back to null by ConfigDownloadListener on each failure path.
     */
    public Observable<String> configObservable;
    /**
     * Cached by LoadBundleFunc so repeated calls share one source until the bundle loads. It is
     * nulled on every bundle failure so the next call retries with a new BundleSource.
     */
    public Observable<MPBundle> bundleObservable;

    // 状态标志
    public boolean disableUserInteraction = true;  // 默认禁用用户交互
    /**
     * Becomes true only in BundleLoadCallback's success branch. From then on, LoadBundleFunc emits
     * the stored bundle instead of loading again.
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
     * Carries the failing stage name, which ErrorAction passes to LoadCallback.onError in place of
     * "unknown".
     */
    public static class LoadException extends Exception {

        public final String stage;

        public LoadException(String stage, String message) {
            super(message);
            this.stage = stage;
        }
    }

    /**
     * onAssetStateChanged is called per asset with the keys "downgrade", "bundle", "config" or
     * "sdk". onSuccess and onError report the combined outcome.
     */
    public interface LoadCallback {
        void onAssetStateChanged(String assetType, boolean success);
        void onSuccess();
        void onError(String stage, String errorMsg);
    }

    /**
     * Gives reporting code a bundle to describe even before loading. For bundleName "b" with no
     * loaded bundle, it returns a new MPBundle with url "b" and version "unknown"; this is not
     * stored on the model.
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
        // Parsing never overwrites an existing name, and with no config there is nothing to parse.
        if (!TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(cfg)) {
            return;
        }

        try {
            JSONObject dsl = new JSONObject(cfg);
            // optString yields an empty string when the key is absent, so bundleName then stays
            // empty.
            String parsed = dsl.optString("effect_bundle_name");
            if (!TextUtils.isEmpty(parsed) && TextUtils.isEmpty(bundleName)) {
                bundleName = parsed;
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged. bundleName stays empty, and BundleSource later fails
            // with "Bundle name is empty".
            IrmoLog.log("Java inf_canvas_log: Parse config failed: " + e.getMessage());
        }
    }

    /**
     * Example: with bundleName empty and configData {"effect_bundle_name":"b"}, bundleName becomes
     * "b"; with bundleName already "a", it stays "a".
     */
    public final void setConfig(String configData) {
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

    static class DowngradeCheckSource implements Observable.OnSubscribe {

        public INFCanvasDataModel model;

        @Override
        public final void call(Object subscriberObj) {
            Subscriber subscriber = (Subscriber) subscriberObj;
            Objects.requireNonNull(model);
            Objects.requireNonNull(model);
            Objects.requireNonNull(model);
        }

        /**
         * Turns the downgrade decision into the stream's single result.
         */
        static class DowngradeListener implements InfHornHelper.DowngradeResultListener {

            public Subscriber subscriber;
            public DowngradeCheckSource owner;

            @Override
            public final void onDowngradeResult(boolean shouldDowngrade) {
                SerialExecutor executor = L.executor;
                DowngradeCheckSource outer = this.owner;
                Subscriber subscriber = this.subscriber;
                // true means the monitor records a failed "downgrade" asset and the stream errors
                // with "need downgrade". false is emitted as the value, which DowngradeStateAction
                // reports as success and AllReadyFunc treats as not blocking.
                if (Boolean.TRUE.equals(shouldDowngrade)) {
                    if (outer.model.monitor != null) {
                        outer.model.monitor.onAssetDownloaded("downgrade", false);
                    }
                    subscriber.onError(new Exception("need downgrade"));
                    return;
                } else {
                    if (outer.model.monitor != null) {
                        outer.model.monitor.onAssetDownloaded("downgrade", true);
                    }
                    subscriber.onNext(shouldDowngrade);
                    subscriber.onCompleted();
                    return;
                }
            }
        }
    }

    /**
     * Emits the config text once the file at configUrl has been downloaded and read.
     */
    static class ConfigSource implements Observable.OnSubscribe {

        public final INFCanvasDataModel model;

        @Override
        public final void call(Object subscriberObj) {
            Subscriber<String> subscriber = (Subscriber) subscriberObj;
            SerialExecutor executor = L.executor;
            String configUrl = this.model.getConfigUrl();
            // An empty URL fails at once without touching the downloader, and is reported to the
            // monitor as a failed "config" asset.
            if (TextUtils.isEmpty(configUrl)) {
                if (this.model.monitor != null) {
                    this.model.monitor.onAssetDownloaded("config", false);
                }
                subscriber.onError(new Exception("Config url is empty"));
                return;
            }
            if (this.model.resDownloader == null) {
                this.model.resDownloader = new IrmoResDownloader();
            }
            this.model.resDownloader.download(configUrl, new ConfigDownloadListener(this, subscriber));
        }

        public ConfigSource(INFCanvasDataModel model, String url) {
            this.model = model;
        }

        static class ConfigDownloadListener implements IrmoResDownloader.IDownloadListener {

            public final ConfigSource owner;
            public final Subscriber subscriber;

            @Override
            public final void onDownloadSuccess(@NonNull File file) {
                // Times only the file read, for the log line below.
                long startParseTime = SystemClock.elapsedRealtime();
                String fileContent = FileUtils.readFile(file);
                IrmoLog.log("Java inf_canvas_log: read dsl file: " + (SystemClock.elapsedRealtime() - startParseTime) + " ms ");
                // An empty or unreadable file counts as a failure and is reported with code 11002
                // "parse-failed". configObservable is cleared so a retry downloads again.
                if (TextUtils.isEmpty(fileContent)) {
                    if (this.owner.model.monitor != null) {
                        this.owner.model.monitor.onAssetDownloaded("config", false);
                    }
                    WmEffectReportUtil.reportEvent("INFConfigDownloadSuccess", owner.model.bundleOrDefault(), 11002, "parse-failed", null);
                    this.subscriber.onError(new Exception("Config content is empty"));
                    this.owner.model.configObservable = null;
                    return;
                }
                // The config is stored and the bundle name derived before onNext, so by the time
                // LoadBundleFunc runs on this value, BundleSource can find the name.
                this.owner.model.setConfig(fileContent);
                if (this.owner.model.monitor != null) {
                    this.owner.model.monitor.onAssetDownloaded("config", true);
                }
                WmEffectReportUtil.reportEvent("INFConfigDownloadSuccess", owner.model.bundleOrDefault(), 0, "", null);
                SerialExecutor executor = L.executor;
                this.subscriber.onNext(fileContent);
                this.subscriber.onCompleted();
            }

            @Override
            public final void onDownloadFailed() {
                if (this.owner.model.monitor != null) {
                    this.owner.model.monitor.onAssetDownloaded("config", false);
                }
                // Download failures are reported with code 11001, apart from the 11002 used for
                // empty content.
                WmEffectReportUtil.reportEvent("INFConfigDownloadSuccess", owner.model.bundleOrDefault(), 11001, "download-failed", null);
                this.subscriber.onError(new Exception("Config download failed"));
                this.owner.model.configObservable = null;
            }

            public ConfigDownloadListener(ConfigSource owner, Subscriber subscriber) {
                this.owner = owner;
                this.subscriber = subscriber;
            }
        }
    }

    /**
     * Loads the Mach Pro bundle named by the model and emits it only after its data and file path
     * are checked.
     */
    static class BundleSource implements Observable.OnSubscribe {

        public final INFCanvasDataModel model;

        @Override
        public final void call(Object subscriberObj) {
            Subscriber<MPBundle> subscriber = (Subscriber) subscriberObj;
            // The name may only be derivable now, if the config arrived after the name was first
            // needed.
            if (TextUtils.isEmpty(this.model.bundleName)) {
                this.model.parseBundleName();
            }
            String bundleName2 = this.model.bundleName;
            SerialExecutor executor = L.executor;
            if (TextUtils.isEmpty(bundleName2)) {
                IrmoLog.log("Java inf_canvas_log: Mach Pro Bundle Load Failed! |    BundleName  is Empty");
                if (this.model.monitor != null) {
                    this.model.monitor.onAssetDownloaded("bundle", false);
                }
                subscriber.onError(new Exception("Bundle name is empty"));
                this.model.bundleObservable = null;
                return;
            }
            // The metric name is rebuilt from the now-resolved bundle name before the first step
            // is recorded.
            this.model.metricsRecord.name = "INFLoadTime_" + this.model.bundleName;
            this.model.metricsRecord.recordStep("loadBundle_start");
            // The bundle is requested by name with 5000 as the timeout argument; the result
            // arrives on BundleLoadCallback.
            MachBundleManager.getInstance().loadBundleById(this.model.bundleName, 5000, new MPBundleLoadParams(), new BundleLoadCallback(this, subscriber));
        }

        public BundleSource(INFCanvasDataModel model) {
            this.model = model;
        }

        static class BundleLoadCallback implements MachBundleManager.LoadCallback {

            public final BundleSource owner;
            public final Subscriber subscriber;

            @Override
            public final void onSuccess(@NonNull MPBundle newBundle) {
                IrmoLog.log("Java inf_canvas_log: Bundle加载成功 | " + this.owner.model.bundleName + " | version: " + newBundle.version);
                // The bundle and its url are adopted before validation, so a rejected bundle is
                // still stored. bundleLoaded stays false, though, so the next LoadBundleFunc call
                // loads again.
                this.owner.model.bundle = newBundle;
                this.owner.model.bundleName = newBundle.url;
                // Valid here means bundleData is non-null and has at least one byte.
                boolean validBytecode = newBundle.bundleData != null && newBundle.bundleData.length > 0;
                if (!validBytecode) {
                    if (this.owner.model.monitor != null) {
                        this.owner.model.monitor.onAssetDownloaded("bundle", false);
                    }
                    this.subscriber.onError(new Exception("Bundle invalid"));
                    this.owner.model.bundleObservable = null;
                } else if (newBundle.bundleData == null || newBundle.bundleData.length == 0) {
                    if (this.owner.model.monitor != null) {
                        this.owner.model.monitor.onAssetDownloaded("bundle", false);
                    }
                    this.subscriber.onError(new Exception("Bundle bytecode empty"));
                    this.owner.model.bundleObservable = null;
                } else if (TextUtils.isEmpty(newBundle.filePath)) {
                    if (this.owner.model.monitor != null) {
                        this.owner.model.monitor.onAssetDownloaded("bundle", false);
                    }
                    this.subscriber.onError(new Exception("Bundle path empty"));
                    this.owner.model.bundleObservable = null;
                } else {
                    // Only this branch marks the model loaded, records the end step and emits the
                    // bundle.
                    this.owner.model.bundleLoaded = true;
                    this.owner.model.metricsRecord.recordStep("loadBundle_end");
                    if (this.owner.model.monitor != null) {
                        this.owner.model.monitor.onAssetDownloaded("bundle", true);
                    }
                    this.subscriber.onNext(newBundle);
                    this.subscriber.onCompleted();
                }
            }

            @Override
            public final void onFailure(@NonNull CacheException cacheException) {
                // The error message from the cache layer becomes the stream's error message, and
                // the cached observable is dropped for a retry.
                IrmoLog.log("Java inf_canvas_log: Mach Pro Bundle Load Failed! | " + this.owner.model.bundleName + cacheException.getErrorMessage());
                if (this.owner.model.monitor != null) {
                    this.owner.model.monitor.onAssetDownloaded("bundle", false);
                }
                this.subscriber.onError(new Exception(cacheException.getErrorMessage()));
                this.owner.model.bundleObservable = null;
            }

            public BundleLoadCallback(BundleSource owner, Subscriber subscriber) {
                this.owner = owner;
                this.subscriber = subscriber;
            }
        }
    }

    /**
     * Inverts the downgrade flag: shouldDowngrade false is reported as "downgrade" succeeded.
     */
    static class DowngradeStateAction implements Action1<Boolean> {

        public final INFCanvasDataModel.LoadCallback callback;

        @Override
        public final void call(Boolean shouldDowngrade) {
            INFCanvasDataModel.LoadCallback callback = this.callback;
            if (callback != null) {
                callback.onAssetStateChanged("downgrade", !shouldDowngrade.booleanValue());
            }
        }

        public DowngradeStateAction(INFCanvasDataModel.LoadCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Maps the loaded config to the bundle observable. It reuses an already loaded bundle, or else
     * the shared cached load.
     */
    static class LoadBundleFunc implements Func1<String, Observable<MPBundle>> {

        public final INFCanvasDataModel model;
        public final INFCanvasDataModel.LoadCallback callback;

        @Override
        public final Observable<MPBundle> call(String config) {
            Observable<MPBundle> observable;
            // A stored bundle is reused only when bundleLoaded is also set; otherwise the shared
            // loading observable is used or created.
            if (this.model.bundle == null || !this.model.bundleLoaded) {
                if (this.model.bundleObservable == null) {
                    this.model.bundleObservable = Observable.create(new BundleSource(this.model));
                }
                observable = this.model.bundleObservable;
            } else {
                if (this.model.monitor != null) {
                    this.model.monitor.onAssetDownloaded("bundle", true);
                }
                observable = Observable.just(this.model.bundle);
            }
            Objects.requireNonNull(this.model);
            Observable<MPBundle> snapshot = observable;
            // Any bundle error is rewrapped as a LoadException with stage "bundle", so ErrorAction
            // reports that stage. The "bundle" state callback fires only when a bundle is emitted.
            return snapshot.onErrorResumeNext(new StageErrorFunc<MPBundle>("bundle")).doOnNext(new BundleStateAction(this));
        }

        public LoadBundleFunc(INFCanvasDataModel model, INFCanvasDataModel.LoadCallback callback) {
            this.model = model;
            this.callback = callback;
        }

        static class BundleStateAction implements Action1<MPBundle> {

            public final LoadBundleFunc owner;

            @Override
            public final void call(MPBundle mpBundle) {
                INFCanvasDataModel.LoadCallback callback = this.owner.callback;
                if (callback != null) {
                    callback.onAssetStateChanged("bundle", true);
                }
            }

            public BundleStateAction(LoadBundleFunc owner) {
                this.owner = owner;
            }
        }
    }

    static class ConfigStateAction implements Action1<String> {

        public final INFCanvasDataModel.LoadCallback callback;

        @Override
        public final void call(String s) {
            INFCanvasDataModel.LoadCallback callback = this.callback;
            if (callback != null) {
                callback.onAssetStateChanged("config", true);
            }
        }

        public ConfigStateAction(INFCanvasDataModel.LoadCallback callback) {
            this.callback = callback;
        }
    }

    static class SdkStateAction implements Action1<Boolean> {

        public final INFCanvasDataModel.LoadCallback callback;

        @Override
        public final void call(Boolean sdkSuccess) {
            INFCanvasDataModel.LoadCallback callback = this.callback;
            if (callback != null) {
                // A null result is reported as failure.
                callback.onAssetStateChanged("sdk", sdkSuccess != null && sdkSuccess.booleanValue());
            }
        }

        public SdkStateAction(INFCanvasDataModel.LoadCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Emits TRUE once the canvas SDK is initialised, or errors with the SDK's failing step.
     */
    static class SdkInitSource implements Observable.OnSubscribe {

        public final INFCanvasDataModel model;
        public final boolean forceInit;

        @Override
        public final void call(Object subscriberObj) {
            Subscriber<Boolean> subscriber = (Subscriber) subscriberObj;
            // With the retry experiment on and no forced init, init is started and TRUE is emitted
            // straight away, without waiting for init to finish. This constructor always sets
            // forceInit to false.
            if (MatrixABUtils.isCanvasRetryEnabled() && !this.forceInit) {
                if (this.model.monitor != null) {
                    this.model.monitor.onAssetDownloaded("sdk", true);
                }
                INFCanvasSDKManager.instance.init();
                subscriber.onNext(Boolean.TRUE);
                subscriber.onCompleted();
                return;
            }
            SerialExecutor executor = L.executor;
            INFCanvasSDKManager sdkManager = INFCanvasSDKManager.instance;
            SdkInitCallback callback = new SdkInitCallback(this, subscriber);
            boolean needInit = false;
            // 尚未初始化时排队等待，否则直接回调
            synchronized (sdkManager) {
                if (sdkManager.initState == 0) {
                    sdkManager.callbacks.add(callback);
                    needInit = true;
                }
            }
            if (!needInit) {
                // notifyCallback is called outside the lock, so the callback does not run while
                // the manager is held.
                sdkManager.notifyCallback(callback);
            }
            // init is called in both cases; the callback is either queued for it or has already
            // been notified.
            sdkManager.init();
        }

        public SdkInitSource(INFCanvasDataModel model) {
            this.model = model;
            this.forceInit = false;
        }

        static class SdkInitCallback implements INFCanvasSDKManager.InitCallback {

            public final SdkInitSource owner;
            public final Subscriber subscriber;

            @Override
            public final void onSuccess() {
                SerialExecutor executor = L.executor;
                if (this.owner.model.monitor != null) {
                    this.owner.model.monitor.onAssetDownloaded("sdk", true);
                }
                this.subscriber.onNext(Boolean.TRUE);
                this.subscriber.onCompleted();
            }

            @Override
            public final void onError(String step, String message) {
                SerialExecutor executor = L.executor;
                if (this.owner.model.monitor != null) {
                    this.owner.model.monitor.onAssetDownloaded("sdk", false);
                }
                // The SDK's failing step becomes the LoadException stage that ErrorAction passes
                // on.
                this.subscriber.onError(new INFCanvasDataModel.LoadException(step, message));
            }

            public SdkInitCallback(SdkInitSource owner, Subscriber subscriber) {
                this.owner = owner;
                this.subscriber = subscriber;
            }
        }
    }

    static class ResultAction implements Action1<Boolean> {

        public final INFCanvasDataModel.LoadCallback callback;

        /**
         * Only Boolean.TRUE leads to onSuccess; false or null are reported as onError("unknown",
         * "loadData failed").
         */
        @Override
        public final void call(Boolean isSuccess) {
            INFCanvasDataModel.LoadCallback callback = this.callback;
            if (callback != null) {
                if (Boolean.TRUE.equals(isSuccess)) {
                    SerialExecutor executor = L.executor;
                    callback.onSuccess();
                } else {
                    SerialExecutor executor = L.executor;
                    callback.onError("unknown", "loadData failed");
                }
            }
        }

        public ResultAction(INFCanvasDataModel.LoadCallback callback) {
            this.callback = callback;
        }
    }

    static class ErrorAction implements Action1<Throwable> {

        public final INFCanvasDataModel.LoadCallback callback;

        @Override
        public final void call(Throwable throwable) {
            SerialExecutor executor = L.executor;
            INFCanvasDataModel.LoadCallback callback = this.callback;
            if (callback == null) {
                return;
            }
            // Stage-tagged errors keep their stage; any other throwable is reported with stage
            // "unknown" and its toString as the message.
            if (throwable instanceof INFCanvasDataModel.LoadException) {
                callback.onError(((INFCanvasDataModel.LoadException) throwable).stage, throwable.getMessage());
            } else {
                callback.onError("unknown", String.valueOf(throwable));
            }
        }

        public ErrorAction(INFCanvasDataModel.LoadCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Example: (false, bundle, true) gives true; (true, bundle, true) or (false, null, true) give
     * false.
     */
    static class AllReadyFunc implements Func3<Boolean, MPBundle, Boolean, Boolean> {

        @Override
        public final Boolean call(Boolean downgrade, MPBundle bundle, Boolean sdkReady) {
            return Boolean.valueOf(!downgrade.booleanValue() && bundle != null && sdkReady.booleanValue());
        }

        public AllReadyFunc() {
        }
    }

    static class StageErrorFunc<T> implements Func1<Throwable, Observable<T>> {

        public final String stage;

        @Override
        public final Observable<T> call(Throwable throwable) {
            // A null throwable yields an empty message, so the LoadException always carries a
            // non-null message string.
            Observable<T> errorObservable = Observable.error(new INFCanvasDataModel.LoadException(stage, throwable == null ? "" : throwable.getMessage()));
            return errorObservable;
        }

        public StageErrorFunc(String stage) {
            this.stage = stage;
        }
    }
}
