// Stand-in for a MachPro page context (the MachPro JS VM is not rebuilt here): the Android context and the page's bundle.
package com.sankuai.waimai.machpro.instance;

import android.content.Context;

import com.sankuai.waimai.mach.manager.cache.MPBundle;

public class MPContext {
    public Context context;
    public MPBundle bundle;
    public MPInstance instance;
    public boolean flexibleWidth;
    public boolean flexibleHeight;
    public boolean redPacketPage;
    public final java.util.List<Object> createdComponents = new java.util.ArrayList<>();
    public boolean runInJSThread;
    public volatile boolean mainThreadJS = true;
    public final MPCommandQueue commandQueue = new MPCommandQueue();
    public com.sankuai.waimai.machpro.component.body.MPBodyComponent bodyComponent;
    public com.sankuai.waimai.machpro.bridge.MPIntersectionObserverManager intersectionObserverManager;
    public com.sankuai.waimai.machpro.bridge.MPJSContext jsContext;
    public com.sankuai.waimai.machpro.bridge.MPJSEngine jsEngine;
    public com.meituan.msi.api.IMSIInvoker invoker;
    public com.meituan.msi.api.IMSIInvoker childInvoker;
    public final java.util.Map<String, MPBundle> subBundles = new java.util.concurrent.ConcurrentHashMap<>();

    public MPContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public MPBundle getBundle() {
        return bundle;
    }

    public MPInstance getInstance() {
        return instance;
    }

    public boolean isFlexibleWidth() {
        return flexibleWidth;
    }

    public boolean isFlexibleHeight() {
        return flexibleHeight;
    }

    public boolean isRedPacketPage() {
        return redPacketPage;
    }

    public boolean isRunInJSThread() {
        return runInJSThread;
    }

    public boolean isMainThreadJS() {
        return mainThreadJS;
    }

    public void setMainThreadJS(boolean mainThreadJS) {
        this.mainThreadJS = mainThreadJS;
    }

    public MPCommandQueue getCommandQueue() {
        return commandQueue;
    }

    public com.sankuai.waimai.machpro.component.body.MPBodyComponent getBodyComponent() {
        return bodyComponent;
    }

    public com.sankuai.waimai.machpro.bridge.MPIntersectionObserverManager getIntersectionObserverManager() {
        return intersectionObserverManager;
    }

    public void setJSContext(com.sankuai.waimai.machpro.bridge.MPJSContext jsContext) {
        this.jsContext = jsContext;
    }

    public com.sankuai.waimai.machpro.bridge.MPJSContext getJSContext() {
        return jsContext;
    }

    public com.sankuai.waimai.machpro.bridge.MPJSEngine getJSEngine() {
        return jsEngine != null ? jsEngine : instance != null ? instance.jsEngine : null;
    }

    public String getBundleName() {
        return bundle == null ? null : bundle.bundleName;
    }

    public MPBundle getSubBundle(String url) {
        return url == null ? null : subBundles.get(url);
    }

    public void addSubBundle(String url, MPBundle subBundle) {
        if (url != null && subBundle != null) {
            subBundles.put(url, subBundle);
        }
    }

    public void setBundle(MPBundle bundle) {
        this.bundle = bundle;
    }

    public void setInstance(MPInstance instance) {
        this.instance = instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public com.meituan.msi.api.IMSIInvoker getInvoker() {
        return invoker;
    }

    public void setChildInvoker(com.meituan.msi.api.IMSIInvoker childInvoker) {
        this.childInvoker = childInvoker;
    }
}
