/*
 * Keeps one RouterManager per Context, each holding the live routers of that screen keyed by a
 * trace string, and ties them to a message bus that carries load and result messages. Launcher
 * starts a route: a normal launch makes a random trace, subscribes a result handler on the
 * manager's bus, then creates and starts the Router; an embed launch only subscribes under a given
 * trace. Notifier and RouterHelper find the manager and router that own a trace and post
 * LoadResult or RouterResult messages to that bus; a RouterResult makes the handler unsubscribe,
 * destroy the router and call the callback. Save and restore write the trace list and per-router
 * bundles, and rebuild each router from them.
 */
package com.meituan.android.payrouter.remake.router.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.payrouter.remake.RouterEnv;
import com.meituan.android.payrouter.remake.base.OnDestroy;
import com.meituan.android.payrouter.remake.base.Restorable;
import com.meituan.android.payrouter.remake.modules.decision.RouterDecisionManager;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionData;
import com.meituan.android.payrouter.remake.modules.load.data.LoadResult;
import com.meituan.android.payrouter.remake.result.RouterCallback;
import com.meituan.android.payrouter.remake.result.RouterResult;
import com.meituan.android.payrouter.remake.router.Router;
import com.meituan.android.payrouter.remake.router.data.RouterData;
import com.meituan.android.payrouter.remake.router.impl.ErrorRouter;
import com.meituan.android.payrouter.utils.CachedParamCenter;
import com.meituan.android.payrouter.utils.CachedWeakParamCenter;
import com.meituan.android.payrouter.utils.ProxyUtils;
import com.meituan.android.payrouter.utils.Tracer;
import com.meituan.android.payrouter.utils.bus.Message;
import com.meituan.android.payrouter.utils.bus.RouterBusManager;
import com.meituan.android.payrouter.utils.report.LXData;
import com.meituan.android.payrouter.utils.report.RaptorData;
import com.meituan.android.payrouter.utils.report.RouterReportData;
import com.meituan.android.payrouter.utils.report.RouterReporter;
import com.meituan.android.payrouter.utils.report.RouterReporterImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 路由统筹类
 */
public class RouterManager implements Restorable, OnDestroy {

    /**
     * Bundle key under which onSaveInstanceState stores the list of live traces and onCreate reads
     * it back; each router's own state sits in a separate bundle keyed by its trace.
     */
    private static final String KEY_TRACE_LIST = "router_manager_router_traces";

    /**
     * Caches managers by Context; getInstance hands non-null contexts to it, and the RouterHelper
     * constructor scans its store to find which manager owns a trace.
     */
    public static final CachedWeakParamCenter<Context, RouterManager> instanceCenter;

    static {
        // one shared center per class
        CachedParamCenter.Initialization<Context, RouterManager> initialization = RouterManager::new;
        // The registry is keyed by class, so a center already registered for RouterManager is
        // reused, and a new one is built and put only when none exists.
        HashMap centers = CachedWeakParamCenter.registry;
        CachedWeakParamCenter<Context, RouterManager> center =
                (CachedWeakParamCenter<Context, RouterManager>) centers.get(RouterManager.class);
        if (center == null) {
            center = new CachedWeakParamCenter<>(initialization);
            centers.put(RouterManager.class, center);
        }
        instanceCenter = center;
    }

    // trace -> Router
    public final HashMap<String, Router> routers = new HashMap<>();

    /**
     * Held weakly so a manager does not keep its Activity alive; get() can return null once the
     * context is collected, and that null is what new Routers then receive.
     */
    public final WeakReference<Context> contextRef;

    public RouterManager(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Posts load and result messages for one trace onto the bus of the manager that owns it, using
     * the owner lookup done in RouterHelper.
     */
    public static class Notifier extends RouterHelper {

        public static final CachedParamCenter<String, Notifier> notifierCenter = CachedParamCenter.getInstance(Notifier.class, Notifier::new);

        public Notifier(Activity activity) {
            super(parseTrace(activity));
        }

        /**
         * Reads the trace stored in the intent under router_trace; any exception is caught and
         * recorded under the given tag and the fallback null is returned, so a page opened without
         * a trace gets a Notifier whose notifyLoadSuccess and notifyRouterResult do nothing.
         */
        private static String parseTrace(Activity activity) {
            CatchException.ValueAndExceptionCatcher catcher = CatchException.wrapValue(true,
                    () -> activity.getIntent().getStringExtra("router_trace"), null);
            catcher.execute("RouterManager_parseTrace");
            return (String) catcher.value;
        }

        public Notifier(String trace) {
            super(trace);
        }

        public final void notifyLoadSuccess(String context) {
            Log.d("com.demo.pay", "Notifier|notifyLoadSuccess|" + context);
            if (!TextUtils.isEmpty(trace)) {
                LoadResult.Builder builder = LoadResult.success(context);
                // A plain LoadResult is built and only code and message are copied from the
                // success builder, with downgradeData set to null, so the bus carries just those
                // values.
                LoadResult result = new LoadResult();
                result.code = builder.code;
                result.message = builder.message;
                result.downgradeData = null;
                Message message = Message.make(trace, result);
                RouterBusManager.getBus(manager).sendMessage(message);
            }
        }

        /** Records an event of the route under its trace (through the router reporter). */
        public final void notifyEvent(String event) {
            RouterReporter.getInstance().report(RouterReportData.create()
                    .setRaptorData(RaptorData.command("routerEvent").data).setExtra("event", event)
                    .setExtra("trace", trace));
        }

        /** The destination page closed: its product type goes back as the result message; the code (0) says neither success nor failure. */
        public final void notifyResult(String destination) {
            notifyRouterResult(RouterResult.newResult(0, destination));
        }

        /**
         * A RouterResult on this trace is what the handlers subscribed by both launch methods
         * react to: they unsubscribe, destroy the router and call the callback. An empty or null
         * trace sends nothing.
         */
        public final void notifyRouterResult(RouterResult result) {
            if (!TextUtils.isEmpty(trace)) {
                Message message = Message.make(trace, result);
                RouterBusManager.getBus(manager).sendMessage(message);
            }
        }

    }

    /**
     * Resolves a trace to the manager and router that own it; findHelper gets instances through
     * helperCenter, which keys them by trace.
     */
    public static class RouterHelper {

        public static final CachedParamCenter<String, RouterHelper> helperCenter = CachedParamCenter.getInstance(RouterHelper.class, RouterHelper::new);

        public final String trace;
        public RouterManager manager;
        public final Router router;
        /** The router's event center: its observables. */
        public final Router payEventCenter;

        /**
         * Checks the routers map of every cached manager for the trace and takes the first match;
         * router and payEventCenter are always the same object.
         */
        public RouterHelper(String trace) {
            this.trace = trace;
            for (RouterManager m : instanceCenter.store.values()) {
                if (m == null) {
                    continue;
                }
                Router r = m.routers.get(trace);
                if (r != null) {
                    this.manager = m;
                    this.router = r;
                    this.payEventCenter = r;
                    return;
                }
            }
            // No manager owns the trace, or the trace is null: fall back to a new uncached manager
            // on the provider context and an ErrorRouter, so all three fields end up non-null.
            this.manager = RouterManager.getInstance(null);
            this.router = new ErrorRouter(RouterEnv.getContext());
            this.payEventCenter = this.router;
        }

    }

    /**
     * Collects the launch inputs in public fields: set trace for an embed launch, or bizType and
     * extras for a normal one, plus callback, before calling launch.
     */
    public static class Launcher {

        public final Bundle extras;

        public final RouterManager manager;

        public String trace;
        public String bizType;

        public RouterCallback callback;

        public Launcher(Context context) {
            this.manager = RouterManager.getInstance(context);
            this.extras = new Bundle();
        }

        public final String launch(boolean embed) {
            if (embed) {
                // The embed path only subscribes the callback under the caller's trace and neither
                // creates nor starts a Router; it returns that trace, or null with nothing
                // subscribed when trace is null.
                return manager.launchEmbedRouterRequest(trace, callback);
            }
            else {
                // The normal path builds RouterData from bizType with extras as business data, and
                // the manager makes a new trace for it.
                RouterData.Builder builder = RouterData.builder(bizType);
                builder.businessData = extras;
                RouterData data = builder.build();
                return manager.launchNormalRouterRequest(data, callback);
            }
        }

    }

    //////////////////////////////////////////////////////////////////

    public final <T> T createProxy(final Class<T> clazz) {
        // Returns an object of type clazz whose calls are passed on to the routers in this
        // manager's routers collection, each through its observable for clazz with dispatch(true).
        return (T) ProxyUtils.proxyForCollection(clazz, routers.values(),
                true, o -> ((Router) o).observable(clazz).dispatch(true));
    }

    /**
     * 开始路由，入口1
     *
     * @param data     路由数据
     * @param callback 回调
     * @return 路由trace
     */
    private String launchNormalRouterRequest(RouterData data, RouterCallback callback) {
        int tracer = Tracer.NONE;
        // Each normal launch gets a fresh random UUID as its trace, which keys the router map, the
        // bus subscription and later lookups by findHelper and findNotifier.
        String trace = UUID.randomUUID().toString();
        Router router = new Router(contextRef.get(), data, trace);

        //回调
        if (trace != null) {
            // The handler is subscribed before the router is started, so it is already in place
            // while the router starts. It acts only on RouterResult content: it unsubscribes,
            // destroys the router found for the trace and calls callback, which must be non-null
            // by then; other messages return false and keep the subscription.
            RouterBusManager.getBus(this).subscribe(trace, (bus, message) -> {
                if (message != null) {
                    String t = message.trace();
                    Parcelable p = message.getContent();
                    if (p instanceof RouterResult) {
                        bus.unsubscribe(t);
                        destroyRouter(findHelper(t).router);
                        callback.onRouterFinished((RouterResult) p);
                        return true;
                    }
                }
                return false;
            });
        }

        // 启动
        performRouter(router, null);

        // Returned at once; the result arrives later through the callback.
        return trace;
    }

    /**
     * 开始路由，入口2
     *
     * @param trace    路由trace
     * @param callback 回调
     * @return 路由trace
     */
    private String launchEmbedRouterRequest(String trace, RouterCallback callback) {
        // 回调
        if (trace != null) {
            RouterBusManager.getBus(this).subscribe(trace, (bus, message) -> {
                if (message != null) {
                    String t = message.trace();
                    Parcelable p = message.getContent();
                    if (p instanceof RouterResult) {
                        bus.unsubscribe(t);
                        destroyRouter(findHelper(t).router);
                        callback.onRouterFinished((RouterResult) p);
                        return true;
                    }
                }
                return false;
            });
        }
        return trace;
    }

    /**
     * Used for new routers (state null) and for routers rebuilt in onCreate (their saved bundle).
     * Each phase is wrapped separately, so a failing onCreate still leaves the router registered
     * and lets the start phase run.
     */
    public final void performRouter(Router router, Bundle routerState) {
        // 创建
        CatchException.wrap(() -> router.onCreate(routerState))
                .execute("RouterManager_performRouter_onCreate");
        // 记录
        routers.put(router.traceId, router);
        // 开始
        CatchException.wrap(() -> {
            RouterDecisionManager decisionManager = router.decisionManager;
            decisionManager.template.onStart(decisionManager.businessData);
            // A restored router whose decision result is already set skips the decision start;
            // only a route with no current result fires onDecisionStart and the decisionStart
            // report.
            if (decisionManager.decisionData.getCurrentDecisionResult() == null) {
                decisionManager.template.onDecisionStart(decisionManager);
                RouterReporterImpl reporter = RouterReporter.getInstance();
                String trace = decisionManager.trace();
                DecisionData decisionData = decisionManager.decisionData;
                Map<String, Object> extras = reporter.getParams(trace);
                // The start time goes into the reporter's per-trace params map, which is also
                // attached to this report; the type extras fall back to unknown when decisionData
                // is null.
                extras.put("decisionStartTime", System.currentTimeMillis());
                reporter.report(RouterReportData.create().setLxData(LXData.bid("b_pay_o1o6rio1_sc").data)
                        .setRaptorData(RaptorData.command("decisionStart").data).setExtra("pay_router_status", "start")
                        .setExtra("routerType", decisionData != null ? decisionData.routerType() : "unknown")
                        .setExtra("currentType", decisionData != null ? decisionData.getOriginProductType() : "unknown")
                        .setExtra("productType", decisionData != null ? decisionData.getDestProductType() : "unknown")
                        .setExtra("destType", decisionData != null ? decisionData.getDestAdapterType() : "unknown")
                        .setExtras(extras));
            }
        }).execute("RouterManager_performRouter_onStart");
    }

    /**
     * Null is ignored. The map entry is removed before onDestroy runs, so a router whose onDestroy
     * throws is still dropped.
     */
    public final void destroyRouter(Router router) {
        if (router != null) {
            // 清理
            routers.remove(router.trace());
            // 销毁
            CatchException.wrap(() -> router.onDestroy()).execute("RouterManager_performRouter_onDestroy");
        }
    }

    // cancel all traces
    @Override
    public final void onDestroy() {
        // iterate over a copy, destroyRouter removes entries from the map
        for (Router router : new ArrayList<>(routers.values())) {
            destroyRouter(router);
        }
    }

    //////////////////////////////////////////////////////////////////

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        // Every key is listed, even one whose router is null; such a trace gets no bundle, and
        // onCreate then passes null state for it.
        ArrayList<String> traces = new ArrayList<>();
        for (Map.Entry<String, Router> e : routers.entrySet()) {
            traces.add(e.getKey());
            Router r = e.getValue();
            if (r != null) {
                Bundle state = new Bundle();
                //noinspection ConstantConditions
                r.onSaveInstanceState(state);
                //奇怪条件下r可能是空，但不扔异常
                outState.putBundle(r.trace(), state);
            }
        }
        outState.putStringArrayList(KEY_TRACE_LIST, traces);
        // Bus state goes into the same bundle after the routers, and onCreate restores it before
        // rebuilding them.
        RouterBusManager.getRestorable(this).onSaveInstanceState(outState);
    }

    @Override
    public final void onCreate(Bundle savedState) {
        if (savedState == null) {
            return;
        }
        RouterBusManager.getRestorable(this).onCreate(savedState);
        ArrayList<String> traces = savedState.getStringArrayList(KEY_TRACE_LIST);
        // A missing or empty trace list restores only the bus.
        if (CollectionUtils.isEmpty(traces)) {
            return;
        }
        for (String trace : traces) {
            // Rebuilt routers get no RouterData, only their trace and saved bundle, and then go
            // through performRouter like new ones.
            Router r = new Router(this.contextRef.get(), null, trace);
            performRouter(r, savedState.getBundle(trace));
        }
    }

    //////////////////////////////////////////////////////////

    public static RouterManager getInstance(Context context) {
        // A null context gives a new manager on the provider context on every call; it is not put
        // in instanceCenter, so its routers map starts empty and no RouterHelper scan finds it.
        if (context == null) {
            return new RouterManager(PayBaseConfig.getProvider().getContext());
        }
        // Non-null contexts go through instanceCenter, which builds a manager with
        // RouterManager::new when it holds none for that context.
        return instanceCenter.get(context);
    }

    public static RouterHelper findHelper(String trace) {
        // Helpers come from helperCenter keyed by trace; a helper made for an unknown trace holds
        // the fallback manager and an ErrorRouter.
        return RouterHelper.helperCenter.get(trace);
    }

    /** One-off SLA report under a key: recorded through the router reporter. */
    public static SlaReport get(String key) {
        return new SlaReport(key);
    }

    public static class SlaReport {
        public final String key;

        public SlaReport(String key) {
            this.key = key;
        }

        /**
         * Sends a raptor command named by category, with this key as an extra.
         */
        public final void report(String category) {
            RouterReporter.getInstance().report(RouterReportData.create()
                    .setRaptorData(RaptorData.command(category).data).setExtra("key", key));
        }
    }

    public static Notifier findNotifier(String trace) {
        // Comes from notifierCenter keyed by trace; a new Notifier finds its owner through the
        // RouterHelper constructor.
        return Notifier.notifierCenter.get(trace);
    }

}
