/*
 * Bridge used by a worker: event delivery, subscriptions and bundle loading go to the worker
 * service given at construction, while log output and JS exceptions go through MPBridge. Window
 * and screen sizes are returned in density-independent units by dividing the pixel size by the
 * window density.
 */
package com.sankuai.waimai.machpro.bridge;

import androidx.annotation.Keep;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.DisplayMetricsHelper;
import com.sankuai.waimai.machpro.util.MPUtil;
import com.sankuai.waimai.machpro.worker.MPBaseWorkerService;

@Keep
public class MPWorkerBridge extends MPBridge {

    /**
     * Must be non-null; every forwarding method below calls it without a check.
     */
    private MPBaseWorkerService mWorkerService;

    public MPWorkerBridge(MPContext context, MPBaseWorkerService workerService) {
        super(context);
        mWorkerService = workerService;
    }

    @Override
    public void onReceiveEvent(String eventName, MachMap data) {
        mWorkerService.onReceiveEvent(eventName, data);
    }

    @Override
    public void requireBundleAsync(final String url, final MPJSCallBack callBack) {
        mWorkerService.requireSubBundleAsync(url, callBack);
    }

    public void requireMachProBundleAsync(MachMap bundleInfo) {
        // A null bundle map is ignored; otherwise only its bundle_name entry is passed on,
        // converted by MPUtil.parseString.
        if (bundleInfo == null) {
            return;
        }
        mWorkerService.requireMachProBundleAsync(MPUtil.parseString(bundleInfo.get("bundle_name")));
    }

    /**
     * Passes the event name and callback id unchanged to the worker service.
     */
    public void serviceInvokeCallbackToClient(String eventName, long callbackId) {
        mWorkerService.invokeCallbackToClient(eventName, callbackId);
    }

    public void emitEventToClient(String eventName, long timestamp) {
        mWorkerService.emitEventToClient(eventName, timestamp);
    }

    @Override
    public void subscribeEvent(String eventName) {
        mWorkerService.subscribeEvent(eventName);
    }

    @Override
    public void unsubscribeEvent(String eventName) {
        mWorkerService.unsubscribeEvent(eventName);
    }

    public void showWorkerJsLog(String log) {
        super.showJsLog(log);
    }

    @Override
    public float getWindowHeight() {
        // Pixels over density: a 2400 px high window at density 3.0 gives 800.
        return (float) DisplayMetricsHelper.windowMetrics.heightPixels / DisplayMetricsHelper.windowMetrics.density;
    }

    @Override
    public float getWindowWidth() {
        return (float) DisplayMetricsHelper.windowMetrics.widthPixels / DisplayMetricsHelper.windowMetrics.density;
    }

    @Override
    public float getScreenHeight() {
        // Screen size uses the window metrics' density, not the screen metrics' own density.
        return (float) DisplayMetricsHelper.screenMetrics.heightPixels / DisplayMetricsHelper.windowMetrics.density;
    }

    @Override
    public float getScreenWidth() {
        return (float) DisplayMetricsHelper.screenMetrics.widthPixels / DisplayMetricsHelper.windowMetrics.density;
    }

    @Override
    public void throwJSException(String exceptionStr) {
        super.throwJSException(exceptionStr);
    }

}
