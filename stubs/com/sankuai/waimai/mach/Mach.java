// Stand-in for the Mach render engine instance: holds its bundle, biz and activity; the JS VM is not rebuilt here, so it has no JS engine and renders nothing.
package com.sankuai.waimai.mach;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.mach.jsv8.IV8JSEngine;
import com.sankuai.waimai.mach.lifecycle.ILifecycleObserver;
import com.sankuai.waimai.mach.manager.cache.MachBundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mach {
    private static Handler mainHandler;

    public interface IReceiveJsEventCallback {
    }

    /** Told the path of each KNB method the template's JS calls. */
    public interface IKNBCallback {
        void callback(String methodPath);
    }

    public IKNBCallback knbCallback;

    public IKNBCallback getKNBCallback() {
        return knbCallback;
    }

    public String biz;
    public String templateId;
    public Activity activity;
    public MachBundle machBundle;
    public IImageLoader imageLoader;
    public ILogReport logReport;
    public com.sankuai.waimai.mach.component.interf.INtpClock ntpClock;
    public final java.util.List<com.sankuai.waimai.mach.component.interf.IViewTreeObserver> viewTreeObservers = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final Map<String, Object> processorMap = new HashMap<>();

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Context getContext() {
        return ContextSingleton.context;
    }

    public String getBiz() {
        return biz;
    }

    public String getTemplateId() {
        return templateId;
    }

    public Activity getActivity() {
        return activity;
    }

    public MachBundle getMachBundle() {
        return machBundle;
    }

    public Map<String, Object> getProcessorMap() {
        return processorMap;
    }

    public ILogReport getLogReport() {
        return logReport;
    }

    public IImageLoader getImageLoader() {
        return imageLoader;
    }

    /** No JS VM here. */
    public IV8JSEngine getV8JSEngine() {
        return null;
    }

    public void asyncCallJSMethod(String method, List<Object> params) {
    }

    /** No JS VM: the call gets no result. */
    public void asyncCallJSMethod(String method, List<Object> params, com.sankuai.waimai.mach.jsv8.IV8JSEngine.JSResultCallBack callback) {
    }

    public void bindDataToJS(String key, Map<String, Object> data) {
    }

    public void sendJsEvent(String eventName, Map<String, Object> eventMap) {
    }

    public void registerLifecycleObserver(ILifecycleObserver observer) {
    }

    public void unregisterLifecycleObserver(ILifecycleObserver observer) {
    }

    public com.sankuai.waimai.mach.component.interf.INtpClock getNtpClock() {
        return ntpClock;
    }

    public void addViewTreeObserver(com.sankuai.waimai.mach.component.interf.IViewTreeObserver observer) {
        if (observer != null && !viewTreeObservers.contains(observer)) {
            viewTreeObservers.add(observer);
        }
    }

    public void removeViewTreeObserver(com.sankuai.waimai.mach.component.interf.IViewTreeObserver observer) {
        viewTreeObservers.remove(observer);
    }
}
