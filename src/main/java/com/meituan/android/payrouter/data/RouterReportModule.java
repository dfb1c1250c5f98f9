/*
 * Turns router state into report events. Each public report method first runs withDefaults, so a
 * null RouterData or null fields never stop reporting. It then copies the analysis data into a
 * fresh map and adds stage fields such as status, adapter types and durations. The map goes to
 * statistics, CatUtils or LoganUtils. Start reports stamp times in RouterReportData that the
 * matching end reports turn into durations, so consume has to come before load end, and downgrade
 * start before downgrade end or fail, for those durations to be meaningful.
 */
package com.meituan.android.payrouter.data;

import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.StatisticsUtils;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.decision.RouterDecisionResultData;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.router.RouterData;
import com.meituan.android.payrouter.router.RouterRequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由模块的数据上报汇总
 */
public class RouterReportModule {

    public static void reportStatistics(String type, Map<String,Object> data, RouterData routerData){
        // Adds routerType to the caller's map itself, so data must be non-null and mutable, and
        // routerData must be non-null.
        data.put("routerType", routerData.getRouterType());
        StatisticsUtils.reportEvent(null, type, data, "c_pay_k446ypme", "com.meituan.android.cashier.common.CashierStaticsUtils",
                true);
    }

    public static long elapsedSince(long pastTimeStamp){
        // Returns -1 for a timestamp that is unset (0) or negative, otherwise the milliseconds
        // since it; a stamp of 1000 read at 1500 gives 500.
        return (pastTimeStamp <= 0) ? -1 :System.currentTimeMillis()-pastTimeStamp;
    }

    /**
     * 为RouterData及其为空的字段填入默认值
     */
    public static RouterData withDefaults(RouterData routerData){
        // Fills missing parts in place on the given object and returns it; only a null argument is
        // replaced by a new RouterData. A missing decision result becomes a failed decision with
        // no destination, so the getRouterDecisionResultData reads below always have an object.
        if(routerData == null) routerData = new RouterData(null, new RouterRequestData());
        // analysis
        if(routerData.getAnalysisData() == null) routerData.setAnalysisData(new HashMap<>());

        // request
        if(routerData.getRouterRequestData() == null) routerData.setRouterRequestData(new RouterRequestData());

        // decisionResult
        if(routerData.getRouterDecisionResultData() == null)
            routerData.setRouterDecisionResultData(
                    new RouterDecisionResultData(
                            null, RouterDecisionResultData.DecisionResultCode.ROUTER_DECISION_FAIL,"decisionResult is null"))   ;

        // report
        if(routerData.getRouterReportData() == null){
            routerData.setRouterReportData(new RouterReportData());
        }
        return routerData;
    }

    /**
     * 适配器消费时打点
     */
    public static void reportConsume(RouterData routerData, PayRouterAdapterInterface.ConsumeResult consumeResult){
        // 静默兜底
        routerData = withDefaults(routerData);
        // reportLoadEnd later turns this stamp into routerDuration, so load timing starts at
        // consume.
        routerData.getRouterReportData().setLoadStartTimeStamp(System.currentTimeMillis());

        // Copying keeps the stage keys below out of the shared analysis map, so one report's
        // fields do not leak into the next.
        HashMap<String,Object> map = new HashMap<>(routerData.getAnalysisData());
        map.put("pay_router_status", "start");
        map.put("isConsume", consumeResult.consumed);
        map.put("message", consumeResult.message);
        map.put("currentType",routerData.getCurrentAdapterType());
        reportStatistics("b_pay_1hjjlbf1_sc",map, routerData);
        CatUtils.report("adapterConsume", map, null);
    }

    /**
     * 决策成功时打点
     */
    public static void reportDecisionEnd(RouterData routerData){
        // 静默兜底
        routerData = withDefaults(routerData);
        // Decision reports go only to LoganUtils and CatUtils, not to reportStatistics; duration
        // is -1 when no decision start time was stored.
        HashMap<String,Object> map = new HashMap<>(routerData.getAnalysisData());
        map.put("pay_router_status", "success");
        map.put("currentType",routerData.getCurrentAdapterType());
        map.put("destType",routerData.getRouterDecisionResultData().getDestAdapterType());
        map.put("productType",routerData.getRouterDecisionResultData().getProductType());
        map.put("duration",elapsedSince(routerData.getRouterReportData().getDecisionStartTimeStamp()));
        LoganUtils.logWithParams("路由决策", map, LoganUtils.routerTags);
        CatUtils.report("decisionEnd", map, null);
    }

    public static void reportDecisionFail(RouterData routerData, String errorMessage){
        // 静默兜底
        routerData = withDefaults(routerData);
        HashMap<String,Object> map = new HashMap<>(routerData.getAnalysisData());
        map.put("errorMessage", errorMessage);
        map.put("pay_router_status", "failure");
        map.put("currentType",routerData.getCurrentAdapterType());
        map.put("destType",routerData.getRouterDecisionResultData().getDestAdapterType());
        map.put("productType",routerData.getRouterDecisionResultData().getProductType());
        map.put("duration",elapsedSince(routerData.getRouterReportData().getDecisionStartTimeStamp()));
        LoganUtils.logWithParams("路由决策", map, LoganUtils.routerTags);
        CatUtils.report("decisionEndFail", map, null);
    }

    /**
     * 降级结束时上报
     */
    public static void reportDowngradeEnd(RouterData routerData){
        // 静默兜底
        routerData = withDefaults(routerData);
        // Downgrade start, end and fail all use one statistics event id and differ by
        // pay_router_status and, for failures, errorMessage.
        HashMap<String,Object> map = new HashMap<>(routerData.getAnalysisData());
        map.put("currentType",routerData.getCurrentAdapterType());
        map.put("destType",routerData.getRouterDecisionResultData().getDestAdapterType());
        map.put("productType",routerData.getRouterDecisionResultData().getProductType());
        map.put("duration",elapsedSince(routerData.getRouterReportData().getDowngradeStartTimeStamp()));
        map.put("pay_router_status", "success");
        reportStatistics("b_pay_mxqo2awl_sc",map, routerData);
        CatUtils.report("downgradeEnd", map, null);
    }

    public static void reportDowngradeFail(RouterData routerData, String errorMessage){
        // 静默兜底
        routerData = withDefaults(routerData);
        HashMap<String,Object> map = new HashMap<>(routerData.getAnalysisData());
        map.put("currentType",routerData.getCurrentAdapterType());
        map.put("destType",routerData.getRouterDecisionResultData().getDestAdapterType());
        map.put("errorMessage",errorMessage);
        map.put("pay_router_status", "failure");
        map.put("productType",routerData.getRouterDecisionResultData().getProductType());
        map.put("duration",elapsedSince(routerData.getRouterReportData().getDowngradeStartTimeStamp()));
        reportStatistics("b_pay_mxqo2awl_sc",map, routerData);
        CatUtils.report("downgradeEndFail", map, null);
    }

    /**
     * 降级开始时上报
     */
    public static void reportDowngradeStart(RouterData routerData){
        // 静默兜底
        routerData = withDefaults(routerData);
        // Stamped before reporting so that reportDowngradeEnd and reportDowngradeFail can measure
        // from this point.
        routerData.getRouterReportData().setDowngradeStartTimeStamp(System.currentTimeMillis());

        HashMap<String,Object> map = new HashMap<>(routerData.getAnalysisData());
        map.put("pay_router_status", "start");
        map.put("productType",routerData.getRouterDecisionResultData().getProductType());
        map.put("currentType",routerData.getCurrentAdapterType());
        reportStatistics("b_pay_mxqo2awl_sc",map, routerData);
        CatUtils.report("downgradeStart", map, null);
    }

    /**
     * 加载结束时调用
     */
    public static void reportLoadEnd(RouterData routerData, RouterLoadResultData loadResult){
        // 静默兜底
        routerData = withDefaults(routerData);
        HashMap<String,Object> map = new HashMap<>(routerData.getAnalysisData());
        // Success maps to 0, fail to 1 and downgrade to 2; any other result code keeps -1.
        int code = -1;
        switch (loadResult.getResultCode()){
            case ROUTER_LOAD_SUCCESS:
                code = 0;
                break;
            case ROUTER_LOAD_FAIL:
                code = 1;
                break;
            case ROUTER_LOAD_DOWNGRADE:
                code = 2;
                break;
            default:
                // 默认值 -1
        }

        map.put("code", code);
        map.put("pay_router_status", "end");
        map.put("currentType",routerData.getCurrentAdapterType());
        // Each call raises the load count, so loadTimes is 1 on the first load end and keeps
        // growing until resetLoadCount is called.
        map.put("loadTimes",routerData.getRouterReportData().incrementLoadCount());
        // routerDuration runs from the last consume and duration from the router start stamp;
        // either is -1 if its stamp was never set.
        map.put("routerDuration",elapsedSince(routerData.getRouterReportData().getLoadStartTimeStamp()));
        map.put("duration",elapsedSince(routerData.getRouterReportData().getRouterStartTimeStamp()));
        map.put("productType",routerData.getRouterDecisionResultData().getProductType());
        LoganUtils.logWithParams("路由加载", map, LoganUtils.routerTags);
        CatUtils.report("loadEnd", map, null);
    }

    /**
     * 通用错误上报
     */
    public static void reportRouterError(RouterData routerData,Map<String,Object> data){
        // 静默兜底
        routerData = withDefaults(routerData);
        // Unlike the other reports, data is not copied, so reportStatistics adds routerType
        // directly to the caller's map.
        reportStatistics("b_pay_1hjjlbf1_sc",data, routerData);
        CatUtils.report("routerCommonError", data, null);
    }
}
