/*
 * Serializable result of one routing decision, handed to DecisionCallback. It carries a result
 * code, the destination adapter type when an adapter was chosen, and an optional message and
 * product type. @Keep stops code shrinking from renaming or removing the class and its enum.
 */
package com.meituan.android.payrouter.decision;

import androidx.annotation.Keep;

import com.meituan.android.paybase.payrouter.constants.RouterAdapterConstants;

import java.io.Serializable;

@Keep
public class RouterDecisionResultData implements Serializable {
    private static final long serialVersionUID = 7335770257927081037L;

    @Keep
    public enum DecisionResultCode {
        ROUTER_DECISION_SUCCESS,
        ROUTER_DECISION_FAIL}

    @RouterAdapterConstants.AdapterType
    public String destAdapterType;
    /**
     * ROUTER_DECISION_SUCCESS when an adapter was chosen; in the shown modules a failure always
     * carries a null destAdapterType.
     */
    public DecisionResultCode resultCode;
    private String msg;
    /**
     * Neither constructor sets this; modules fill it with setProductType after construction.
     */
    public String productType;

    public RouterDecisionResultData(String destAdapterType, DecisionResultCode resultCode) {
        this.destAdapterType = destAdapterType;
        this.resultCode = resultCode;
    }

    public RouterDecisionResultData(String destAdapterType, DecisionResultCode resultCode, String msg) {
        this.destAdapterType = destAdapterType;
        this.resultCode = resultCode;
        this.msg = msg;
    }

    /**
     * A null resultCode counts as failure, because only an exact SUCCESS match returns true.
     */
    public boolean isDecisionSuccess() {
        return resultCode == DecisionResultCode.ROUTER_DECISION_SUCCESS;
    }

    public String getDestAdapterType() {
        return destAdapterType;
    }

    public void setDestAdapterType(String destAdapterType) {
        this.destAdapterType = destAdapterType;
    }

    public DecisionResultCode getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
