/*
 * Exposes an effect player to MachPro scripts as a container component. createView builds an
 * MPInfView with its own effect manager and reporter. Attribute updates fill a shared MachAttrs,
 * then a main-thread task hands the manager a URL or JSON source and posts autoPlayTask. Script
 * calls such as play, pause and prepare forward to that manager, and manager events return through
 * eventCallback and viewDelegate as script events named by earlier addEventListener calls. A
 * lazily built link view registers the component with IrmoLinkManager under the infiniteID
 * attribute and is unregistered in onDestroy. Before createView, only infiniteID takes effect,
 * because attrs and infView are still null.
 */
package com.sankuai.waimai.irmo.render.machpro;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.foundation.utils.CollectionUtils;
import com.sankuai.waimai.foundation.utils.GsonProvider;
import com.sankuai.waimai.foundation.utils.ThreadUtils;
import com.sankuai.waimai.foundation.utils.log.L;
import com.sankuai.waimai.irmo.link.AbsIrmoLinkView;
import com.sankuai.waimai.irmo.link.IrmoLinkManager;
import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.IrmoComposition;
import com.sankuai.waimai.irmo.render.IrmoEffectManager;
import com.sankuai.waimai.irmo.render.IrmoViewDelegate;
import com.sankuai.waimai.irmo.render.MachAttrs;
import com.sankuai.waimai.irmo.render.RenderCallback;
import com.sankuai.waimai.irmo.render.RenderReporter;
import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo;
import com.sankuai.waimai.irmo.render.engine.IIrmoRenderEngine;
import com.sankuai.waimai.irmo.utils.IrmoLog;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.view.MPContainerComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @Description MachPro 特效组件
 */
@SupportJSThread
public class InfEffectMPComponent extends MPContainerComponent {
    /**
     * Created in createView. While it is null, updateAttribute ignores every attribute except
     * infiniteID, and autoPlayTask returns at once.
     */
    public MachAttrs attrs;
    /**
     * Identity string of this instance, put in front of the log lines so messages from several
     * components can be told apart.
     */
    public final String logTag = toString();
    public MPInfView infView;

    /** 渲染模式：1 为URL(DSL)方式渲染，2 为JSON方式渲染 */
    public int renderMode = 0;

    /**
     * 特效事件，如播放开始、播放结束
     */
    public String effectStartEvent, effectStopEvent, effectCancelEvent, effectFinishedEvent, effectFailedEvent, infiniteEffectEvent;

    /**
     * 无限连接唯一ID
     */
    public String infiniteId;

    /**
     * 无限连接接口指针
     */
    public volatile AbsIrmoLinkView linkView;

    public InfEffectMPComponent(MPContext mpContext) {
        super(mpContext);
    }

    @Override
    public final MPInfView createView() {
        IrmoLog.log(logTag + " createView()");
        Context c = null;
        // 优先使用MachContext中的Context，否则用ContextSingleton兜底
        if (mMachContext != null && mMachContext.getContext() != null) {
            c = mMachContext.getContext();
        } else {
            c = ContextSingleton.context;
        }
        // The view gets this component's Yoga node, and the fields below are filled in on it
        // before it is returned.
        infView = new MPInfView(c, mYogaNode);

        // This same MachAttrs object is passed to initialize below and is later filled in by
        // updateAttribute.
        attrs = new MachAttrs();
        infView.effectManager = new IrmoEffectManager();
        infView.reporter = new RenderReporter();
        infView.reporter.addParam("containerType", "mach_pro");
        infView.effectManager.containerType = "mach_pro";
        infView.effectManager.bindView(infView);

        // The manager is initialized only when the chosen context is an Activity, so with the
        // ContextSingleton fallback or any other non-Activity context, initialize is not called
        // here.
        if (c instanceof Activity) {
            if (!CollectionUtils.isEmpty(infView.playStateListeners)) {
                infView.playStateListeners.clear();
            }
            if (infView.effectManager != null) {
                infView.effectManager.initialize((Activity) c, attrs, infView.reporter);
            }
        }
        return infView;
    }

    /**
     * Like pause, resume and prepare, this passes a fixed action code to handleAction and does
     * nothing until createView has built the view and its manager.
     */
    @Keep
    @JSMethod(methodName = "cancel")
    public void cancel() {
        IrmoLog.log(logTag + " InfEffectComponent()  cancel");
        if (infView != null && infView.effectManager != null) {
            infView.effectManager.handleAction(0, null);
        }
    }

    @Keep
    @JSMethod(methodName = "infiniteCustomInvoke")
    public void infiniteCustomInvoke(String eventName, MachMap para) {
        // 将自定义调用透传给各渲染引擎
        if (infView != null) {
            HashMap<String, Object> extendParaMap = MPUtil.toHashMap(para);
            IrmoEffectManager effectManager = infView.effectManager;
            if (effectManager != null && effectManager.active) {
                try {
                    Set<Map.Entry<IrmoLayerInfo, IIrmoRenderEngine>> entrys = effectManager.renderEngines.entrySet();
                    if (!entrys.isEmpty()) {
                        for (Map.Entry<IrmoLayerInfo, IIrmoRenderEngine> entry : entrys) {
                            if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                                IIrmoRenderEngine value = entry.getValue();
                                value.infiniteCustomInvoke(eventName, extendParaMap);
                            }
                        }
                    }
                } catch (Throwable e) {
                    L.reportError(e);
                }

            }
        }
    }

    /**
     * Wraps any named event into a single script event, sent only if the script listened for
     * infiniteEffectEvent. Example: name "x" with output {a:1} is sent as infiniteEffectEvent with
     * a one-element array holding {eventName: "x", params: {a:1}}.
     */
    public final void dispatchCallbackEvent(String eventName, @Nullable Map<String, Object> output) {
        if (!TextUtils.isEmpty(infiniteEffectEvent)) {
            Map<String, Object> params = new HashMap<>();
            params.put("eventName", eventName);
            params.put("params", output);
            MachArray array = new MachArray();
            array.add(MPUtil.toMachMap(params));
            dispatchEvent(infiniteEffectEvent, array);
        }
    }

    @Keep
    @JSMethod(methodName = "pause")
    public void pause() {
        IrmoLog.log(logTag + " InfEffectComponent()  pause");
        if (infView != null && infView.effectManager != null) {
            infView.effectManager.handleAction(2, null);
        }
    }

    /**
     * Unlike the other controls, play calls the manager's play method directly, and autoPlayTask
     * also ends up here.
     */
    @Keep
    @JSMethod(methodName = "play")
    public void play() {
        IrmoLog.log(logTag + " InfEffectComponent()  play");
        if (infView != null && infView.effectManager != null) {
            infView.effectManager.play();
        }
    }

    @Keep
    @JSMethod(methodName = "prepare")
    public void prepare() {
        if (infView != null && infView.effectManager != null) {
            infView.effectManager.handleAction(4, null);
        }
    }

    @Keep
    @JSMethod(methodName = "resume")
    public void resume() {
        IrmoLog.log(logTag + " InfEffectComponent()  resume");
        if (infView != null && infView.effectManager != null) {
            infView.effectManager.handleAction(3, null);
        }
    }

    /**
     * Posted to the main thread after each source load, and removed before each repost and in
     * onDestroy. It reads autoPlay when it runs rather than when it is posted, so the latest
     * autoplay attribute decides whether play is called.
     */
    public final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (attrs == null) {
                return;
            }
            if (attrs.autoPlay) {
                IrmoLog.log(logTag + " InfEffectComponent()  autoPlay  task run");
                play();
            }
        }
    };

    /**
     * 事件通知
     */
    public final EventCallback eventCallback = new EventCallback() {
        @Override
        public void onEvent(@NonNull EventName stateNodeInfo, @Nullable Map<String, Object> output) {
            IrmoLog.log(logTag + " InfEffectComponent()  onEvent, eventName " + stateNodeInfo);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                handleEvent(InfEffectMPComponent.this, stateNodeInfo, output);
            } else {
                ThreadUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleEvent(InfEffectMPComponent.this, stateNodeInfo, output);
                    }
                });
            }
        }
    };

    /**
     * Set on the manager when a source is loaded, it lets the effect find MachPro views to draw
     * onto and sends custom engine events to dispatchCallbackEvent.
     */
    public final IrmoViewDelegate viewDelegate = new IrmoViewDelegate() {
        @Override
        public float[] getIrmoViewBorderRadius() {
            return null;
        }

        @Override
        public void irmoViewRenderAdditionalView(InfView root, IrmoComposition composition, RenderCallback renderCallback) {
            if (mMachContext == null || mMachContext.getInstance() == null || composition == null || composition.layerGroup == null || renderCallback == null) {
                return;
            }
            IrmoLog.log(logTag + " IrmoViewDelegate()   ");

            ArrayList<IrmoLayerInfo> layerInfoList = composition.layerGroup.layers;
            if (layerInfoList == null) {
                return;
            }

            // For each layer that names a targetId, the component with that id is looked up in the
            // current MachPro instance and its view is passed to needRender. A missing component,
            // or one without a view, still gets a needRender call with null, while a layer without
            // a targetId gets no call at all.
            for (IrmoLayerInfo layerInfo : layerInfoList) {
                if (layerInfo != null && !TextUtils.isEmpty(layerInfo.targetId)) {
                    String targetViewId = layerInfo.targetId;
                    MPComponent targetComponent = mMachContext.getInstance().findComponentById(targetViewId);
                    if (targetComponent != null && targetComponent.getView() != null) {
                        renderCallback.needRender(layerInfo, targetComponent.getView());
                    } else {
                        // 未找到目标组件时传null
                        renderCallback.needRender(layerInfo, null);
                    }
                    IrmoLog.log(logTag + " InfEffectComponent()  getTargetComponent , targetViewId: " + targetViewId + " targetComponent: " + targetComponent);
                }
            }
        }

        @Override
        public void onEvent(String eventName, @Nullable Map<String, Object> output) {
            dispatchCallbackEvent(eventName, output);
        }
    };

    /**
     * First forwards the raw event name through dispatchCallbackEvent, then maps the event's
     * ordinal to a listener field: 0 start, 1 cancel, 2 finished, 3 failed, 4 stop, and anything
     * else none. Example: ordinal 2 sends effectFinished only if
     * addEventListener("effectFinished") set that field; otherwise the event is null or empty and
     * only the log line runs.
     */
    public static void handleEvent(InfEffectMPComponent component, @NonNull EventCallback.EventName stateNodeInfo, @Nullable Map<String, Object> output) {
        String event = "";
        component.dispatchCallbackEvent(stateNodeInfo.name(), output);
        switch (stateNodeInfo.ordinal()) {
            case 0:
                event = component.effectStartEvent;
                break;
            case 1:
                event = component.effectCancelEvent;
                break;
            case 2:
                event = component.effectFinishedEvent;
                break;
            case 3:
                event = component.effectFailedEvent;
                break;
            case 4:
                event = component.effectStopEvent;
                break;
            default:
                break;
        }
        MachArray params = new MachArray();
        params.add(MPUtil.toMachMap(output));

        if (!TextUtils.isEmpty(event)) {
            component.dispatchEvent(event, params);
        }
        IrmoLog.log(component.logTag + " InfEffectComponent()  dispatchEvent, event " + event + " para: " + params);
    }

    @Override
    public final void onDestroy() {
        // Releases the manager and drops the listeners. It removes any pending autoPlayTask so it
        // cannot play after destruction, and unregisters the link with the same cached link view
        // that register received.
        super.onDestroy();
        IrmoLog.log(logTag + " onDestroy() ");
        if (infView != null) {
            if (infView.effectManager != null) {
                infView.effectManager.release();
            }
            if (!CollectionUtils.isEmpty(infView.playStateListeners)) {
                infView.playStateListeners.clear();
            }
        }
        ThreadUtils.removeMainCallbacks(autoPlayTask);

        // 取消连接
        if (infiniteId != null) {
            IrmoLinkManager.instance.unregister(infiniteId, getLinkView());
        }
    }

    @Override
    public final void updateAttribute(String attr, Object value) {
        // Every attribute reaches the superclass first. Values are copied into attrs only while
        // attrs exists and the value is non-null; each name is checked separately, so only the
        // matching field is written, and a value that fails to convert or parse is dropped
        // silently.
        super.updateAttribute(attr, value);
        IrmoLog.log(logTag + " InfEffectComponent()  updateAttribute , attr: " + attr + " value: " + value);
        if (attrs != null) {
            if (value != null) {
                try {
                    if (TextUtils.equals("effectUrl", attr)) {
                        attrs.effectUrl = value.toString();
                    }
                    if (TextUtils.equals("effectJson", attr)) {
                        attrs.effectJson = value.toString();
                    }
                    if (TextUtils.equals("extraParams", attr)) {
                        if (value instanceof MachMap) {
                            attrs.extraParams = MPUtil.toJson((MachMap) value).toString();
                        } else {
                            attrs.extraParams = value.toString();
                        }
                        // extraParams is kept both as JSON text and as a Map parsed from it with
                        // Gson, and a MachMap value is turned into JSON text first.
                        attrs.extraParamsMap = GsonProvider.gson.fromJson(attrs.extraParams, Map.class);
                    }
                    if (TextUtils.equals("autoplay", attr)) {
                        attrs.autoPlay = MPUtil.toBoolean(value);
                    }
                    if (TextUtils.equals("effectPreDownload", attr)) {
                        attrs.preDownload = MPUtil.toBoolean(value);
                    }
                } catch (Exception e) {
                    // 属性值无法解析时忽略
                }
            }

            // 设置特效路径和渲染标识
            if ("effectUrl".equals(attr) || "effectJson".equals(attr)) {
                // Source loading runs later on the main thread and reads attrs at that point, so
                // attributes such as autoplay set before it runs are taken into account. It also
                // runs when the value is null, reusing whatever source attrs already holds.
                ThreadUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (infView == null || attrs == null || mMachContext == null) {
                            IrmoLog.log(logTag + " InfEffectComponent()  setNeedUpdateEffectView  failed , view: " + infView + " attr: " + attrs);
                            return;
                        }

                        // The event callback is added only once, so repeated source updates do not
                        // deliver each event twice.
                        if (infView.playStateListeners == null) {
                            infView.playStateListeners = new ArrayList<>();
                        }
                        if (!infView.playStateListeners.contains(eventCallback)) {
                            infView.playStateListeners.add(eventCallback);
                        }
                        infView.setViewDelegate(viewDelegate);

                        attrs.bundleName = mMachContext.getBundleName();
                        if (attrs.autoPlay) {
                            attrs.preDownload = false;
                        }
                        // 渲染方式由view的 effectUrl、effectJson两个属性决定
                        // 优先config;如果config不可用，则用json覆盖
                        // DSL渲染标识为1，JSON渲染标识为2
                        if ("effectUrl".equals(attr) && !TextUtils.isEmpty(attrs.effectUrl)) {
                            String url = attrs.effectUrl;

                            // startsWith("http") already accepts https. Any other URL, such as a
                            // relative path, is not loaded, and nothing else happens for that
                            // effectUrl update.
                            boolean containsHttp = !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
                            // url有效，则暂时先用config渲染
                            if (containsHttp) {
                                infView.setEffectSource(0, attrs.effectUrl);
                                renderMode = 1;
                                ThreadUtils.removeMainCallbacks(autoPlayTask);
                                ThreadUtils.postToMainThread(autoPlayTask);
                                IrmoLog.log(logTag + " InfEffectComponent()  setNeedUpdateEffectView, DSL方式渲染视图");
                                return;
                            }
                        }

                        // JSON loads only if no URL source is in use. Example: after an http
                        // effectUrl has loaded, renderMode is 1, so later effectJson updates are
                        // only logged. If the URL was rejected, renderMode is still 0, so the JSON
                        // loads as type 1 and renderMode becomes 2.
                        if ("effectJson".equals(attr) && !TextUtils.isEmpty(attrs.effectJson)) {
                            // DSL方式已经渲染成功，则不执行JSON覆盖
                            if (!TextUtils.isEmpty(attrs.effectUrl) && renderMode == 1) {
                                IrmoLog.log(logTag + " InfEffectComponent()  setNeedUpdateEffectView, URL方式已经渲染 ，JSON方式渲染失败");
                            } else {
                                infView.setEffectSource(1, attrs.effectJson);
                                renderMode = 2;
                                ThreadUtils.removeMainCallbacks(autoPlayTask);
                                ThreadUtils.postToMainThread(autoPlayTask);
                                IrmoLog.log(logTag + " InfEffectComponent()  setNeedUpdateEffectView, JSON方式渲染视图");
                            }
                        }

                    }
                });
            }
        }

        // 设置无限连接
        if ("infiniteID".equals(attr)) {
            // 取消当前连接
            if (infiniteId != null) {
                // The old id is unregistered with the same cached link view before a new one is
                // registered, so the component does not stay linked under an old id.
                IrmoLinkManager.instance.unregister(infiniteId, getLinkView());
            }

            if (value instanceof String) {
                infiniteId = (String) value;
                // 注册当前连接Id
                IrmoLinkManager.instance.register(infiniteId, getLinkView());
            }
        }
    }

    @Override
    public final void addEventListener(String eventName) {
        super.addEventListener(eventName);

        // Records which effect events the script listens for, since handleEvent and
        // dispatchCallbackEvent send only events whose field was set here. Names other than the
        // six listed are handled by the superclass alone.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        IrmoLog.log(logTag + " InfEffectComponent()  addEventListener, event " + eventName);

        switch (eventName) {
            case "effectStart":
                effectStartEvent = "effectStart";
                break;
            case "effectCancel":
                effectCancelEvent = "effectCancel";
                break;
            case "effectStop":
                effectStopEvent = "effectStop";
                break;
            case "effectFinished":
                effectFinishedEvent = "effectFinished";
                break;
            case "effectFailed":
                effectFailedEvent = "effectFailed";
                break;
            case "infiniteEffectEvent":
                infiniteEffectEvent = "infiniteEffectEvent";
                break;
            default:
                break;
        }
    }

    /**
     * 获取联接接口
     */
    public final AbsIrmoLinkView getLinkView() {
        // Double-checked locking on the volatile field builds the link view once, so register and
        // unregister always receive the same object.
        if (linkView == null) {
            synchronized (this) {
                if (linkView == null) {
                    linkView = new AbsIrmoLinkView() {
                        @Override
                        public final View getLinkedView() {
                            return InfEffectMPComponent.this.getView();
                        }

                        @Override
                        public final void onLinkEvent(String eventName, Map<String, Object> sourceData) {
                            MachArray params = new MachArray();
                            // A null payload is replaced by an empty map, then sent as a script
                            // event under the link event's own name.
                            if (sourceData == null) {
                                sourceData = new HashMap<>();
                            }
                            params.add(MPUtil.toMachMap(sourceData));
                            dispatchEvent(eventName, params);
                        }
                    };
                }
            }
        }
        return linkView;
    }
}
