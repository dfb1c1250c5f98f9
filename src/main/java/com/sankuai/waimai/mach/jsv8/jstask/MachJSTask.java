/*
 * Runs JS work for a Mach instance as a Runnable: the final run() calls the subclass's execute()
 * and sends any thrown Exception to reportError. reportError lets the Mach instance handle the
 * exception if it still exists, then sends a sniffer event tagged with its template id to the SDK
 * monitor reporter when one is configured.
 */
package com.sankuai.waimai.mach.jsv8.jstask;

import com.sankuai.waimai.mach.IMonitorReporter;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.common.MachSDKManager;
import com.sankuai.waimai.mach.render.RenderUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Mach JS任务，执行时捕获异常并上报。
 * */
public abstract class MachJSTask implements Runnable {

    /**
     * Held weakly so a queued task does not keep the Mach instance reachable; reportError copes
     * with it having been collected.
     */
    public WeakReference<Mach> machRef;

    public MachJSTask(Mach mach) {
        machRef = new WeakReference<>(mach);
    }

    public void reportError(Exception e) {

        Mach mach = machRef != null ? machRef.get() : null;
        if (mach != null) {
            RenderUtil.handleException(mach, e);
        }

        HashMap<String, Object> extras = new HashMap<>();
        if (mach != null) {
            extras.put("template_id", mach.getTemplateId());
        }

        IMonitorReporter reporter = MachSDKManager.getInstance().getMonitorReporter();
        if (reporter != null) {
            reporter.onSnifferSmell("mach_v8jse_js_error", "v8jse_js异常", e.getMessage(), extras);
        }

    }

    @Override
    public final void run() {
        // Only Exception is caught, so Errors still propagate out of run().
        try {
            execute();
        } catch (Exception e) {
            reportError(e);
        }
    }

    /**
     * 执行任务内容
     * */
    public abstract void execute();
}
