/*
 * Runs one routing flow from registration to a final success or error callback. register attaches
 * the router to its activity proxy and logs the start; start then checks its preconditions, picks
 * a decision module and asks it for a destination adapter type. Each decision result passes
 * through handleDecision, which rejects empty or repeated types, builds the adapter, and either
 * loads it through RouterLoadModule or asks the decision module again. A load failure can lead to
 * a downgrade decision that comes back into handleDecision with the downgrade flag set. Success
 * goes through completionCallback and failure through failRouter, and each logs and reports before
 * the proxy's callback for this router id is told.
 */
package com.meituan.android.payrouter.router;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltefen.reader.ReaderUtils;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paybase.payrouter.constants.RouterRegisterManager;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.payrouter.adapter.DefaultAdapter;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.data.RouterReportModule;
import com.meituan.android.payrouter.decision.DefaultDecisionModule;
import com.meituan.android.payrouter.decision.RouterDecisionInterface;
import com.meituan.android.payrouter.decision.RouterDecisionResultData;
import com.meituan.android.payrouter.load.RouterDowngradeData;
import com.meituan.android.payrouter.load.RouterLoadCallback;
import com.meituan.android.payrouter.load.RouterLoadModule;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;

public class PayRouter extends BaseRouter implements RouterCallback, RouterLoadCallback {

    /**
     * This is the state written to the Bundle in onSaveState; the four transient fields below are
     * rebuilt on restore instead.
     */
    @SerializedName("routerData")
    private RouterData routerData;

    public transient RouterDecisionInterface decisionModule;
    /**
     * Adapter from the latest decision. It stays null until handleDecision or onRestoreState
     * creates one, which is why the forwarding methods check it.
     */
    public transient PayRouterAdapterInterface adapterInterface;
    public transient RouterActivityProxy activityProxy;
    /**
     * Created fresh in start and onRestoreState; handleDecision uses it to load an adapter that
     * consumed the request.
     */
    public transient RouterLoadModule loadModule;

    public PayRouter(String routerUniqueId) {
        super(routerUniqueId);
    }

    //初始化 RouterData 和 RouterActivityProxy，并上报路由开始
    @Override
    public final void register(RouterActivityProxy activityProxy, RouterData routerData) {
        // Must run before start, which reads the activityProxy and routerData set here. The
        // proxy's observers map gets this router under its id.
        super.register(activityProxy, routerData);
        this.activityProxy = activityProxy;
        activityProxy.observers.put(getRouterUniqueId(), this);
        this.routerData = routerData;

        routerData.setRouterUniqueId(getRouterUniqueId());
        // Reset on every register, including the one inside onRestoreState, so analysis data is
        // not carried across a restore.
        this.routerData.setAnalysisData(new HashMap<String, Object>());

        RouterData reportData = RouterReportModule.withDefaults(routerData);
        // Copied so the status key added below does not go into the router's own analysis map.
        HashMap<String, Object> logMap = new HashMap<>(reportData.getAnalysisData());
        // completionCallback and failRouter later read this start time to compute duration.
        reportData.getRouterReportData().setRouterStartTimeStamp(System.currentTimeMillis());
        logMap.put("pay_router_status", "start");
        LoganUtils.log("\u8def\u7531\u6a21\u5757", logMap, LoganUtils.DEFAULT_TAGS);
        CatUtils.report("routerStart", logMap, null);
    }

    public final void start() {
        // The checks run in order and the first one that fails stops the start: a missing proxy
        // fails with code 0, a missing callback is only reported, and an empty router type fails
        // with code 0.
        boolean canStart = false;
        if (this.activityProxy == null) {
            failRouter(0, "Context is null");
        } else if (activityProxy.getCallback(getRouterUniqueId()) == null) {
            // Not sent through failRouter, because with no callback onRouterError would also only
            // report an error.
            reportErrorMessage("RouterCallback for checkData is null");
        } else if (TextUtils.isEmpty(routerData.getRouterType())) {
            failRouter(0, "RouterType is null");
        } else {
            canStart = true;
        }
        if (!canStart) {
            return;
        }
        routerData.getRouterType();

        // Both modules must exist before the decision starts, and initDecisionModule needs
        // routerData's router type, which register has set.
        loadModule = new RouterLoadModule();
        initDecisionModule();

        try {
            // Passes null as the current adapter type, unlike the retry in handleDecision, which
            // passes the type just tried. An exception thrown while starting the decision fails
            // the router with code 1.
            decisionModule.startDecision(null, routerData, (decisionResultData) -> {
                handleDecision(decisionResultData, false);
            });
        } catch (Exception e) {
            failRouter(1, e.getMessage());
        }
    }

    @Override
    public final void onResultCallback(int requestCode, int resultCode, Intent data) {
        // Activity results go only to the current adapter; they are dropped while no adapter
        // exists.
        if (adapterInterface != null) {
            adapterInterface.onResultCallback(requestCode, resultCode, data);
        }
    }

    @Override
    public final String onSaveState(Bundle inState) {
        String routerUniqueId = getRouterUniqueId();
        inState.putString(routerUniqueId, GsonProvider.getGson().toJson(this.routerData));
        if (adapterInterface != null) {
            adapterInterface.onSaveState(inState);
        }
        if (decisionModule != null) {
            decisionModule.saveState(inState);
        }
        return routerUniqueId;
    }

    @Override
    public final void onRestoreState(Bundle savedState, String routerUniqueId, RouterActivityProxy activityProxy) {
        String routerDataString = savedState.getString(routerUniqueId);
        RouterData routerData = GsonProvider.getGson().fromJson(routerDataString, RouterData.class);
        this.register(activityProxy, routerData);
        this.routerData.getRouterType();

        loadModule = new RouterLoadModule();
        initDecisionModule();

        // getRouterDecisionResultData never returns null, so when no decision was saved,
        // createAdapter gets the placeholder failure result.
        adapterInterface = createAdapter(routerData.getRouterDecisionResultData());
        if (loadModule != null) {
            loadModule.bindLoadCallback(routerData, adapterInterface, this);
        }

        if (decisionModule != null) {
            decisionModule.restoreState(savedState, routerData, (decisionResultData) -> {
                handleDecision(decisionResultData, false);
            });
        }
    }

    @Override
    public final void onLoadCallback(RouterLoadResultData loadResultData) {
        if (adapterInterface != null) {
            adapterInterface.onLoadCallback(loadResultData);
        }
    }

    @Override
    public final void loadResultCallback(RouterLoadResultData loadResultData) {
        HashMap<String, Object> extraBusinessData = loadResultData.getMap();
        routerData.getRouterRequestData().setAdapterExtraData(extraBusinessData);

        if (!loadResultData.isLoadSuccess()) {
            if (loadResultData.isLoadDowngrade()) {
                RouterReportModule.reportDowngradeStart(routerData);
                //看降级
                RouterDowngradeData routerDowngradeData = loadResultData.getDowngradeData();
                // The loader's downgrade data guides this decision. Its result comes back into
                // handleDecision marked as a downgrade, so any failure from here on uses code 2.
                decisionModule.decideDowngrade(routerDowngradeData, routerData, (decisionResultData) -> {
                    handleDecision(decisionResultData, true);
                });
            } else {
                //失败
                failRouter(3, "open failure");
            }
        }
    }

    @Override
    public final void onRouterCashierReady(String routerType, Object cashierInfo) {
    }

    @Override
    public final void completionCallback(Result result) {
        RouterData reportData = RouterReportModule.withDefaults(routerData);
        HashMap<String, Object> logMap = new HashMap<>(reportData.getAnalysisData());
        logMap.put("pay_router_status", "success");
        logMap.put("duration", RouterReportModule.elapsedSince(routerData.getRouterReportData().getRouterStartTimeStamp()));
        logMap.put("successData", result.data);
        LoganUtils.log("\u8def\u7531\u6a21\u5757", logMap, LoganUtils.DEFAULT_TAGS);
        CatUtils.report("routerEnd", logMap, null);
        onRouterComplete(result);
    }

    @Override
    public final void onRouterComplete(Result result) {
        // The callback is looked up by id on each call instead of being kept in a field, so the
        // one currently held by the proxy is used.
        RouterCallback callback = activityProxy.getCallback(getRouterUniqueId());
        if (callback != null) {
            callback.onRouterComplete(result);
        } else {
            reportErrorMessage("RouterCallback for routerComplete is null");
        }
    }

    @Override
    public final void onRouterError(String routerType, int code, String msg) {
        RouterCallback callback = activityProxy.getCallback(getRouterUniqueId());
        if (callback != null) {
            callback.onRouterError(routerType, code, msg);
        } else {
            reportErrorMessage("RouterCallback for routerError is null");
        }
    }

    /**
     * Handles every decision and downgrade result. A result is rejected if it is null or
     * unsuccessful, if its destination type is empty, or if it names the adapter type already in
     * use. Each rejection sends the matching decision or downgrade report before failRouter.
     * Otherwise the result becomes the saved decision and an adapter is built for it.
     */
    public final void handleDecision(RouterDecisionResultData result, boolean isDowngrade) {
        // Both codes are equal in each mode: 1 for a normal decision and 2 for a downgrade.
        int invokeCode = isDowngrade ? 2 : 1;
        int failCode = isDowngrade ? 2 : 1;

        if (result == null || !result.isDecisionSuccess()) {
            String msg = result == null ? "RouterDecisionResultData is null" : result.getMsg();
            msg = (isDowngrade ? "downgrade failure " : "decision failure ") + msg;
            if (isDowngrade) {
                RouterReportModule.reportDowngradeFail(routerData, msg);
            } else {
                RouterReportModule.reportDecisionFail(routerData, msg);
            }

            failRouter(failCode, msg);
            return;
        }
        String adapterType = result.getDestAdapterType();
        if (TextUtils.isEmpty(adapterType)) {
            String msg = isDowngrade ? "downgrade type is null " : "decision type is null ";
            msg = msg + result.getMsg();
            if (isDowngrade) {
                RouterReportModule.reportDowngradeFail(routerData, msg);
            } else {
                RouterReportModule.reportDecisionFail(routerData, msg);
            }

            failRouter(failCode, msg);
            return;
        }
        if (result.isDecisionSuccess()) {
            // currentAdapterType holds the adapter just tried, because createAdapter sets it.
            // Example: the decision picks A and A does not consume the request, so startDecision
            // is asked again with A. If it answers A again, the router fails with code 1 and the
            // message "decision type is same ..." instead of trying A again.
            if (TextUtils.equals(routerData.getCurrentAdapterType(), result.getDestAdapterType())) {
                String msg = isDowngrade ? "downgrade type is same " : "decision type is same ";
                msg = msg + result.getMsg();
                if (isDowngrade) {
                    RouterReportModule.reportDowngradeFail(routerData, msg);
                } else {
                    RouterReportModule.reportDecisionFail(routerData, msg);
                }

                failRouter(failCode, msg);
                return;
            }

            // Saved before the adapter is built, so onSaveState persists it and onRestoreState can
            // rebuild this adapter.
            routerData.setRouterDecisionResultData(result);

            PayRouterAdapterInterface adapter = createAdapter(result);
            adapterInterface = adapter;

            try {
                RouterRequestData requestData = routerData.getRouterRequestData();
                PayRouterAdapterInterface.ConsumeResult consumeResult;
                // An adapter without an activity proxy counts as not consumed and goes to the
                // retry branch without consume being called.
                if (adapter.activityProxy == null) {
                    consumeResult = PayRouterAdapterInterface.ConsumeResult.ofNotConsumed("consumed result : context is null");
                } else {
                    consumeResult = adapter.consume(requestData);
                }
                //消耗了直接调起
                if (consumeResult.consumed) {
                    if (isDowngrade) {
                        RouterReportModule.reportDowngradeEnd(routerData);
                    } else {
                        RouterReportModule.reportDecisionEnd(routerData);
                    }
                    //先返回数据给下游
                    RouterCallback callback = activityProxy.getCallback(getRouterUniqueId());
                    // The callback receives the adapter itself as cashier info before loading
                    // starts; if there is no callback, this step is skipped.
                    if (callback != null) {
                        callback.onRouterCashierReady(routerData.getRouterType(), adapter);
                    }

                    //然后加载 Adapter
                    loadModule.loadAdapter(routerData, adapter, this);
                } else {
                    // Not consumed: the consume result is reported and the decision module is
                    // asked for another answer, which comes back into handleDecision with the same
                    // flag. A downgrade retry passes null downgrade data, and a normal retry
                    // passes the type that was just rejected.
                    RouterReportModule.reportConsume(routerData, consumeResult);

                    if (isDowngrade) {
                        RouterReportModule.reportDowngradeStart(routerData);

                        decisionModule.decideDowngrade(null, routerData, (decisionResultData) -> {
                            handleDecision(decisionResultData, isDowngrade);
                        });
                    } else {
                        decisionModule.startDecision(routerData.getCurrentAdapterType(), routerData, (decisionResultData) -> {
                            handleDecision(decisionResultData, isDowngrade);
                        });
                    }
                }
            } catch (Exception e) {
                // Any exception thrown in the block above fails the router with code 1, or 2 in
                // downgrade mode.
                failRouter(invokeCode, "adapter invoke fail :" + e.getMessage());
            }
        }
    }

    /**
     * Looks up the adapter implementations registered for the destination type and takes the first
     * one. An empty list or a null first entry falls back to DefaultAdapter after an error report.
     * The type becomes currentAdapterType even when the fallback is used. The adapter gets the
     * shared routerData, activity proxy and request data before it is returned.
     */
    public final PayRouterAdapterInterface createAdapter(RouterDecisionResultData result) {
        String decisionResultType = result.getDestAdapterType();
        List<PayRouterAdapterInterface> adapterList = ServiceLoader.getServiceInstances(PayRouterAdapterInterface.class, decisionResultType, null);
        PayRouterAdapterInterface adapter;

        if (adapterList != null && adapterList.size() != 0 && adapterList.get(0) != null) {
            adapter = adapterList.get(0);
        } else {
            reportErrorMessage("PayRouterAdapter for decisionResult is null");
            adapter = new DefaultAdapter();
        }
        routerData.setCurrentAdapterType(decisionResultType);
        adapter.routerData = routerData;
        adapter.activityProxy = activityProxy;
        adapter.requestData = routerData.getRouterRequestData();
        return adapter;
    }

    /**
     * Picks the decision implementation through RouterRegisterManager's mapping from the router
     * type, so routerData must already be set. If none is found, it falls back to
     * DefaultDecisionModule after an error report, then hands the module the same activity proxy.
     */
    public final void initDecisionModule() {
        List<RouterDecisionInterface> decisionList = ServiceLoader.getServiceInstances(RouterDecisionInterface.class, RouterRegisterManager.getRouterDecisionType(routerData.getRouterType()), null);
        if (!CollectionUtils.isEmpty(decisionList) && decisionList.get(0) != null) {
            decisionModule = decisionList.get(0);
        } else {
            reportErrorMessage("RouterDecision for open is null");
            decisionModule = new DefaultDecisionModule();
        }
        decisionModule.activityProxy = activityProxy;
    }

    /**
     * Reports an error without ending the flow; unlike failRouter, it does not notify the
     * callback.
     */
    public final void reportErrorMessage(String msg) {
        HashMap<String, Object> errorMap = ReaderUtils.newMapBuilder("errorMsg", msg).map;
        RouterReportModule.reportRouterError(routerData, errorMap);
    }

    /**
     * Ends the flow with a failure. The codes are 0 for a missing proxy or router type, 1 for a
     * failed decision or an exception on the normal path, 2 on the downgrade path and 3 for a load
     * failure without a downgrade. It logs status failure with the duration and the code and
     * message, reports routerEndFail, then tells the callback through onRouterError.
     */
    public final void failRouter(int code, String msg) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("message", msg);
        RouterData reportData = RouterReportModule.withDefaults(routerData);
        HashMap<String, Object> logMap = new HashMap<>(reportData.getAnalysisData());
        logMap.put("pay_router_status", "failure");
        logMap.put("duration", RouterReportModule.elapsedSince(reportData.getRouterReportData().getRouterStartTimeStamp()));
        logMap.put("errorData", hashMap);
        LoganUtils.log("\u8def\u7531\u6a21\u5757", logMap, LoganUtils.DEFAULT_TAGS);
        CatUtils.report("routerEndFail", logMap, null);

        onRouterError(routerData.getRouterType(), code, msg);
    }

    public interface RouterCode {
    }
}
