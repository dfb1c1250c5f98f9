/*
 * Runs the load step of a route. loadAdapter resets the load count, stamps the start time, then
 * logs and reports a loadStart event. It next installs a wrapping callback on the adapter's
 * loadCallback field and calls the adapter's load with the request data. The wrapper, which
 * bindLoadCallback also installs on its own, reports the load end through RouterReportModule
 * before forwarding the result to the caller's callback. When that callback is null, it reports a
 * router error instead. The wrapper is set before load runs, so a result the adapter delivers
 * during load already reaches it.
 */
package com.meituan.android.payrouter.load;

import androidx.annotation.NonNull;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.data.RouterReportModule;
import com.meituan.android.payrouter.router.RouterData;

import java.util.HashMap;

public class RouterLoadModule extends RouterLoadInterface {

    /**
     * 加载特定的某个Adapter，真正实现了加载过程
     * 加载异常时直接回调加载失败
     */
    public final void loadAdapter(RouterData data, PayRouterAdapterInterface adapter, @NonNull RouterLoadCallback callback) {
        RouterData routerData = RouterReportModule.withDefaults(data);
        // Resets the load count and records the start time on the report data before anything is
        // logged or loaded.
        routerData.getRouterReportData().resetLoadCount();
        routerData.getRouterReportData().setLoadStartTimeStamp(System.currentTimeMillis());
        // Copies the analysis data into a new map, so the status, type and product keys added
        // below stay out of routerData's own analysis data.
        HashMap<String, Object> map = new HashMap<>(routerData.getAnalysisData());
        map.put("pay_router_status", "start");
        map.put("currentType", routerData.getCurrentAdapterType());
        map.put("productType", routerData.getRouterDecisionResultData().getProductType());
        LoganUtils.logWithParams("路由加载", map, LoganUtils.routerTags);
        CatUtils.reportEvent("loadStart", map, null);

        // Replaces whatever callback the adapter held; bindLoadCallback builds the same wrapper.
        adapter.loadCallback = new RouterLoadCallback() {
            @Override
            public void loadResultCallback(RouterLoadResultData loadResultData) {
                RouterReportModule.reportLoadEnd(data, loadResultData);
                if (callback != null) {
                    callback.loadResultCallback(loadResultData);
                } else {
                    AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
                    builder.add("errorMsg", "RouterLoadCallback for loadResultCallback is null");
                    RouterReportModule.reportRouterError(null, builder.map);
                }
            }

            @Override
            public void completionCallback(RouterCallback.Result result) {
                if (callback != null) {
                    callback.completionCallback(result);
                } else {
                    AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
                    builder.add("errorMsg", "RouterLoadCallback for completionCallback is null");
                    RouterReportModule.reportRouterError(null, builder.map);
                }
            }
        };

        // If load throws, the failure goes straight to the caller's callback as ROUTER_LOAD_FAIL
        // with the exception's message and never passes through the wrapper, so reportLoadEnd does
        // not run for it. The exception is then logged.
        try {
            adapter.load(data.getRouterRequestData());
        } catch (Exception e) {
            callback.loadResultCallback(new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_FAIL, e.getMessage()));
            LoganUtils.reportCommonException("RouterLoadModule_loadAdapter", e.getMessage(), null);
        }
    }

    /**
     * 给某个Adapter绑定Load阶段的回调处理
     */
    public final void bindLoadCallback(RouterData data, PayRouterAdapterInterface adapter, RouterLoadCallback callback) {
        // Installs the same reporting wrapper as loadAdapter, without resetting counts, logging a
        // start or calling load.
        adapter.loadCallback = new RouterLoadCallback() {
            @Override
            public void loadResultCallback(RouterLoadResultData loadResultData) {
                RouterReportModule.reportLoadEnd(data, loadResultData);
                if (callback != null) {
                    callback.loadResultCallback(loadResultData);
                } else {
                    AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
                    builder.add("errorMsg", "RouterLoadCallback for loadResultCallback is null");
                    RouterReportModule.reportRouterError(null, builder.map);
                }
            }

            @Override
            public void completionCallback(RouterCallback.Result result) {
                if (callback != null) {
                    callback.completionCallback(result);
                } else {
                    AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
                    builder.add("errorMsg", "RouterLoadCallback for completionCallback is null");
                    RouterReportModule.reportRouterError(null, builder.map);
                }
            }
        };
    }
}
