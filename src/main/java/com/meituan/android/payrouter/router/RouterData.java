/*
 * Serializable state of one routing flow: router type and id, request data, report data holding
 * the start time, analysis data for logs, the adapter type now in use and the last decision
 * result. PayRouter fills and reads it during the flow and saves it in a Bundle as JSON. Each
 * adapter built by PayRouter points to this same instance.
 */
package com.meituan.android.payrouter.router;

import androidx.annotation.Keep;

import com.meituan.android.paybase.payrouter.constants.RouterAdapterConstants;
import com.meituan.android.paybase.payrouter.constants.RouterConstants;
import com.meituan.android.payrouter.data.RouterReportData;
import com.meituan.android.payrouter.decision.RouterDecisionResultData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public class RouterData implements Serializable {
    private static final long serialVersionUID = 2234401281904635517L;
    /**
     * 简化的支付类型的标签，用来初始化Router
     */
    @RouterConstants.RouterType
    private String routerType;

    private String routerUniqueId;
    /**
     * 路由请求数据，不参与序列化
     */
    private transient RouterRequestData routerRequestData;

    private RouterReportData routerReportData;

    /**
     * 分析数据
     */
    private Map<String, Object> analysisData;

    /**
     * createAdapter sets this to each decision's destination type, and handleDecision rejects a
     * new decision that repeats it.
     */
    @RouterAdapterConstants.AdapterType
    private String currentAdapterType;

    /**
     * 路由决策数据
     */
    private RouterDecisionResultData routerDecisionResultData;


    public RouterData(@RouterConstants.RouterType String routerType, RouterRequestData routerData) {
        this.routerType = routerType;
        this.routerRequestData = routerData;
    }

    /**
     * Creates an empty request on first use so callers never get null, for example after Java
     * deserialization has left the transient field unset.
     */
    public RouterRequestData getRouterRequestData() {
        if (routerRequestData == null) {
            routerRequestData = new RouterRequestData();
        }
        return routerRequestData;
    }

    /**
     * When unset, returns a new empty map that is not stored, so anything added to it is lost;
     * PayRouter.register sets a map first.
     */
    public Map<String, Object> getAnalysisData() {
        return analysisData == null ? new HashMap<>() : analysisData;
    }

    public String getCurrentAdapterType() {
        return currentAdapterType;
    }

    /**
     * Never null: an unset result yields a placeholder marked ROUTER_DECISION_FAIL with the
     * message "DecisionResultData is null".
     */
    public RouterDecisionResultData getRouterDecisionResultData() {
        return routerDecisionResultData == null
                ? new RouterDecisionResultData(null, RouterDecisionResultData.DecisionResultCode.ROUTER_DECISION_FAIL, "DecisionResultData is null")
                : routerDecisionResultData;
    }

    public RouterReportData getRouterReportData() {
        return routerReportData;
    }

    public String getRouterType() {
        return routerType;
    }

    public String getRouterUniqueId() {
        return routerUniqueId;
    }

    public void setAnalysisData(Map<String, Object> analysisData) {
        this.analysisData = analysisData;
    }

    public void setCurrentAdapterType(String currentAdapterType) {
        this.currentAdapterType = currentAdapterType;
    }

    public void setRouterDecisionResultData(RouterDecisionResultData routerDecisionResultData) {
        this.routerDecisionResultData = routerDecisionResultData;
    }

    public void setRouterReportData(RouterReportData routerReportData) {
        this.routerReportData = routerReportData;
    }

    public void setRouterRequestData(RouterRequestData routerRequestData) {
        this.routerRequestData = routerRequestData;
    }

    public void setRouterType(String routerType) {
        this.routerType = routerType;
    }

    public void setRouterUniqueId(String routerUniqueId) {
        this.routerUniqueId = routerUniqueId;
    }
}
