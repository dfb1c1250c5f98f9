/*
 * Owns one native canvas. createCanvas builds a texture or surface view with a fresh canvas id and
 * its own CanvasLifecycle. executeBizJs runs the bundle script only once the canvas is ready and a
 * bundle is set, so whichever of those comes second starts it. Config, option and bundle reach the
 * native side through the shared InfiniteBridgeInstance maps keyed by canvas id, and destroyCanvas
 * removes those entries and unregisters the listeners. Events sent before 'created' are queued,
 * and lifecycle failures may trigger one SDK re-init and canvas re-creation.
 */
package com.sankuai.waimai.irmo.canvas.instance;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.mtc.NativeBridge;
import com.meituan.android.mtc.api.sendEvent.IOnReceiveEventListener;
import com.meituan.android.mtc.log.IJsErrorListener;
import com.meituan.android.mtc.view.MTCSurfaceView;
import com.meituan.android.mtc.view.MTCTextureView;
import com.meituan.android.mtc.view.MTCanvasLifecycle;
import com.sankuai.waimai.foundation.utils.DensityUtil;
import com.sankuai.waimai.foundation.utils.ThreadUtils;
import com.sankuai.waimai.irmo.canvas.INFCanvasSDKManager;
import com.sankuai.waimai.irmo.canvas.bridge.InfiniteBridgeInstance;
import com.sankuai.waimai.irmo.canvas.container.INFCanvasInitCallback;
import com.sankuai.waimai.irmo.canvas.container.INFJsErrorListener;
import com.sankuai.waimai.irmo.canvas.container.OnReceiveEventListener;
import com.sankuai.waimai.irmo.canvas.mach.CanvasContainerView;
import com.sankuai.waimai.irmo.canvas.monitor.INFMetricsRecord;
import com.sankuai.waimai.irmo.mach.WmEffectReportUtil;
import com.sankuai.waimai.irmo.render.monitor.IrmoMistakeLog;
import com.sankuai.waimai.irmo.render.monitor.IrmoMistakeReporter;
import com.sankuai.waimai.irmo.utils.IrmoLog;
import com.sankuai.waimai.irmo.utils.MatrixABUtils;
import com.sankuai.waimai.mach.manager.cache.MPBundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with NativeBridge as the JS listener under both the view's bridge id and the canvas
 * id, so script errors arrive through error and script events through onReceiveEvent.
 */
public class INFInstance implements IJsErrorListener, IOnReceiveEventListener {

    public View view;
    public CanvasContainerView containerView;

    /**
     * Holds events sent before 'created', keyed by name: a repeated name keeps only its latest
     * payload but stays at its first insertion position.
     */
    public LinkedHashMap<String, String> pendingEvents;
    /**
     * Set once 'created' is sent and reset by createCanvas, so a new canvas queues events again.
     */
    public boolean eventsSent = false;

    // bundle信息
    public MPBundle bundle;
    // bundle&config信息
    public String bundleName;
    /**
     * Bundle name plus System.nanoTime, e.g. 'demo_123456789'; keys the bridge maps and every
     * native call.
     */
    public String canvasId;
    public String config;
    public String option;

    /**
     * Set by the lifecycle and bindAnimation callbacks; ready with baseJsExecuted triggers
     * onCanvasReady, and destroyCanvas uses all three to choose its 401 message.
     */
    public boolean bizJsExecuting;
    public boolean ready;
    public boolean baseJsExecuted;
    /**
     * Counts every JS error, including those not reported, so the throttle in error works on the
     * running total.
     */
    public int errorCount = 0;

    public CanvasLifecycle lifecycle;
    public INFJsErrorListener jsErrorListener;
    public OnReceiveEventListener receiveEventListener;
    public INFCanvasInitCallback initCallback;
    public final WeakReference<Context> contextRef;
    public final INFMetricsRecord metrics;
    public final boolean disableUserInteraction;
    public final boolean enableRetry;
    public boolean failed = false;
    /**
     * Limits the SDK re-init to one attempt; createCanvas does not reset it, so a re-created
     * canvas that fails again reports the error instead.
     */
    public boolean retried = false;

    /**
     * Each canvas gets its own lifecycle; createCanvas clears active on the old one so late
     * callbacks from a replaced canvas are ignored.
     */
    public class CanvasLifecycle implements MTCanvasLifecycle {

        public boolean active = true;

        @Override
        public final void onCanvasReady() {
            if (!active) {
                return;
            }
            IrmoLog.log("Java inf_canvas_log:  onCanvasReady #" + canvasId);
            // Set before executeBizJs so that call can proceed when the bundle arrived first;
            // otherwise the load callback starts the script later.
            ready = true;
            executeBizJs();
            if (metrics != null) {
                metrics.recordStep("createJSEngine_end");
            }
            // Both lifecycle events run this check, so the ready callback fires from whichever of
            // the two comes second.
            if (ready && baseJsExecuted && initCallback != null) {
                initCallback.onCanvasReady();
            }
        }

        @Override
        public final void onBaseJsExecuted() {
            if (!active) {
                return;
            }
            IrmoLog.log("Java inf_canvas_log:  onBaseJsExecuted #" + canvasId);
            baseJsExecuted = true;
            if (metrics != null) {
                metrics.recordStep("executeBaseJS_end");
            }
            // Reports the asset stage with code 0; onError reports the same event name with a
            // failure code.
            WmEffectReportUtil.report("INFAssetsDownloadSuccess", bundle, 0, "", null);
            if (ready && baseJsExecuted && initCallback != null) {
                initCallback.onCanvasReady();
            }
        }

        @Override
        public final void onError(String failReason) {
            if (!active) {
                return;
            }
            IrmoLog.log("Java inf_canvas_log:  onError #" + canvasId + " failReason: " + failReason);

            // Blocks executeBizJs until createCanvas clears it on re-creation.
            failed = true;
            int code;
            // 'AssetSO' maps to 1003, 'AssetJS' to 1004 and any other reason to 1005; the code
            // reaches initCallback only when no retry happens.
            if ("AssetSO".equals(failReason)) {
                code = 1003;
                WmEffectReportUtil.report("INFAssetsDownloadSuccess", bundle, code, failReason, null);
            } else if ("AssetJS".equals(failReason)) {
                code = 1004;
                WmEffectReportUtil.report("INFAssetsDownloadSuccess", bundle, code, failReason, null);
            } else {
                code = 1005;
                WmEffectReportUtil.report("INFAssetsDownloadSuccess", bundle, code, failReason, null);
            }

            // Retry once: re-init the SDK, then re-create the canvas on the main thread and
            // re-apply the stored config and option. The bundle field stays set, so the new
            // canvas's onCanvasReady runs the script again.
            if (enableRetry && !retried) {
                retried = true;
                INFCanvasSDKManager manager = INFCanvasSDKManager.instance;
                manager.init();
                INFCanvasSDKManager.InitCallback retryCallback = new INFCanvasSDKManager.InitCallback() {
                    @Override
                    public void onSuccess() {
                        IrmoLog.log("Java inf_canvas_log: bundle[" + bundleName + "] re-create!");
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                createCanvas(contextRef.get(), bundleName);
                                if (config != null) {
                                    setConfig(config);
                                }
                                if (option != null) {
                                    setOption(option);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String from, String errorMsg) {
                        if (initCallback != null) {
                            // Code 55 means the SDK re-init for the retry failed.
                            initCallback.onError(55, "retry create onError " + from);
                        }
                    }
                };
                // queue the callback while the SDK is still initializing
                synchronized (manager) {
                    // initState and the callback list are read and changed under the manager's
                    // lock; any state other than 0 hands the callback to notifyCallback at once.
                    if (manager.initState == 0) {
                        manager.callbacks.add(retryCallback);
                        return;
                    }
                }
                manager.notifyCallback(retryCallback);
            } else if (initCallback != null) {
                initCallback.onError(code, failReason);
            }
        }
    }

    public INFInstance(Context context, String bundleName, boolean disableUserInteraction, boolean enableRetry,
                       INFMetricsRecord metricsRecord,
                       INFCanvasInitCallback callback) {
        this.disableUserInteraction = disableUserInteraction;
        this.enableRetry = enableRetry;
        this.metrics = metricsRecord;
        // Held weakly; a posted creation or retry that runs after the context is gone finds null,
        // and createCanvas then returns without building a view.
        this.contextRef = new WeakReference<>(context);

        this.bundleName = bundleName;
        if (callback != null) {
            this.initCallback = callback;
            if (ready && baseJsExecuted) {
                callback.onCanvasReady();
            }
        }
        // 可能不在主线程调用
        if (Looper.myLooper() == Looper.getMainLooper()) {
            createCanvas(context, this.bundleName);
        } else {
            ThreadUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    INFInstance.this.createCanvas(contextRef.get(), INFInstance.this.bundleName);
                }
            });
        }
    }

    /**
     * Does nothing without an event name or canvas id. 'created' is sent at once and flushes the
     * queue in insertion order; other events go out directly after that and are queued before it.
     */
    public final void sendEvent(String eventName, Object obj) {
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(canvasId)) {
            JSONObject eventInfo = new JSONObject();
            try {
                eventInfo.put("eventName", eventName);
                // JSONObject.wrap converts maps, collections and arrays into JSON values; a null
                // obj becomes JSON null.
                eventInfo.put("params", JSONObject.wrap(obj));
            } catch (JSONException e) {
                // A JSON failure is rethrown unchecked rather than sending a partial event.
                throw new RuntimeException(e);
            }
            IrmoLog.log("Java inf_canvas_log:  INFInstance sendEvent() , eventName: " + eventName + ", obj: " + eventInfo);

            if (eventName.equals("created")) {
                NativeBridge.getInstance().onMTCanvasEvent(canvasId, eventInfo.toString());
                eventsSent = true;
                if (pendingEvents != null && !pendingEvents.isEmpty()) {
                    for (String eventStr : pendingEvents.values()) {
                        NativeBridge.getInstance().onMTCanvasEvent(canvasId, eventStr);
                    }
                    pendingEvents.clear();
                }
            } else {
                if (eventsSent) {
                    NativeBridge.getInstance().onMTCanvasEvent(canvasId, eventInfo.toString());
                } else {
                    if (pendingEvents == null) {
                        pendingEvents = new LinkedHashMap<>();
                    }
                    // A second event with the same name before 'created' replaces the first
                    // payload.
                    pendingEvents.put(eventName, eventInfo.toString());
                }
            }
        }
    }

    /**
     * An empty config is ignored and keeps any earlier value; invalid JSON is still stored in the
     * field, but it is neither published nor sent.
     */
    public final void setConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        this.config = config;
        try {
            JSONObject configObj = new JSONObject(config);
            InfiniteBridgeInstance bridgeInstance = InfiniteBridgeInstance.getInstance();
            if (bridgeInstance.configs == null) {
                bridgeInstance.configs = new HashMap<>();
            }
            // Published under the current canvas id, then announced as 'configDataReady', which is
            // queued if 'created' has not been sent yet.
            bridgeInstance.configs.put(canvasId, configObj);
            sendEvent("configDataReady", configObj);
        } catch (Exception e) {
            // ignore invalid json
        }
    }

    /**
     * Unlike config, the option string is stored as is, without JSON parsing or an event.
     */
    public final void setOption(String option) {
        if (TextUtils.isEmpty(option)) {
            return;
        }
        this.option = option;
        InfiniteBridgeInstance bridgeInstance = InfiniteBridgeInstance.getInstance();
        if (bridgeInstance.options == null) {
            bridgeInstance.options = new HashMap<>();
        }
        if (!TextUtils.isEmpty(option)) {
            bridgeInstance.options.put(canvasId, option);
        }
    }

    /**
     * Rate-limited JS error reporting: each reported error becomes a mistake log, and the error is
     * then passed to the optional listener.
     */
    @Override
    public final void error(String errMsg) {
        final int MAX_REPORT_COUNT = 10;
        final int MAX_TIMES = 1000;
        final int MAX_SPOT_TIMES = 100;
        errorCount++;
        // report the first errors, then only every 100th one, and stop after 1000
        if ((errorCount > MAX_REPORT_COUNT && errorCount % MAX_SPOT_TIMES != 0) || errorCount > MAX_TIMES) {
            return;
        }
        errMsg = TextUtils.isEmpty(errMsg) ? "unknown" : errMsg;
        String msg = errMsg;
        // Only the first error also feeds the effect report, with code 1.
        if (errorCount == 1) {
            String reason = msg;
            WmEffectReportUtil.report("INFJSException", bundle, 1, reason, null);
        }
        // 模板自定义异常上报
        JsonObject extraInfo = new JsonObject();
        extraInfo.addProperty("bundleID", bundle != null ? bundle.url : "unknown");
        extraInfo.addProperty("bundleVersion", bundle != null ? bundle.version : "unknown");
        extraInfo.addProperty("errorMsg", msg);
        extraInfo.addProperty("errorIndex", errorCount);

        // 埋点接入
        IrmoMistakeLog.Builder builder = new IrmoMistakeLog.Builder();
        // Every reported error becomes a mistake log with code 2000 and type 'INFJSException',
        // carrying bundle url, version, message and running index as JSON extra.
        builder.setCode(2000);
        builder.log.type = "INFJSException";
        IrmoMistakeLog mistakeLog = builder.log;
        mistakeLog.extra = extraInfo.toString();
        mistakeLog.needReport = true;
        IrmoMistakeReporter.reportError(builder.build());

        // Read once so the null check and the call use the same listener.
        final INFJsErrorListener jsErrorListener = this.jsErrorListener;
        if (jsErrorListener != null) { // 发送报错给前端，模板层处理
            jsErrorListener.error(errMsg);
        }
    }

    @Override
    public final void onReceiveEvent(@NonNull String eventName, @NonNull JSONObject obj) {
        OnReceiveEventListener receiveEventListener = this.receiveEventListener;
        if (receiveEventListener != null) {
            receiveEventListener.onReceiveEvent(eventName, obj);
        }
    }

    /**
     * Main thread only. Replaces any existing canvas: it destroys the old one, silences its
     * lifecycle, makes a new id, resets ready, failed and eventsSent, then builds the view.
     */
    @MainThread
    public final void createCanvas(Context context, String bundleName) {
        // 这里可能已经在启动过程中被销毁
        if (context == null) {
            return;
        }
        // A non-null id means a canvas exists; destroying it first clears its bridge entries and
        // listeners while the old id is still known.
        if (canvasId != null) {
            destroyCanvas();
        }
        // stop the previous lifecycle from delivering events
        if (lifecycle != null) {
            lifecycle.active = false;
        }
        // nanoTime gives each re-creation a distinct id, so entries left under the old id never
        // match the new canvas.
        canvasId = bundleName + "_" + System.nanoTime();
        ready = false;
        failed = false;
        eventsSent = false;
        IrmoLog.log("Java inf_canvas_log: create one canvas " + canvasId);
        if (metrics != null) {
            metrics.recordStep("createJSEngine_start");
            metrics.recordStep("executeBaseJS_start");
        }

        this.lifecycle = new CanvasLifecycle();
        // The AB switch picks the texture or surface variant; both register this instance as JS
        // listener under their own bridge id.
        if (MatrixABUtils.useTextureView(false)) {
            MTCTextureView textureView = new MTCTextureView(context, canvasId, disableUserInteraction, this.lifecycle);
            NativeBridge.getInstance().registerJsListener(textureView.bridgeId, this);
            view = textureView;
        } else {
            MTCSurfaceView surfaceView = new MTCSurfaceView(context, canvasId, disableUserInteraction, this.lifecycle);
            NativeBridge.getInstance().registerJsListener(surfaceView.bridgeId, this);
            view = surfaceView;
        }

        // When a container is already set, as on a retry, the new view replaces whatever it shows.
        CanvasContainerView containerView = this.containerView;
        if (containerView != null) {
            containerView.setClipChildren(false);
            containerView.removeAllViews();
            containerView.addView(view);
        }
    }

    /**
     * Unregisters listeners for the canvas id and the view's bridge id, removes this canvas's
     * bundle, config and option entries, and destroys the native canvas.
     */
    public final void destroyCanvas() {
        NativeBridge.getInstance().registerJsListener(canvasId, null);
        if (this.view instanceof MTCTextureView) {
            MTCTextureView textureView = (MTCTextureView) this.view;
            NativeBridge.getInstance().registerJsListener(textureView.bridgeId, null);
        } else if (this.view instanceof MTCSurfaceView) {
            MTCSurfaceView surfaceView = (MTCSurfaceView) this.view;
            NativeBridge.getInstance().registerJsListener(surfaceView.bridgeId, null);
        }

        if (!TextUtils.isEmpty(canvasId)) {
            InfiniteBridgeInstance bridgeInstance = InfiniteBridgeInstance.getInstance();
            HashMap bundleMap = bridgeInstance.bundles;
            if (bundleMap != null && !bundleMap.isEmpty()) {
                bridgeInstance.bundles.remove(canvasId);
            }
            HashMap configMap = bridgeInstance.configs;
            if (configMap != null && !configMap.isEmpty()) {
                bridgeInstance.configs.remove(canvasId);
            }
            HashMap optionMap = bridgeInstance.options;
            if (optionMap != null && !optionMap.isEmpty()) {
                bridgeInstance.options.remove(canvasId);
            }
            NativeBridge.getInstance().destroyCanvas(canvasId);
        }

        if (initCallback != null) {
            // Reports only the earliest unfinished step: not ready, then base script pending, then
            // business script running; a fully finished canvas reports nothing.
            if (!ready) {
                initCallback.onError(401, "destroy when canvas is not ready");
            } else if (!baseJsExecuted) {
                initCallback.onError(401, "destroy when executing base js");
            } else if (bizJsExecuting) {
                initCallback.onError(401, "destroy when executing biz js");
            }
        }
    }

    public final void executeBizJs() {
        // Called from both the load callback and onCanvasReady; the early return makes whichever
        // of them runs first wait for the other.
        if (!ready || bundle == null || failed) {
            return;
        }
        final String filePath = bundle.filePath;
        if (TextUtils.isEmpty(filePath)) {
            IrmoLog.log("Java inf_canvas_log: bundle[" + bundle.url + "] bundle path is empty");
            return;
        }
        bizJsExecuting = true;
        InfiniteBridgeInstance bridgeInstance = InfiniteBridgeInstance.getInstance();
        if (bridgeInstance.bundles == null) {
            bridgeInstance.bundles = new HashMap<>();
        }
        if (bundle != null) {
            // Bundle and listener are in place under the canvas id before bindAnimation starts.
            bridgeInstance.bundles.put(canvasId, bundle);
        }
        NativeBridge.getInstance().registerJsListener(canvasId, this);
        // The script file sits in the bundle directory, e.g. '/x/y' gives '/x/y/bundle.qbc'.
        String filePathAndName = filePath + "/bundle.qbc";

        IrmoLog.log("Java inf_canvas_log: canvas id is " + canvasId);
        IrmoLog.log("Java inf_canvas_log: bundle path is " + filePathAndName);
        if (metrics != null) {
            metrics.recordStep("executeBizJS_start");
        }
        NativeBridge.getInstance().bindAnimation(canvasId, filePathAndName, new NativeBridge.ResultListener() {
            @Override
            public void onResult() {
                // Success clears the executing flag, closes and reports metrics, and notifies
                // onBizJSExecuted; failure only clears the flag.
                bizJsExecuting = false;
                if (metrics != null) {
                    metrics.recordStep("executeBizJS_end");
                    metrics.report();
                }
                if (initCallback != null) {
                    initCallback.onBizJSExecuted();
                }
                if (retried) {
                    IrmoLog.log("Java inf_canvas_log:  retry success!");
                }
            }

            @Override
            public void onError(String reason) {
                bizJsExecuting = false;
            }
        });

        // Sent right after binding starts rather than when it finishes, which also flushes events
        // queued earlier, such as 'configDataReady'.
        sendEvent("created", null);
    }

    /**
     * Adds a one-line red label with bundle name and version to the owner's container, then moves
     * it to the bottom edge; owner and its container must be set before run.
     */
    static class BundleLabelTask implements Runnable {
        public INFInstance owner;

        @Override
        public final void run() {
            final TextView text = new TextView(this.owner.containerView.getContext());
            text.setTextSize(10);
            text.setTextColor(Color.rgb(200, 10, 10));
            text.setMaxLines(1);
            final int padding = DensityUtil.dp2px(this.owner.containerView.getContext(), 3);
            text.setPadding(padding, 0, padding, 0);
            text.setText("[Infinite] " + (this.owner.bundle != null ? this.owner.bundle.name + " | " + this.owner.bundle.version : "unknown"));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            this.owner.containerView.addView(text, layoutParams);

            text.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so both heights are measured first; e.g. a 300 px container and a 40
                    // px label give translationY 260, pinning the label to the bottom.
                    text.setTranslationY(owner.containerView.getHeight() - text.getHeight());
                }
            });
        }
    }
}
