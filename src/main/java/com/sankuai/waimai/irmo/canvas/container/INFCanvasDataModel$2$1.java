package com.sankuai.waimai.irmo.canvas.container;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.waimai.foundation.utils.FileUtils;
import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;
import com.sankuai.waimai.irmo.mach.WmEffectReportUtil;
import com.sankuai.waimai.irmo.render.load.IrmoResDownloader;
import com.sankuai.waimai.irmo.utils.IrmoLog;

import java.io.File;

import rx.Subscriber;

class INFCanvasDataModel$2$1 implements IrmoResDownloader.IDownloadListener {

    public final INFCanvasDataModel$2 owner;
    public final Subscriber subscriber;

    @Override
    public final void onDownloadSuccess(@NonNull File file) {
        long startParseTime = SystemClock.elapsedRealtime();
        // An empty file is treated like a parse failure, not as an empty config.
        String fileContent = FileUtils.readFile(file);
        IrmoLog.log("Java inf_canvas_log: read dsl file: " + (SystemClock.elapsedRealtime() - startParseTime) + " ms ");
        if (TextUtils.isEmpty(fileContent)) {
            if (this.owner.model.monitor != null) {
                this.owner.model.monitor.onAssetDownloaded("config", false);
            }
            // The same event name is used for every outcome. Code 0 means success, 11002 empty
            // content, and 11001 download failure.
            WmEffectReportUtil.reportEvent("INFConfigDownloadSuccess", owner.model.bundleOrDefault(), 11002, "parse-failed", null);
            this.subscriber.onError(new Exception("Config content is empty"));
            // Cleared after onError so the failed Observable is not kept on the model.
            this.owner.model.configObservable = null;
            return;
        }
        // Stored before emitting so that bundleName can be parsed from effect_bundle_name before
        // the bundle stage reads it.
        this.owner.model.setConfig(fileContent);
        if (this.owner.model.monitor != null) {
            this.owner.model.monitor.onAssetDownloaded("config", true);
        }
        WmEffectReportUtil.reportEvent("INFConfigDownloadSuccess", owner.model.bundleOrDefault(), 0, "", null);
        SerialExecutor executor = L.executor;
        // Emits the raw file text. The bundle stage runs from this value.
        this.subscriber.onNext(fileContent);
        this.subscriber.onCompleted();
    }

    @Override
    public final void onDownloadFailed() {
        if (this.owner.model.monitor != null) {
            this.owner.model.monitor.onAssetDownloaded("config", false);
        }
        // Reported with code 11001, the download-failure counterpart of 11002.
        WmEffectReportUtil.reportEvent("INFConfigDownloadSuccess", owner.model.bundleOrDefault(), 11001, "download-failed", null);
        this.subscriber.onError(new Exception("Config download failed"));
        this.owner.model.configObservable = null;
    }

    public INFCanvasDataModel$2$1(INFCanvasDataModel$2 owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }
}
