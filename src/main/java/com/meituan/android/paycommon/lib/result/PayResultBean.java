/*
 * Serializable Gson bean for a payment result: action, status, error code and message, promotion
 * data, cashier types, downgrade toast and info, plus an extra string. All fields are filled from
 * JSON; action is the only field that can also be changed afterwards.
 */
package com.meituan.android.paycommon.lib.result;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class PayResultBean implements Serializable {

    @SerializedName("action")
    private String action;

    @SerializedName("status")
    private String status;

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * Kept as an untyped JsonObject, so callers must read promotion fields by name themselves.
     */
    @SerializedName("promotion")
    private JsonObject promotion;

    @SerializedName("source_cashier_type")
    private String sourceCashierType;

    @SerializedName("dest_cashier_type")
    private String destCashierType;

    @SerializedName("downgrade_toast")
    private String downgradeToast;

    @SerializedName("pay_result_extra")
    private String payResultExtra;

    @SerializedName("downgrade_info")
    private String downgradeInfo;

    public final String getAction() {
        return action;
    }

    /**
     * Sole setter in the bean, letting callers overwrite the deserialized action.
     */
    public final void setAction(String action) {
        this.action = action;
    }

    public final String getDestCashierType() {
        return destCashierType;
    }

    public final String getDowngradeInfo() {
        return downgradeInfo;
    }

    public final String getDowngradeToast() {
        return downgradeToast;
    }

    public final String getErrorCode() {
        return errorCode;
    }

    public final String getErrorMsg() {
        return errorMsg;
    }

    public final JsonObject getPromotion() {
        return promotion;
    }

    public final String getStatus() {
        return status;
    }
}
