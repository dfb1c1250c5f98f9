/*
 * Hosts a canvas container view inside a full-size FrameLayout and drives it with named string
 * events. attachLayer builds a fresh container and view, configures an INFCanvasDataModel from
 * CanvasEffectParams and the effect manager's template id, starts the render delegate and sets the
 * volatile ready flag. The lifecycle methods then send "start", "stop", "pause", "resume",
 * "prepare", "show" or "hide" only when ready. Events coming back from the canvas are either
 * routed through dispatchEvent, which feeds both the host callback and the monitor, or handed to
 * the effect manager's view delegate. JS errors arrive through error and count toward a cap on
 * monitor reports.
 */
package com.sankuai.waimai.irmo.render.engine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.statistics.utils.JsonUtil;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.irmo.canvas.container.INFCanvasDataModel;
import com.sankuai.waimai.irmo.canvas.container.INFCanvasInitCallback;
import com.sankuai.waimai.irmo.canvas.container.INFJsErrorListener;
import com.sankuai.waimai.irmo.canvas.container.OnReceiveEventListener;
import com.sankuai.waimai.irmo.canvas.mach.CanvasContainerView;
import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.EventCallback.EventName;
import com.sankuai.waimai.irmo.render.IrmoEffectManager;
import com.sankuai.waimai.irmo.render.IrmoViewDelegate;
import com.sankuai.waimai.irmo.render.MachAttrs;
import com.sankuai.waimai.irmo.render.RenderReporter;
import com.sankuai.waimai.irmo.render.bean.layers.CanvasEffectParams;
import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo;
import com.sankuai.waimai.irmo.utils.IrmoLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * canvas 渲染
 */
public class IrmoCanvasEngine extends IrmoBaseRenderEngine implements INFJsErrorListener, OnReceiveEventListener {
    /**
     * Set true only after attachLayer has created canvasView and started the render delegate, so
     * true implies canvasView is non-null. It is volatile so that a write on one thread is seen by
     * reads on another.
     */
    public volatile boolean ready = false;
    public FrameLayout container;
    public CanvasContainerView canvasView;

    /**
     * Counts effect_exception reports forwarded to the monitor. Nothing in this class resets it,
     * so the cap of two spans the engine's lifetime across attaches.
     */
    public int errorRetryCount = 0;
    public INFCanvasDataModel dataModel;

    public IrmoCanvasEngine(EventCallback eventCallback, RenderReporter reporter, MachAttrs attrs) {
        super(eventCallback, reporter, attrs);
    }

    @Override
    public final void attachLayer(@NonNull IrmoLayerInfo layerInfo, View view) {
        // super runs first so that monitor exists before it is stored on the data model and used
        // for canvasRetryEnabled.
        super.attachLayer(layerInfo, view);
        // Re-attaching tears down the previous view before a new one replaces it. ready is cleared
        // so that commands arriving during the rebuild are rejected.
        if (ready && canvasView != null) {
            canvasView.detach();
        }
        ready = false;
        container = new FrameLayout(ContextSingleton.context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        canvasView = new CanvasContainerView(ContextSingleton.context);
        container.addView(canvasView, params);
        // dataModel is only assigned here. A layer without CanvasEffectParams keeps the previous
        // model, or null on a first attach; with null, init is skipped and ready stays false.
        if (layerInfo.effectParams instanceof CanvasEffectParams) {
            CanvasEffectParams canvasEffectParams = (CanvasEffectParams) layerInfo.effectParams;
            INFCanvasDataModel model = new INFCanvasDataModel();
            model.monitor = monitor;
            dataModel = model;
            model.sceneContext = ContextSingleton.context;
            if (getEffectManager() != null) {
                String templateId = getEffectManager().effectConfig.templateId;
                dataModel.setConfig(templateId);
                if (monitor != null) {
                    monitor.commonParams.put("canvasRetryEnabled", dataModel.matrixAbEnabled);
                }
            }
        }

        if (canvasView != null && dataModel != null) {
            canvasView.initRenderDelegate(dataModel, new INFCanvasInitCallback() {
                @Override
                public void onBizJSExecuted() {
                    if (monitor != null) {
                        monitor.onCreate(true, null, null);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (monitor != null) {
                        monitor.onCreate(false, String.valueOf(i), s);
                    }
                    // Code 401 is still recorded in the monitor as a failed create, but it is not
                    // dispatched to the host as effect_failed.
                    if (i == 401) {
                        return;
                    }
                    Map<String, Object> dispatchParams = new HashMap<>();
                    dispatchParams.put("error_code", i);
                    dispatchParams.put("error_msg", s);
                    // dispatchEvent reads error_code and _error_msg from this map for the monitor,
                    // while error_msg carries the same text for the host callback.
                    dispatchParams.put("_error_msg", s);
                    dispatchEvent(EventName.effect_failed, dispatchParams);
                }

                @Override
                public void onCanvasReady() {
                }
            });
            if (canvasView.getRenderDelegate() != null) {
                canvasView.getRenderDelegate().setJsErrorListener(this);
            }
            canvasView.setOnReceiveEventListener(this);
            // Only reached after initRenderDelegate returns, so ready does not wait for
            // onBizJSExecuted or onCanvasReady.
            ready = true;
        }
    }

    @Override
    public final void renderLayer() {

    }

    @Override
    public final void pause2() {
        if (!ready || canvasView == null) {
            IrmoLog.log("IrmoCanvasEngine pause failed, not inited");
            return;
        }
        // Pause and resume go through canvasView.sendEvent. Start, stop, prepare, show and hide
        // instead send to the render delegate's instance and silently skip when it is null.
        canvasView.sendEvent("pause", null);
    }

    @Override
    public final void prepare() {
        // Unlike the other commands, prepare returns without logging when not ready.
        if (!ready || canvasView == null || canvasView.renderDelegate == null
                || canvasView.renderDelegate.instance == null) {
            return;
        }
        canvasView.renderDelegate.instance.sendEvent("prepare", null);
    }

    @Override
    public final void resume2() {
        if (!ready || canvasView == null) {
            IrmoLog.log("IrmoCanvasEngine resume failed, not inited");
            return;
        }
        canvasView.sendEvent("resume", null);
    }

    @Override
    public final void onActivityPaused() {
        // canvasView is dereferenced with no null check, so this method and onActivityResumed
        // assume attachLayer has run. The view is taken out of the container while paused and put
        // back on resume only if it has no parent, so a view moved elsewhere is not re-added.
        if (canvasView.getParent() == container) {
            container.removeView(canvasView);
        }
        if (canvasView.renderDelegate != null && canvasView.renderDelegate.instance != null) {
            canvasView.renderDelegate.instance.sendEvent("pageDisappear", null);
        }
    }

    @Override
    public final void onActivityResumed() {
        if (canvasView.getParent() == null) {
            container.addView(canvasView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (canvasView.renderDelegate != null && canvasView.renderDelegate.instance != null) {
            canvasView.renderDelegate.instance.sendEvent("pageAppear", null);
        }
    }

    @Override
    public final void error(String s) {
        // Called by the render delegate, which has this engine as its JS error listener. -1 marks
        // an error with no code of its own, and it goes out as effect_exception, not
        // effect_failed.
        Map<String, Object> dispatchParams = new HashMap<>();
        dispatchParams.put("error_code", -1);
        dispatchParams.put("error_msg", s);
        dispatchParams.put("_error_msg", s);
        dispatchEvent(EventName.effect_exception, dispatchParams);
    }

    @Override
    public final void start6(WMIrmoEffectPlaySuccessBlock block) {
        if (!ready || canvasView == null) {
            IrmoLog.log("IrmoCanvasEngine start failed, not inited");
            if (block != null) {
                block.onPlayResult(layerInfo, false);
            }
            return;
        }
        // Once ready, success is reported to the block even if there is no instance to receive
        // "start".
        if (canvasView.renderDelegate != null && canvasView.renderDelegate.instance != null) {
            canvasView.renderDelegate.instance.sendEvent("start", null);
        }
        if (block != null) {
            block.onPlayResult(layerInfo, true);
        }
    }

    @Override
    public final void stop2() {
        if (!ready || canvasView == null) {
            IrmoLog.log("IrmoCanvasEngine stop failed, not inited");
            return;
        }
        if (canvasView.renderDelegate != null && canvasView.renderDelegate.instance != null) {
            canvasView.renderDelegate.instance.sendEvent("stop", null);
        }
    }

    @Override
    @NonNull
    public final List<? extends View> getAttachedViews() {
        List<View> views = new ArrayList<>();
        views.add(container);
        return views;
    }

    @Override
    public final void infiniteCustomInvoke(String task, Map<String, Object> taskExtra) {
        if ("show".equals(task)) {
            if (!ready || canvasView == null) {
                IrmoLog.log("IrmoCanvasEngine show failed, not inited");
                return;
            }
            if (canvasView.renderDelegate != null && canvasView.renderDelegate.instance != null) {
                canvasView.renderDelegate.instance.sendEvent("show", null);
            }
        } else if ("hide".equals(task)) {
            if (!ready || canvasView == null) {
                IrmoLog.log("IrmoCanvasEngine hide failed, not inited");
                return;
            }
            if (canvasView.renderDelegate != null && canvasView.renderDelegate.instance != null) {
                canvasView.renderDelegate.instance.sendEvent("hide", null);
            }
        } else if ("sendEvent".equals(task)) {
            // Both keys must be present, though eventParams may map to null. A non-String
            // eventName is ignored.
            if (taskExtra == null || !taskExtra.containsKey("eventName") || !taskExtra.containsKey("eventParams")) {
                return;
            }
            Object eventName = taskExtra.get("eventName");
            if (!(eventName instanceof String)) {
                return;
            }
            Object eventParams = taskExtra.get("eventParams");
            sendEventViaEventBus((String) eventName, eventParams);
        }

    }

    /**
     * ready being true guarantees canvasView was set, so no null check is needed here.
     */
    private void sendEventViaEventBus(String eventName, Object eventParams) {
        if (!ready) {
            return;
        }
        canvasView.sendEvent(eventName, eventParams);
    }

    @Override
    public final void onReceiveEvent(String event, JSONObject params) {
        IrmoEffectManager effectManager1 = getEffectManager();
        IrmoViewDelegate delegate = null;
        if (effectManager1 != null) {
            delegate = effectManager1.viewDelegate;
        }

        boolean handle = false;
        EventName eventName = null;
        // Matches by exact enum constant name. An unknown name leaves eventName null, and the
        // event goes to the view delegate.
        for (EventName name1 : EventName.values()) {
            if (name1.name().equals(event)) {
                eventName = name1;
                break;
            }
        }
        // Only these five lifecycle events go through dispatchEvent. Everything else, including an
        // effect_exception sent by the canvas, goes to the view delegate instead.
        if (eventName == EventName.effect_start ||  eventName == EventName.effect_stop ||
                eventName == EventName.effect_failed  || eventName == EventName.effect_finished
                || eventName == EventName.effect_prepared) {
            dispatchEvent(eventName, JsonUtil.jsonObjectToMap(params));
            handle = true;
        }

        if (handle) {
            return;
        }

        if (delegate != null) {
            try {
                // toMap can throw JSONException, unlike jsonObjectToMap used above.
                delegate.onEvent(event, JsonUtil.toMap(params));
            } catch (JSONException exception) {
                // events whose params cannot be converted are dropped
            }
        }
    }

    @Override
    public final void release() {
        // When init never completed, the view is not detached and super.release is skipped, so the
        // monitor is only flushed after a successful attach.
        if (!ready || canvasView == null) {
            IrmoLog.log("IrmoCanvasEngine release failed, not inited");
            return;
        }
        canvasView.detach();
        super.release();
    }

    /**
     * 分发对帧的事件
     */
    public final void dispatchEvent(@NonNull EventName eventName, @Nullable Map<String, Object> parameters) {
        // The host callback always sees the event. The monitor part below runs only when a monitor
        // was created.
        if (eventCallback != null) {
            eventCallback.onEvent(eventName, parameters);
        }

        if (monitor != null) {
            if (eventName == EventName.effect_start) {
                monitor.onPlayStart(true);
            } else if (eventName == EventName.effect_failed) {
                String errCode = null;
                String errMsg = null;
                if (parameters != null) {
                    // String.valueOf turns a missing key into the text "null" rather than a null
                    // reference.
                    errCode = String.valueOf(parameters.get("error_code"));
                    errMsg = String.valueOf(parameters.get("_error_msg"));
                }
                monitor.onPlayBegin(errCode, errMsg);
            } else if (eventName == EventName.effect_finished) {
                monitor.onPlayEnd();
            } else if (eventName == EventName.effect_stop) {
                monitor.onPlayStop();
            } else if (eventName == EventName.effect_prepared) {
                // The step count guard records the prepare stage once, so repeated effect_prepared
                // events add no duplicate records.
                if (monitor.getStepCount("INF2AssetsPrepareRtSuccess") <= 0) {
                    monitor.recordStage("INF2AssetsPrepareRtSuccess", true, null);
                    monitor.markStepDone("INF2AssetsPrepareRtSuccess");
                }

            } else if (eventName == EventName.effect_exception) {
                // Example: the first two exceptions raise the count to 1 and then 2 and are
                // reported as "js" play errors. The third finds 2 and is only passed to the host
                // callback.
                if (errorRetryCount < 2) {
                    errorRetryCount++;
                    String errMsg = null;
                    if (parameters != null) {
                        errMsg = String.valueOf(parameters.get("error_msg"));
                    }
                    monitor.onPlayBegin("js", errMsg);
                }
            }
        }
    }

    @Override
    @NonNull
    public final List<String> getMonitorSteps() {
        // The base attachLayer registers these four steps with null states, so assets are not
        // marked prepared at attach time as they are for engines with no steps.
        return Arrays.asList("sdk", "config", "bundle", "downgrade");
    }
}
