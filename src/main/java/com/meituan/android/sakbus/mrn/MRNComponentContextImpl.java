/*
 * Tracks one bus component rendered inside a React view and turns its render outcome into both a
 * JS event and a statistics report. The constructor captures the owning view tag and a start
 * timestamp. dispatchOnRenderFinish and dispatchOnError each send an event to that view through
 * the UIManager event dispatcher. Each then builds a map of ids, status, duration and optional
 * business info and hands it to StatisticUtils. renderFinished is shared between the two, so once
 * a render finish has been dispatched, later error reports record isTTI as true.
 */
package com.meituan.android.sakbus.mrn;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.UIManagerModule;
import com.meituan.android.sakbus.service.BusBiz;
import com.meituan.android.sakbus.service.BusComponentContext;
import com.meituan.android.sakbus.service.ServiceManager;
import com.meituan.android.sakbus.utils.StatisticUtils;

public class MRNComponentContextImpl implements BusComponentContext {
    public final String componentName;
    public final ReactContext reactContext;
    public boolean renderFinished;
    public final String serviceId;
    public final long startTime;
    public final String traceId;
    public final int viewTag;

    /**
     * pageId is stored as traceId. startTime is the reference for every duration reported later
     * and is compared against System.currentTimeMillis, so it is in milliseconds.
     */
    public MRNComponentContextImpl(ReactContext reactContext, int ownerViewTag, String componentName, String serviceId, String pageId, long startTime) {
        this.reactContext = reactContext;
        this.viewTag = ownerViewTag;
        this.componentName = componentName;
        this.serviceId = serviceId;
        this.traceId = pageId;
        this.startTime = startTime;
    }

    @Override // com.meituan.android.sakbus.service.BusComponentContext
    public final Context getBaseContext() {
        return this.reactContext.getBaseContext();
    }

    @Override // com.meituan.android.sakbus.service.BusComponentContext
    public final String getComponentName() {
        return this.componentName;
    }

    @Override // com.meituan.android.sakbus.service.BusComponentContext
    public final String getServiceId() {
        return this.serviceId;
    }

    @Override // com.meituan.android.sakbus.service.BusComponentContext
    public final String getTraceId() {
        return this.traceId;
    }

    @Override // com.meituan.android.sakbus.service.BusComponentContext
    public final void dispatchOnRenderFinish(int status, String message) {
        Log.i("BusComponentContext", "dispatchOnRenderFinish: code=" + status + ", message=" + message);
        // This is set before the report map is built, so isTTI is always true in a render-finish
        // report.
        this.renderFinished = true;
        // Only status 200 counts as success; any other code is reported with errorStage biz and
        // the raw status as errorCode.
        boolean isSuccess = status == 200;
        // Elapsed milliseconds since construction, as a float; for example, a startTime of 1000
        // and a current time of 1350 give 350.0.
        float duration = System.currentTimeMillis() - this.startTime;
        this.reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(new BusReactComponent.OnRenderFinish(this.viewTag, isSuccess, message));
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        builder.put("traceId", this.traceId);
        builder.put("serviceId", this.serviceId);
        builder.put("componentName", this.componentName);
        builder.put("isTTI", this.renderFinished);
        builder.put("duration", duration);
        Log.i("test", "duration=" + duration);
        if (isSuccess) {
            builder.put("status", 1);
        } else {
            builder.put("status", 0);
            builder.put("errorStage", "biz");
            builder.put("errorCode", status);
            builder.put("errorMessage", message);
        }
        // Business fields are added only when ServiceManager knows the service id; bizName takes
        // the BusBiz bizId and bizScene takes its bizName.
        BusBiz busBiz = ServiceManager.getInstance().getBiz(this.serviceId);
        if (busBiz != null) {
            builder.put("bizName", busBiz.bizId);
            builder.put("bizScene", busBiz.bizName);
        }
        StatisticUtils.reportRenderFinished(this.reactContext, builder.build(), duration);
    }

    @Override // com.meituan.android.sakbus.service.BusComponentContext
    public final void dispatchOnError(String stage, String errorCode, String errorMessage) {
        Log.i("BusComponentContext", "dispatchOnError: stage=" + stage + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage);
        this.reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(new BusReactComponent.OnError(this.viewTag, stage, errorCode, errorMessage));
        // Unlike the render-finish path, the event is dispatched before the duration is taken, and
        // renderFinished is read here but never changed.
        float duration = System.currentTimeMillis() - this.startTime;
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        builder.put("traceId", this.traceId);
        builder.put("serviceId", this.serviceId);
        builder.put("componentName", this.componentName);
        // Errors always report status 0, with the caller's stage in place of the fixed biz stage.
        builder.put("status", 0);
        builder.put("errorStage", stage);
        builder.put("errorCode", errorCode);
        builder.put("errorMessage", errorMessage);
        builder.put("isTTI", this.renderFinished);
        builder.put("duration", duration);
        BusBiz busBiz = ServiceManager.getInstance().getBiz(this.serviceId);
        if (busBiz != null) {
            builder.put("bizName", busBiz.bizId);
            builder.put("bizScene", busBiz.bizName);
        }
        StatisticUtils.reportRenderFinished(this.reactContext, builder.build(), duration);
    }
}
