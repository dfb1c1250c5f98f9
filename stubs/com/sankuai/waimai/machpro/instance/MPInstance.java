// Stand-in for a MachPro page instance (the MachPro JS engine is not in the build): its business, context and components by id.
package com.sankuai.waimai.machpro.instance;

import com.sankuai.waimai.machpro.component.MPComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MPInstance {
    public String biz;
    public MPContext context;
    public final Map<String, MPComponent> componentsById = new ConcurrentHashMap<>();
    public final java.util.concurrent.ConcurrentLinkedQueue<com.sankuai.waimai.machpro.IMPRenderListener> renderListeners = new java.util.concurrent.ConcurrentLinkedQueue<>();
    public com.sankuai.waimai.machpro.bridge.MPJSEngine jsEngine;
    public boolean jsContextDestroyed;
    public MPContext workerContext;
    public android.view.ViewGroup containerView;
    public final java.util.List<MPLifecycleListener> lifecycleListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addLifecycleListener(MPLifecycleListener listener) {
        if (listener != null) {
            lifecycleListeners.add(listener);
        }
    }

    public void onJSContextDestroyed() {
        jsContextDestroyed = true;
    }

    public MPInstance(MPContext context) {
        this.context = context;
        if (context != null) {
            context.instance = this;
        }
    }

    public MPComponent findComponentById(String id) {
        return id == null ? null : componentsById.get(id);
    }

    /** Errors of the page go to the log (no JS to hand them to). */
    public void handleException(Exception e) {
        android.util.Log.e("MPInstance", "page error", e);
    }
}
