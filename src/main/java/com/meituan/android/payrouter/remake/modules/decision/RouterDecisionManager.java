/*
 * Runs product-type decisions and downgrades for one routing context. The constructor picks a
 * DecisionTemplate by router type and seeds a DecisionData from the template's final product data.
 * notifyProductType turns the chosen product into a result, reports it and passes it to
 * dispatchResult. dispatchResult records the downgrade trace, updates the DecisionData and the
 * template on success, and sends every result to the context's DecisionObserver observable.
 * nextDowngrade picks the first untried adapter type from a product's downgrade list, and falls
 * back to the template's final downgrade once. Fields marked @Save go through the instance-state
 * Bundle.
 */
package com.meituan.android.payrouter.remake.modules.decision;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.payrouter.remake.base.OnDestroy;
import com.meituan.android.payrouter.remake.base.Restorable;
import com.meituan.android.payrouter.remake.base.Traceable;
import com.meituan.android.payrouter.remake.config.RouterDecisionConfigManager;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionData;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionProductTypeData;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;
import com.meituan.android.payrouter.remake.router.context.RouterContext;
import com.meituan.android.payrouter.remake.router.data.RouterData;
import com.meituan.android.payrouter.remake.router.manager.RouterImplManager;
import com.meituan.android.payrouter.utils.report.LXData;
import com.meituan.android.payrouter.utils.report.RaptorData;
import com.meituan.android.payrouter.utils.report.RouterReportData;
import com.meituan.android.payrouter.utils.report.RouterReporter;
import com.meituan.android.payrouter.utils.report.RouterReporterImpl;
import com.meituan.android.payrouter.utils.save.Save;
import com.meituan.android.payrouter.utils.save.SaveInstanceHelper;

import java.util.List;
import java.util.Map;

public class RouterDecisionManager implements Traceable, Restorable, OnDestroy, DecisionProxy {

    public final RouterContext context;

    public final DecisionTemplate template;

    @Save
    public DecisionData decisionData;

    @Save
    public String routerType;

    @Save
    public boolean finalDowngradeExecuted;

    public final Bundle businessData;


    /**
     * routerType must be set before the template lookup, which is keyed on it, and the template
     * must exist before DecisionData, which takes the template's final product data.
     */
    public RouterDecisionManager(RouterContext context, RouterData routerData) {
        this.context = context;
        this.businessData = routerData.businessData();
        this.routerType = routerData.getRouterType();
        template = RouterImplManager.getImpl(DecisionTemplate.class, routerType);
        decisionData = new DecisionData(routerType, template.finalProductData());
    }

    @Override
    public final RouterContext routerContext() {
        return context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Overwrites decisionData, routerType and finalDowngradeExecuted with saved values;
        // template and businessData stay as built in the constructor.
        SaveInstanceHelper.restoreFields(savedInstanceState, this, getClass());
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        SaveInstanceHelper.saveFields(outState, this, getClass());
    }

    @Override
    public final void onDestroy() {

    }

    /**
     * The trace is written for any valid result, even one whose success flag is false. It runs
     * before setDestAdapterType so that the value stored is the adapter being left: with current
     * adapter "A" and a result targeting "B", the trace gets B→A and the current adapter then
     * becomes B. Observers receive every result, including null and failed ones.
     */
    public final void dispatchResult(DecisionResult result) {

        //增加降级路径
        if (DecisionResult.isValid(result)) {
            decisionData.addDowngradeTrace(result.getDestAdapterType(), decisionData.getDestAdapterType());
        }

        if (DecisionResult.isSuccess(result)) {
            decisionData.setDestProductType(result.getDestProductType());
            decisionData.setDestAdapterType(result.getDestAdapterType());
            decisionData.setCurrentDecisionResult(result);
            template.onDecisionResult(result);
        }

        context.observable(DecisionObserver.class).dispatch().onDecisionResult(result);
    }

    public final DecisionResult downgradeToFinal() {
        if (!finalDowngradeExecuted) {
            finalDowngradeExecuted = true;
            DecisionResult ret = template.finalDowngrade();
            if (ret != null) {
                return ret;
            }
        }
        return DecisionResult.fatalError("final downgrade has execute");
    }

    /**
     * A null or empty productType means the current destination product. Returning a success here
     * does not mark it as tried, because only dispatchResult writes the trace. A result that is
     * never dispatched can therefore be picked again.
     */
    public final DecisionResult nextDowngrade(String productType) {
        if (TextUtils.isEmpty(productType)) {
            productType = decisionData.getDestProductType();
        }

        // A product with no config in either source goes straight to the final downgrade.
        DecisionProductTypeData productTypeData = decisionData.getProductTypeData(productType);

        //处理异常
        if (productTypeData == null) {
            return downgradeToFinal();
        }

        //选择策略
        List<String> downgradeList = productTypeData.getDowngradeList();
        // List order is priority. For list [X, Y] with X already in the trace, the result is
        // success(productType, Y); if both are traced, the final downgrade follows.
        for (String downgradeType : downgradeList) {
            if (decisionData.hasNotDowngraded(downgradeType)) {
                return DecisionResult.success(productType, downgradeType);
            }
        }
        return downgradeToFinal();
    }

    @Override
    public final String trace() {
        return routerContext().trace();
    }

    @Override
    public final void updateProductData(String configData) {
        // A parsed map that is empty or null leaves the previous runtime config in place, because
        // setProductData ignores it. A non-empty map takes precedence over router-side config in
        // later lookups.
        decisionData.setProductData(RouterDecisionConfigManager.parseDecisionConfig(configData));
    }

    @Override
    public final boolean isAvailableProductType(String productType) {
        return decisionData.isAvailableProductType(productType);
    }

    @Override
    public final void notifyProductType(String productType) {
        // Origin and destination start as the same product. The product's configured decision type
        // becomes the destination adapter once the result is dispatched.
        decisionData.setOriginProductType(productType);
        decisionData.setDestProductType(productType);

        DecisionProductTypeData productTypeData = decisionData.getProductTypeData(productType);
        DecisionResult result;
        if (productTypeData != null) {
            result = DecisionResult.success(productType, productTypeData.getDecisionType());
        } else {
            // A failed result has no targets, so dispatchResult skips the trace and state updates
            // but still notifies observers.
            result = DecisionResult.fail("productData is null");
        }

        // Reporting runs before dispatch, so the reported destType is the adapter from before this
        // decision (null on the first one).
        report(result, decisionData);

        dispatchResult(result);
    }

    @Override
    public final void notifyDecisionError(String productType) {
        //ignore
    }

    //----------report------------
    private void report(DecisionResult result, DecisionData decisionData) {
        // Reporter params are looked up by this context's trace.
        RouterReporterImpl reporter = RouterReporter.getInstance();
        Map<String, Object> params = reporter.getParams(trace());
        String status = result != null && result.isSuccess() ? "success" : "fail";
        // The start time is expected as a Long; with a start of 1000 and now 1250, duration is
        // 250. It stays -1 when no start time was recorded.
        Object startTimeObj = params.get("decisionStartTime");
        long duration = -1;
        if (startTimeObj != null) {
            duration = System.currentTimeMillis() - (Long) startTimeObj;
        }
        // Each decisionData or result field falls back to "unknown" when it is null.
        reporter.report(RouterReportData.create()
                .setLxData(LXData.bid("b_pay_o1o6rio1_sc").data)
                .setRaptorData(RaptorData.command("decisionEnd").data)
                .setExtra("pay_router_status", status)
                .setExtra("routerType", decisionData != null ? decisionData.routerType() : "unknown")
                .setExtra("currentType", decisionData != null ? decisionData.getOriginProductType() : "unknown")
                .setExtra("productType", decisionData != null ? decisionData.getDestProductType() : "unknown")
                .setExtra("destType", decisionData != null ? decisionData.getDestAdapterType() : "unknown")
                .setExtra("errorMessage", result != null ? result.getMessage() : "unknown")
                .setExtra("duration", duration)
                .setExtras(params));
    }
}
