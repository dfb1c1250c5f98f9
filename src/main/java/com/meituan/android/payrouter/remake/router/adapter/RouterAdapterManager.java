/*
 * Hosts the single adapter of one router. It keeps the decision result across instance-state
 * saves. In onCreate it rebuilds the adapter named by that decision through RouterImplManager, and
 * asks for a downgrade when that type is not registered or no single instance is returned.
 * Attaching gives the adapter this manager as its context, plus the business data, and subscribes
 * it to activity-result and load-finished events through a tagged proxy. Detaching destroys the
 * adapter and removes observers under that tag. The manager also listens for load-finished events
 * itself and reports timing and render counts.
 */
package com.meituan.android.payrouter.remake.router.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.paybase.utils.StatisticsUtils;
import com.meituan.android.payrouter.remake.base.OnActivityResult;
import com.meituan.android.payrouter.remake.base.OnLoadFinished;
import com.meituan.android.payrouter.remake.base.Restorable;
import com.meituan.android.payrouter.remake.base.Traceable;
import com.meituan.android.payrouter.remake.manager.RouterObservable;
import com.meituan.android.payrouter.remake.manager.RouterObservableImpl;
import com.meituan.android.payrouter.remake.manager.RouterObservableManager;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;
import com.meituan.android.payrouter.remake.router.context.AdapterContext;
import com.meituan.android.payrouter.remake.router.context.RouterContext;
import com.meituan.android.payrouter.remake.router.context.RouterRequest;
import com.meituan.android.payrouter.remake.router.data.RouterData;
import com.meituan.android.payrouter.remake.router.manager.RouterImplManager;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;
import com.meituan.android.payrouter.utils.report.LXData;
import com.meituan.android.payrouter.utils.report.RaptorData;
import com.meituan.android.payrouter.utils.report.RouterReportData;
import com.meituan.android.payrouter.utils.report.RouterReporter;
import com.meituan.android.payrouter.utils.save.Save;
import com.meituan.android.payrouter.utils.save.SaveInstanceHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RouterAdapterManager implements Traceable, Restorable, AdapterContext, OnLoadFinished {

    /**
     * Source of the activity, context, request, trace id and observables that this manager
     * forwards.
     */
    public final RouterContext routerContext;

    public final Bundle businessData;

    /**
     * Saved and restored by SaveInstanceHelper, so a recreated host can rebuild the same adapter
     * in onCreate.
     */
    @Save
    public DecisionResult decisionResult;

    /**
     * Null until onCreate attaches one; detachAdapter sets it back to null.
     */
    @Nullable
    public AbstractRouterAdapter adapter;

    /**
     * Starts at 1; each onLoadFinished stores the current value and then increments it, so
     * successive reports carry 1, 2, 3 and so on.
     */
    public int renderCount = 1;
    public String tag = "";
    public String currentAdapterType;

    public RouterAdapterManager(@NonNull final RouterContext context, @NonNull final RouterData data) {
        this.routerContext = context;
        this.businessData = data.businessData();
        // Subscribes through routerContext directly, not through the tagged observable(), so
        // detachAdapter's removeByTag does not drop this manager's own listener.
        context.observable(OnLoadFinished.class).subscribe(this);
    }

    @NonNull
    @Override
    public final Activity getActivity() {
        return routerContext.getActivity();
    }

    @NonNull
    @Override
    public final Context getContext() {
        return routerContext.getContext();
    }

    @NonNull
    @Override
    public final RouterRequest request() {
        return routerContext.request();
    }

    @MainThread
    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        // Restores saved fields first, so a recreated host gets back the decisionResult it had
        // before the check below.
        SaveInstanceHelper.restoreFields(savedInstanceState, this, getClass());
        // Acts only when no adapter is held and a decision exists; otherwise onCreate changes
        // nothing.
        if (adapter == null && decisionResult != null) {
            final String adapterImpl = decisionResult.getDestAdapterType();
            // Both failure cases, an unregistered type name and getImpl returning null, send the
            // same decisionResult to downgrade.
            if (!RouterImplManager.adapterImpls.containsKey(adapterImpl)) {
                request().downgrade(decisionResult);
            } else {
                final AbstractRouterAdapter adapter = RouterImplManager.getImpl(AbstractRouterAdapter.class, adapterImpl);
                if (adapter == null) {
                    request().downgrade(decisionResult);
                } else {
                    // The order matters: attach sets context and business data, subscribes, and
                    // calls onCreate(null) before onStart, so the adapter has its context in both
                    // callbacks.
                    detachAdapter();
                    this.adapter = adapter;
                    attachAdapter();
                    adapter.onStart();
                }
            }
        }
    }

    @Override
    public final void onLoadFinished(boolean isSuccess) {
        String destAdapterType = "unknown";
        String destProdType = "unknown";
        RouterReporter.getInstance().getParams(trace()).put("renderCount", renderCount++);
        if (decisionResult != null) {
            destAdapterType = decisionResult.getDestAdapterType();
            destProdType = decisionResult.getDestProductType();
        }
        // For these two cashier types the adapter type is reported as cashier_type; for all others
        // the product type is used.
        boolean isNativeCashier = TextUtils.equals(destAdapterType, "native_standard_cashier") || TextUtils.equals(destAdapterType, "hybrid_standard_cashier");
        String status = isSuccess ? "success": "fail";
        int code = isSuccess ? 0 : 1;
        Map<String, Object> params = RouterReporter.getInstance().getParams(trace());
        long duration = -1;
        // Each duration stays -1 when its start time was never recorded; the cast expects the
        // stored value to be a Long.
        if (params.get("loadStartTime") != null) {
            duration = System.currentTimeMillis() - (long) params.get("loadStartTime");
        }
        long routerDuration = -1;
        if (params.get("routerStartTime") != null) {
            routerDuration = System.currentTimeMillis() - (long) params.get("routerStartTime");
        }
        // Code is 0 on success and 1 on failure; all trace params are appended as extras after the
        // named fields.
        RouterReporter.getInstance().report(
                RouterReportData.create()
                        .setLxData(LXData.bid("b_pay_u8aaaw30_sc").data)
                        .setRaptorData(RaptorData.command("loadEnd").data)
                        .setExtra("pay_router_status", status)
                        .setExtra("routerType", RouterManager.findHelper(trace()).router.routerType)
                        .setExtra("destType", destAdapterType)
                        .setExtra("productType", destProdType)
                        .setExtra("code", code)
                        .setExtra("duration", duration)
                        .setExtra("routerDuration", routerDuration)
                        .setExtras(params));
        Map<String, Object> reportMap = new HashMap<>();
        // Example: destAdapterType "native_standard_cashier" with product "x" logs that adapter
        // type; any other adapter type logs "x".
        reportMap.put("cashier_type", isNativeCashier ? destAdapterType : destProdType);
        reportMap.put("render_count", params.get("renderCount"));
        reportMap.put("start_time", params.get("routerStartTime"));
        reportMap.put("end_time", System.currentTimeMillis());
        StatisticsUtils.logEvent("c_PJmoK", "b_pay_6xrqdx16_mv","收银台首页-收银台唤起耗时",reportMap,  StatisticsUtils.EventType.VIEW, 0, "com.meituan.android.paybase.utils.StatisticsUtils");
    }

    @MainThread
    public final void attachAdapter() {
        if (adapter != null) {
            final Bundle businessData = this.businessData;
            adapter.context = this;
            adapter.businessData = businessData == null ? new Bundle() : businessData;
            observable(OnActivityResult.class).subscribe(adapter);
            observable(OnLoadFinished.class).subscribe(adapter);
            adapter.onCreate(null);
        }
    }

    @Override
    public final String trace() {
        return routerContext.trace();
    }

    @Override
    public final <T> RouterObservable<T> observable(@NonNull final Class<T> clazz) {
        // This tag must match the one passed to removeByTag in detachAdapter, or adapter observers
        // would outlive their adapter.
        return routerContext.observable(clazz).proxy("**routerAdapter**");
    }

    @MainThread
    @Override
    public final void onSaveInstanceState(@NonNull final Bundle outState) {
        SaveInstanceHelper.saveFields(outState, this, getClass());
    }

    @Override
    public final AbstractRouterAdapter adapter() {
        return adapter;
    }

    /**
     * Calls onDestroy before clearing the field. It then strips every observer registered under
     * the adapter tag from each observable of this router context, whoever registered it.
     */
    public final void detachAdapter() {
        if (adapter != null) {
            adapter.onDestroy();
            adapter = null;
            // 移除通过 adapter 代理注册的观察者
            RouterObservableManager manager = RouterObservableManager.managerFor(routerContext);
            // The raw double cast lets the observer map's values be iterated as
            // RouterObservableImpl; null entries are skipped.
            for (RouterObservableImpl observable : (Collection<RouterObservableImpl>) (Collection) manager.observerMap.values()) {
                if (observable != null) {
                    observable.removeByTag("**routerAdapter**");
                }
            }
        }
    }

}
