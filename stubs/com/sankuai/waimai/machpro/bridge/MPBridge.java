// Stand-in for MachPro's JS bridge (the JS engine is not in the build): native modules of a page by name.
package com.sankuai.waimai.machpro.bridge;

import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MPBridge {
    public final MPContext context;
    public final Map<String, MPModule> modules = new ConcurrentHashMap<>();

    public MPBridge(MPContext context) {
        this.context = context;
    }

    public MPModule getModule(String name) {
        return name == null ? null : modules.get(name);
    }

    public void onDestroy() {
        modules.clear();
    }

    public final java.util.Set<String> subscribedEvents = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public void onReceiveEvent(String eventName, com.sankuai.waimai.machpro.base.MachMap data) {
    }

    /** Sub-bundles are not loaded for scripts (no JS engine): the callback is not called. */
    public void requireBundleAsync(String url, MPJSCallBack callBack) {
    }

    public void subscribeEvent(String eventName) {
        subscribedEvents.add(eventName);
    }

    public void unsubscribeEvent(String eventName) {
        subscribedEvents.remove(eventName);
    }

    public void showJsLog(String log) {
        android.util.Log.i("MachPro_JS", String.valueOf(log));
    }

    private static android.util.DisplayMetrics metrics() {
        return android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    public float getWindowHeight() {
        return metrics().heightPixels / metrics().density;
    }

    public float getWindowWidth() {
        return metrics().widthPixels / metrics().density;
    }

    public float getScreenHeight() {
        return getWindowHeight();
    }

    public float getScreenWidth() {
        return getWindowWidth();
    }

    public void throwJSException(String exceptionStr) {
        android.util.Log.e("MachPro_JS", String.valueOf(exceptionStr));
    }
}
