/*
 * Base class for router decision modules. Callers enter through startDecision, which stamps the
 * decision start time, logs a start event and then hands off to the subclass's decide.
 * decideDowngrade is the entry for picking another adapter after an earlier choice. Subclasses
 * answer through the DecisionCallback, so they may reply at once or later. saveState and
 * restoreState carry a module's fields across activity recreation.
 */
package com.meituan.android.payrouter.decision;

import android.os.Bundle;

import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.payrouter.constants.RouterAdapterConstants;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.SaveInstanceUtil;
import com.meituan.android.payrouter.data.RouterReportModule;
import com.meituan.android.payrouter.load.RouterDowngradeData;
import com.meituan.android.payrouter.router.RouterData;

import java.util.HashMap;

public abstract class RouterDecisionInterface {

    /**
     * Activity proxy available to subclasses; CommonDecisionModule passes it on to its data
     * provider.
     */
    public RouterActivityProxy activityProxy;

    public final void startDecision(@RouterAdapterConstants.AdapterType String type, RouterData routerData, DecisionCallback decisionCallback) {
        RouterData reportData = RouterReportModule.withDefaults(routerData);
        reportData.getRouterReportData().setDecisionStartTimeStamp(System.currentTimeMillis());
        // Copies the analysis map, so the start-status keys added below do not end up in the
        // report data's own map.
        HashMap startMap = new HashMap<>(reportData.getAnalysisData());
        startMap.put("pay_router_status", "start");
        startMap.put("currentType", reportData.getCurrentAdapterType());
        startMap.put("productType", reportData.getRouterDecisionResultData().getProductType());
        LoganUtils.logWithParams("路由决策", startMap, LoganUtils.routerTags);
        CatUtils.logEvent("decisionStart", startMap, null);
        // the decision itself runs on the original router data
        decide(routerData, decisionCallback);
    }

    public abstract void decide(RouterData routerData, DecisionCallback callback);

    public abstract void decideDowngrade(RouterDowngradeData downgradeData, RouterData routerData, DecisionCallback callback);

    public void restoreState(Bundle savedInstanceState, RouterData routerData, DecisionCallback callback) {
        // Passes the runtime class rather than this base class, so the concrete subclass is the
        // class whose fields are restored.
        SaveInstanceUtil.restoreFields(this, this.getClass(), savedInstanceState);
    }

    public void saveState(Bundle outState) {
        SaveInstanceUtil.saveFields(this, this.getClass(), outState);
    }
}
