/*
 * Runs one routing flow, identified by a trace id, as a status machine that moves from creation
 * through decision, downgrade, adapter invocation and loading to a final result. The Router
 * receives events from three sources: decision results and load results through the observer
 * callbacks it subscribes to in onCreate, and load, downgrade and finish requests that adapters
 * make through its RouterRequest. Each event becomes an Operation and goes through
 * handleOperation, which changes the status and then acts on it. The router accepts an operation
 * only while its status lies between CREATE and RESULT. Start, downgrade, load and end events are
 * reported through RouterReporter, with start timestamps kept in per-trace parameter maps so that
 * end events can work out a duration. onCreate must run before any operation is accepted, and
 * onSaveInstanceState and onCreate together carry the @Save fields across recreation.
 */
package com.meituan.android.payrouter.remake.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.MapUtils;
import com.meituan.android.payrouter.remake.base.OnDestroy;
import com.meituan.android.payrouter.remake.base.OnLoadFinished;
import com.meituan.android.payrouter.remake.base.Restorable;
import com.meituan.android.payrouter.remake.base.Traceable;
import com.meituan.android.payrouter.remake.manager.RouterObservable;
import com.meituan.android.payrouter.remake.manager.RouterObservableImpl;
import com.meituan.android.payrouter.remake.manager.RouterObservableManager;
import com.meituan.android.payrouter.remake.modules.decision.DecisionObserver;
import com.meituan.android.payrouter.remake.modules.decision.RouterDecisionManager;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionData;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;
import com.meituan.android.payrouter.remake.modules.decision.data.DowngradeData;
import com.meituan.android.payrouter.remake.modules.load.ActivityLoader;
import com.meituan.android.payrouter.remake.modules.load.FragmentLoader;
import com.meituan.android.payrouter.remake.modules.load.LoaderObserver;
import com.meituan.android.payrouter.remake.modules.load.RouterLoaderManager;
import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.modules.load.data.LoadResult;
import com.meituan.android.payrouter.remake.result.RouterResult;
import com.meituan.android.payrouter.remake.router.adapter.AbstractRouterAdapter;
import com.meituan.android.payrouter.remake.router.adapter.RouterAdapterManager;
import com.meituan.android.payrouter.remake.router.context.RouterContext;
import com.meituan.android.payrouter.remake.router.context.RouterRequest;
import com.meituan.android.payrouter.remake.router.data.CheckResult;
import com.meituan.android.payrouter.remake.router.data.InvokeInfo;
import com.meituan.android.payrouter.remake.router.data.RouterData;
import com.meituan.android.payrouter.remake.router.manager.RouterImplManager;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;
import com.meituan.android.payrouter.utils.report.LXData;
import com.meituan.android.payrouter.utils.report.RaptorData;
import com.meituan.android.payrouter.utils.report.RouterReportData;
import com.meituan.android.payrouter.utils.report.RouterReporter;
import com.meituan.android.payrouter.utils.report.RouterReporterImpl;
import com.meituan.android.payrouter.utils.save.Save;
import com.meituan.android.payrouter.utils.save.SaveInstanceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives a single routing flow; the position of the status field in the Status enum decides which
 * operations are still accepted.
 */
public class Router implements RouterContext, Traceable, Restorable,
        DecisionObserver, LoaderObserver, OnDestroy {

    public final String traceId;

    public Context context;

    public RouterRequest routerRequest;

    @Save
    public RouterData data;

    /**
     * Its declaration order in Status is compared in handleOperation, so reordering the enum
     * changes which operations get through.
     */
    public Status status;

    public RouterDecisionManager decisionManager;
    public RouterAdapterManager adapterManager;
    public RouterLoaderManager loaderManager;

    public String routerType;

    public Router(Context context, RouterData data, String traceId) {
        this.traceId = traceId;
        this.context = context;
        status = Status.READY;
        // A null argument is replaced by a placeholder, so the field is not null straight after
        // construction. routerType is still computed from the raw argument, which is why a null
        // argument yields "unKnown" rather than the placeholder's type.
        this.data = data == null ? RouterData.builder("unknown").build() : data;
        routerType = (data == null) ? "unKnown" : data.getRouterType();
        // Adapters call these methods to drive the flow. Each request is wrapped into an Operation
        // and sent through handleOperation, so it obeys the same status checks as internal events.
        routerRequest = new RouterRequest() {
            @Override
            public final void load(LoadData data) {
                handleOperation(Operation.ofStatus(Status.LOAD).setLoadData(data));
            }

            @Override
            public final void downgrade(DowngradeData data) {
                // A downgrade requested by business code is wrapped by
                // wrapDowngradeDataFromBusiness first. handleOperation later reads isFromBusiness
                // on the wrapped data and copies it onto the DecisionResult.
                handleOperation(Operation.ofStatus(Status.DOWNGRADE).setDowngradeData(
                        DowngradeData.wrapDowngradeDataFromBusiness(data)));
            }

            @Override
            public final void finish(RouterResult result) {
                handleOperation(Operation.ofStatus(Status.RESULT).setResult(result));
            }
        };
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // RECREATE comes after CREATE in Status, so a recreated router still passes the status
        // check in handleOperation.
        status = savedInstanceState == null ? Status.CREATE : Status.RECREATE;

        if (savedInstanceState != null) {
            //根据需要恢复 data 对象的信息，只针对重建有效
            SaveInstanceHelper.restoreFields(savedInstanceState, this, getClass());
        }

        //data 为空，直接返回错误。
        if (data == null) {
            // The flow ends here with code 10010400, before any observer is subscribed or any
            // manager is created. The status is already CREATE or RECREATE, but the managers stay
            // null.
            RouterManager.findNotifier(trace()).notifyRouterResult(
                    RouterResult.newResult(10010400, "init data is null"));
            return;
        }

        // The router subscribes itself before the managers are created and started, so it is
        // already registered for decision and load callbacks when the managers begin work.
        observable(DecisionObserver.class).subscribe(this);
        observable(LoaderObserver.class).subscribe(this);

        loaderManager = new RouterLoaderManager(this);
        adapterManager = new RouterAdapterManager(this, data);
        decisionManager = new RouterDecisionManager(this, data);

        // The adapter and decision managers both receive the saved state, so each can restore its
        // own part of it on recreation.
        adapterManager.onCreate(savedInstanceState);
        decisionManager.onCreate(savedInstanceState);

        // 清理埋点参数
        RouterReporter.getInstance().getParams(traceId).clear();
        // create_type records whether this was a first creation or a recreation. The trace's
        // parameter map is cleared just before, so values from an earlier run under the same trace
        // id do not carry over.
        RouterReporter.getInstance().getParams(traceId)
                .put("create_type", String.valueOf(status));
        RouterReporter.getInstance().getParams(traceId)
                .put("router_rebuild", "1");
        RouterReporterImpl reporter = RouterReporter.getInstance();
        Map<String, Object> params = reporter.getParams(traceId);
        // This timestamp is read back when the RESULT operation is handled, to report the total
        // routing duration.
        params.put("routerStartTime", System.currentTimeMillis());
        reporter.report(RouterReportData.create().setLxData(LXData.bid("b_pay_238i0hz9_sc").data)
                .setRaptorData(RaptorData.command("routerStart").data).setExtra("pay_router_status", "start")
                .setExtra("routerType", data != null ? data.getRouterType() : "unknown").setExtras(params));
    }

    /**
     * Turns a decision into one of three outcomes: an ERROR operation, a DOWNGRADE operation, or
     * an ADAPTER operation once the chosen adapter is installed and passes its default check.
     */
    @Override
    public final void onDecisionResult(DecisionResult result) {
        //对决策的结果进行校验，如果解析过程中出现了严重的错误，直接终止流程。
        if (DecisionResult.isFatalError(result)) {
            // A null result can reach this branch, which is why the message falls back to a fixed
            // text instead of calling getMessage.
            Operation operation = Operation.ofStatus(Status.ERROR).setResult(
                    RouterResult.newResult(10010400, result == null ? "decision result is fatal error" : result.getMessage()));
            handleOperation(operation);
            return;
        }

        //决策未成功，降级
        if (!DecisionResult.isSuccess(result)) {
            DowngradeData downgradeData = DowngradeData.create(result.getDestProductType());
            Operation operation = Operation.ofStatus(Status.DOWNGRADE).setDowngradeData(downgradeData);
            handleOperation(operation);
        } else {
            // The result is stored before the adapter is checked. The ADAPTER branch of
            // handleOperation reads its destination adapter type to update currentAdapterType.
            adapterManager.decisionResult = result;
            String destAdapterType = result.getDestAdapterType();
            CheckResult checkResult;
            // The failure codes tell apart an adapter type that is not registered ("001") from a
            // registered type whose implementation could not be obtained ("002").
            if (!RouterImplManager.adapterImpls.containsKey(destAdapterType)) {
                checkResult = CheckResult.fail("001", "adapterType is invalid");
            } else {
                AbstractRouterAdapter adapter = RouterImplManager.getImpl(AbstractRouterAdapter.class, destAdapterType);
                if (adapter == null) {
                    checkResult = CheckResult.fail("002", "routerAdapter init fail");
                } else {
                    // 替换当前 adapter 后再做校验
                    adapterManager.detachAdapter();
                    adapterManager.adapter = adapter;
                    adapterManager.attachAdapter();
                    checkResult = adapterManager.adapter.defaultCheckResult();
                }
            }
            boolean canLoad = checkResult.isValid();
            // A failed check is reported under the adapter manager's trace with its error code and
            // message, and then handled as a downgrade below.
            if (!canLoad) {
                RouterReporterImpl reporter = RouterReporter.getInstance();
                String adapterTrace = adapterManager.trace();
                MapUtils.MapBuilder builder = new MapUtils.MapBuilder<>();
                builder.put("errorCode", checkResult.getErrorCode());
                builder.put("errorMessage", checkResult.getErrorMessage());
                HashMap errorExtras = builder.map;
                Map<String, Object> params = reporter.getParams(adapterTrace);
                reporter.report(RouterReportData.create().setLxData(LXData.bid("b_pay_1hjjlbf1_sc").data)
                        .setRaptorData(RaptorData.command("routerCommonError").data)
                        .setExtra("routerType", RouterManager.findHelper(adapterTrace).router.routerType)
                        .setExtras(errorExtras).setExtras(params));
            }
            if (canLoad) {
                handleOperation(Operation.ofStatus(Status.ADAPTER));
            } else {
                //如果不能加载，则进入到降级环节
                DowngradeData downgradeData = DowngradeData.create(result.getDestProductType());
                Operation operation = Operation.ofStatus(Status.DOWNGRADE).setDowngradeData(downgradeData);
                handleOperation(operation);
            }
        }
    }

    /**
     * LoadResult.prepareDowngrade returning null counts as a successful load. OnLoadFinished
     * observers get true in that case and false otherwise, and only the second case starts a
     * downgrade.
     */
    @Override
    public final void onLoadResult(LoadResult result) {
        DowngradeData downgradeData = LoadResult.prepareDowngrade(result);
        observable(OnLoadFinished.class).dispatch(false)
                .onLoadFinished(downgradeData == null);
        if (downgradeData != null) {
            Operation loadOperation
                    = Operation.ofStatus(Status.DOWNGRADE).setDowngradeData(downgradeData);
            handleOperation(loadOperation);
        }
    }

    @Override
    public final void onDestroy() {
        // DESTROY sorts after RESULT, so any operation that arrives after destruction is ignored
        // by handleOperation.
        status = Status.DESTROY;
        decisionManager.onDestroy();
        adapterManager.detachAdapter();
    }

    /**
     * Paired with the restoreFields call in onCreate, which runs only when a saved Bundle is
     * passed back.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        //根据需要保存 data 对象的信息
        SaveInstanceHelper.saveFields(outState, this, getClass());
        decisionManager.onSaveInstanceState(outState);
        adapterManager.onSaveInstanceState(outState);
    }

    @Override
    public final Activity getActivity() {
        // Returns null when the router was created with a non-Activity context, such as an
        // application context.
        return (context instanceof Activity) ? (Activity) context : null;
    }

    @Override
    public final Context getContext() {
        return context;
    }


    @Override
    public final RouterRequest request() {
        return routerRequest;
    }

    /**
     * Keeps one observable per callback interface in the manager kept for this router, creating it
     * on first use, so subscribe and dispatch calls for the same class share the same subscriber
     * list.
     */
    @Override
    public final <T> RouterObservable<T> observable(Class<T> cls) {
        RouterObservableManager manager = RouterObservableManager.managerFor(this);
        RouterObservableImpl impl = (RouterObservableImpl) manager.observerMap.get(cls);
        if (impl == null) {
            impl = new RouterObservableImpl<>(cls);
            manager.observerMap.put(cls, impl);
        }
        return impl.proxy("router");
    }

    @Override
    public String trace() {
        return traceId;
    }

    /**
     * Central dispatcher. It records the operation's status as the current status and then acts on
     * it; ERROR calls back into this method with a RESULT operation.
     */
    public final void handleOperation(Operation operation) {

        // 只在 CREATE 之后、RESULT 之前处理操作
        if (status.compareTo(Status.CREATE) < 0 || status.compareTo(Status.RESULT) >= 0) {
            return;
        }
        status = operation.status;

        if (status == Status.DOWNGRADE) {
            DowngradeData downgradeData = operation.downgradeData;
            RouterReporterImpl startReporter = RouterReporter.getInstance();
            String decisionTrace = decisionManager.trace();
            DecisionData decisionData = decisionManager.decisionData;
            Map<String, Object> startParams = startReporter.getParams(decisionTrace);
            // Stored under the decision manager's trace so that the downgradeEnd report below can
            // compute the elapsed time.
            startParams.put("downgradeStartTime", System.currentTimeMillis());
            startReporter.report(RouterReportData.create().setLxData(LXData.bid("b_pay_mxqo2awl_sc").data)
                    .setRaptorData(RaptorData.command("downgradeStart").data)
                    .setExtra("pay_router_status", "start")
                    .setExtra("routerType", decisionData != null ? decisionData.routerType() : "unknown")
                    .setExtra("productType", downgradeData != null ? downgradeData.getDestProductType() : "unknown")
                    .setExtra("destType", downgradeData != null ? downgradeData.getDestAdapterType() : "unknown")
                    .setExtras(startParams));
            DecisionResult decisionResult;
            // Three ways to pick the next decision. Invalid downgrade data asks for the next
            // downgrade with no product type. A non-empty adapter type that has not been
            // downgraded before is accepted directly as a success. Otherwise the next downgrade
            // after the given product type is requested.
            if (!DowngradeData.isValid(downgradeData)) {
                decisionResult = DecisionResult.getWithDowngradeExtras(decisionManager.nextDowngrade(null), downgradeData);
            } else {
                String destAdapterType = downgradeData.getDestAdapterType();
                String destProductType = downgradeData.getDestProductType();
                if (!TextUtils.isEmpty(destAdapterType) && decisionManager.decisionData.hasNotDowngraded(destAdapterType)) {
                    decisionResult = DecisionResult.success(destProductType, destAdapterType,
                            downgradeData.getDowngradeExtras());
                    // Marks whether the jump to this adapter was requested by business code,
                    // taking the flag from the downgrade data.
                    decisionResult.setFromBusiness(downgradeData.isFromBusiness());
                } else {
                    decisionResult = DecisionResult.getWithDowngradeExtras(
                            decisionManager.nextDowngrade(destProductType), downgradeData);
                }
            }
            RouterReporterImpl endReporter = RouterReporter.getInstance();
            String endTrace = decisionManager.trace();
            DecisionData endDecisionData = decisionManager.decisionData;
            Map<String, Object> endParams = endReporter.getParams(endTrace);
            String downgradeStatus = decisionResult != null && decisionResult.isSuccess() ? "success" : "fail";
            Object startTime = endParams.get("downgradeStartTime");
            // For example, a start time of 1000 and a current time of 1250 give a duration of 250.
            // If no start time was stored, the duration is reported as -1.
            long duration = startTime != null ? System.currentTimeMillis() - (Long) startTime : -1L;
            endReporter.report(RouterReportData.create().setLxData(LXData.bid("b_pay_mxqo2awl_sc").data)
                    .setRaptorData(RaptorData.command("downgradeEnd").data)
                    .setExtra("pay_router_status", downgradeStatus)
                    .setExtra("routerType", endDecisionData != null ? endDecisionData.routerType() : "unknown")
                    .setExtra("currentType", downgradeData != null ? downgradeData.getDestProductType() : "unknown")
                    .setExtra("destType",
                            decisionResult != null ? decisionResult.getDestAdapterType() : "unknown")
                    .setExtra("productType",
                            decisionResult != null ? decisionResult.getDestProductType() : "unknown")
                    .setExtra("errorMessage",
                            decisionResult != null ? decisionResult.getMessage() : "unknown")
                    .setExtra("duration", duration).setExtras(endParams));
            // The chosen result, which may be a failure, is handed to the decision manager only
            // after both downgrade reports have been sent.
            decisionManager.dispatchResult(decisionResult);
        } else if (status == Status.ADAPTER) {
            if (adapterManager.adapter != null) {
                InvokeInfo info = new InvokeInfo();
                // downgradeFrom holds the adapter type that was current before this invocation.
                // currentAdapterType is then moved to the new decision's destination, so the
                // adapter's onInvoke call sees where the flow came from.
                info.setDowngradeFrom(adapterManager.currentAdapterType);
                adapterManager.currentAdapterType = adapterManager.decisionResult.getDestAdapterType();
                adapterManager.adapter.onInvoke(info);
                Map<String, Object> countParams = RouterReporter.getInstance().getParams(adapterManager.trace());
                Integer loadTimes = (Integer) countParams.get("loadTimes");
                // Counts invocations per adapter trace: the first one stores 1, the second stores
                // 2, and so on.
                countParams.put("loadTimes", (loadTimes == null ? 0 : loadTimes) + 1);
                RouterReporterImpl reporter = RouterReporter.getInstance();
                String adapterTrace = adapterManager.trace();
                // The assignment compiles, so DecisionResult is a DowngradeData, and its
                // destination fields can be read the same way as a downgrade's.
                DowngradeData targetData = adapterManager.decisionResult;
                Map<String, Object> loadParams = reporter.getParams(adapterTrace);
                loadParams.put("loadStartTime", System.currentTimeMillis());
                String destType = targetData != null ? targetData.getDestAdapterType() : "unknown";
                String productType = targetData != null ? targetData.getDestProductType() : "unknown";
                reporter.report(RouterReportData.create().setLxData(LXData.bid("b_pay_u8aaaw30_sc").data)
                        .setRaptorData(RaptorData.command("loadStart").data).setExtra("pay_router_status", "start")
                        .setExtra("routerType", RouterManager.findHelper(adapterTrace).router.routerType)
                        .setExtra("destType", destType)
                        .setExtra("productType", productType).setExtras(loadParams));
            }
        } else if (status == Status.LOAD) {
            LoadData loadData = operation.loadData;
            // Invalid load data does not start a loader. A failure result with code "500" is built
            // and dispatched to every LoaderObserver, which includes this router through its
            // subscription in onCreate.
            if (!LoadData.isValid(loadData)) {
                LoaderObserver observer = loaderManager.context.observable(LoaderObserver.class).dispatch();
                LoadResult.Builder builder = LoadResult.newBuilder();
                builder.code = "500";
                builder.message = "load error";
                LoadResult loadResult = new LoadResult();
                loadResult.code = builder.code;
                loadResult.message = builder.message;
                loadResult.downgradeData = null;
                observer.onLoadResult(loadResult);
            } else {
                (loadData.loadType() == 2 ? new FragmentLoader(loaderManager.context)
                        : new ActivityLoader(loaderManager.context)).load(loadData);
            }
        } else if (status == Status.ERROR) {
            // An error never ends the flow by itself: it is turned into a RESULT carrying the same
            // RouterResult. This nested call is accepted because ERROR sorts before RESULT.
            Operation op = Operation.ofStatus(Status.RESULT).setResult(operation.result);
            handleOperation(op);
        } else if (status == Status.RESULT) {
            // Once the status is RESULT, every later operation is rejected, so the notifier is
            // told about at most one result for each pass through this branch.
            RouterManager.findNotifier(trace()).notifyRouterResult(operation.result);
            RouterReporterImpl reporter = RouterReporter.getInstance();
            RouterResult result = operation.result;
            Map<String, Object> params = reporter.getParams(traceId);
            String routerStatus = result != null && result.isSuccess() ? "success" : "fail";
            // The serialized result goes under successData or errorData depending on whether it
            // succeeded, and "unknown" is written when there is no result.
            String dataKey = result != null && result.isSuccess() ? "successData" : "errorData";
            Object startTime = params.get("routerStartTime");
            long duration = startTime != null ? System.currentTimeMillis() - (Long) startTime : -1L;
            reporter.report(RouterReportData.create().setLxData(LXData.bid("b_pay_238i0hz9_sc").data)
                    .setRaptorData(RaptorData.command("routerEnd").data).setExtra("pay_router_status", routerStatus)
                    .setExtra("routerType", data != null ? data.getRouterType() : "unknown")
                    .setExtra(dataKey, result != null ? GsonProvider.getInstance().toJson(result.toReport()) : "unknown")
                    .setExtra("duration", duration).setExtras(params));
        }
    }

    /**
     * Declaration order matters: handleOperation compares positions against CREATE and RESULT to
     * decide whether an operation is accepted.
     */
    public enum Status {
        READY, CREATE, RECREATE, DOWNGRADE, ADAPTER, LOAD, ERROR, RESULT, DESTROY
    }

    /**
     * Carries a target status together with the payload that status needs: downgradeData for
     * DOWNGRADE, loadData for LOAD, and result for ERROR and RESULT. ADAPTER carries no payload.
     */
    public static class Operation {
        public Status status;
        public DowngradeData downgradeData;
        public RouterResult result;
        public LoadData loadData;

        /**
         * Each setter returns the same instance, so an Operation can be built in one chained
         * expression starting from ofStatus.
         */
        Operation setDowngradeData(DowngradeData downgradeData) {
            this.downgradeData = downgradeData;
            return this;
        }

        Operation setResult(RouterResult result) {
            this.result = result;
            return this;
        }

        Operation setLoadData(LoadData loadData) {
            this.loadData = loadData;
            return this;
        }

        public static Operation ofStatus(Status status) {
            Operation op = new Operation();
            op.status = status;
            return op;
        }
    }
}
