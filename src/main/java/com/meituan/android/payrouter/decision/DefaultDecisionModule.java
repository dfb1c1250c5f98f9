/*
 * Decision module that never selects an adapter: decide and decideDowngrade both answer at once,
 * on the caller's thread, with a ROUTER_DECISION_FAIL result that has no destination adapter and
 * no message.
 */
package com.meituan.android.payrouter.decision;

import com.meituan.android.payrouter.load.RouterDowngradeData;
import com.meituan.android.payrouter.router.RouterData;

public class DefaultDecisionModule extends RouterDecisionInterface {

    @Override
    public final void decide(RouterData routerData, DecisionCallback callback) {
        callback.decisionResult(new RouterDecisionResultData(null, RouterDecisionResultData.DecisionResultCode.ROUTER_DECISION_FAIL));
    }

    @Override
    public final void decideDowngrade(RouterDowngradeData downgradeData, RouterData routerData, DecisionCallback callback) {
        callback.decisionResult(new RouterDecisionResultData(null, RouterDecisionResultData.DecisionResultCode.ROUTER_DECISION_FAIL));
    }
}
