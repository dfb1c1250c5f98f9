/*
 * Connects a barcode decoder to a monitoring service. The constructor first initialises statistics
 * and configures the shared EdfuMonitorService singleton, using the network app id as project id.
 * It then starts a statistics session and creates the MbarWorker that receives frames. decodeFrame
 * passes each frame to the worker, and samples the same RawImage for the monitor only when both
 * the global monitor flag and the per-call flag are set. stop halts the worker, unsubscribes the
 * monitor's live config subscription, resets its upload count and config fields, and clears the
 * static instance field.
 */
package com.meituan.android.edfu.mbar.camera;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.edfu.cvlog.monitor.EdfuMonitorService;
import com.meituan.android.edfu.cvlog.monitor.MonitorConfig;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.edfu.mbar.camera.decode.DecodeCallback;
import com.meituan.android.edfu.mbar.camera.decode.impl.MbarWorker;
import com.meituan.android.edfu.mbar.util.StatisticsUtil;

import rx.Subscription;

/**
 * Scanning framework
 */

public class MbardecodeManager {

    public Context context;
    public MbarWorker worker;

    public MbardecodeManager(Context context, DecodeCallback callback) {
        this.context = context;
        StatisticsUtil.getInstance().init(context);
        // Falls back to 0 when NVGlobal is not initialised or reports a non-positive id, so
        // projectId becomes "0".
        int appId = (NVGlobal.isInit() && NVGlobal.appId() > 0) ? NVGlobal.appId() : 0;
        EdfuMonitorService edfuMonitorService = EdfuMonitorService.getInstance(this.context);
        MonitorConfig.Builder builder = new MonitorConfig.Builder();
        builder.projectId = appId + "";
        builder.groupId = "mbar";
        builder.upload = false;
        edfuMonitorService.initialize(new MonitorConfig(builder));
        StatisticsUtil.startSession();
        this.worker = new MbarWorker(context, callback);
    }

    public final void decodeFrame(@NonNull final byte[] jDataObj, final int offsetX, final int offsetY, final RawImage rawImage, final boolean monitor) {
        // Frames from this path are always decoded with isFromGallery false and no scan rectangle.
        this.worker.decode(jDataObj, offsetX, offsetY, false, null, rawImage);
        if (StatisticsUtil.monitorEnabled && monitor) {
            EdfuMonitorService.getInstance(this.context).sampleAndUpload(rawImage);
        }
    }

    public final void stop(){
        this.worker.stop();
        EdfuMonitorService edfuMonitorService = EdfuMonitorService.getInstance(this.context);
        Subscription subscription = edfuMonitorService.configSubscription;
        // Unsubscribes only when a subscription exists and is still active.
        if (subscription != null && !subscription.isUnsubscribed()) {
            edfuMonitorService.configSubscription.unsubscribe();
        }
        edfuMonitorService.uploadCount = 0;
        edfuMonitorService.config = null;
        edfuMonitorService.configReady = false;
        // The static instance is nulled only after its fields have been reset.
        EdfuMonitorService.instance = null;
    }
}
