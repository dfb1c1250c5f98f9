/*
 * Routing decision module for the pay-result page. decide answers only for router type
 * router_type_pay_result, choosing adapter type router_adapter_type_pay_result. decideDowngrade
 * always picks that same adapter.
 */
package com.meituan.android.paycommon.lib.resultpage;

import android.text.TextUtils;

import com.meituan.android.payrouter.decision.DecisionCallback;
import com.meituan.android.payrouter.decision.RouterDecisionInterface;
import com.meituan.android.payrouter.decision.RouterDecisionResultData;
import com.meituan.android.payrouter.load.RouterDowngradeData;
import com.meituan.android.payrouter.router.RouterData;

public class ResultDecisionModule extends RouterDecisionInterface {
    /**
     * 决策接口
     */
    @Override
    public final void decide(RouterData data, DecisionCallback decisionCallback) {
        // Other router types get no decisionResult call at all, so their callback is never invoked
        // here.
        if (TextUtils.equals(data.getRouterType(),"router_type_pay_result")){
            decisionCallback.decisionResult(new RouterDecisionResultData("router_adapter_type_pay_result", RouterDecisionResultData.DecisionResultCode.ROUTER_DECISION_SUCCESS));
        }
    }

    /**
     * 降级接口
     */
    @Override
    public final void decideDowngrade(RouterDowngradeData downgradeData, RouterData data, DecisionCallback decisionCallback) {
        // Ignores the downgrade data and router data and always reports success with the same
        // adapter type.
        decisionCallback.decisionResult(new RouterDecisionResultData("router_adapter_type_pay_result", RouterDecisionResultData.DecisionResultCode.ROUTER_DECISION_SUCCESS));
    }

}
