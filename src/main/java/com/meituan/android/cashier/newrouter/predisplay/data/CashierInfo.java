/*
 * Models the cashierInfo part of a pre-display response: the cashier type the server chose, raw
 * display data and page prompts. Two static helpers let callers check the object and pull out an
 * optional toast text without null checks of their own; CashierDecision uses both before routing
 * to the returned cashier type.
 */
package com.meituan.android.cashier.newrouter.predisplay.data;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

@Keep
public class CashierInfo implements Serializable {
    public static final String TOAST_FOR_UNABLE_PAY_TYPE = "pay_type_unable_toast";
    @SerializedName("cashierType")
    private String cashierType;
    @SerializedName("displayData")
    private Map<String, Object> displayData;
    @SerializedName("pagePromptInfo")
    private Map<String, Object> pagePromptInfo;

    /**
     * Accepts the object only when it exists and names a non-empty cashier type, because that type
     * is what the decision later passes to notifyProductType.
     */
    public static boolean isLegal(CashierInfo cashierInfo) {
        return cashierInfo != null && !TextUtils.isEmpty(cashierInfo.cashierType);
    }

    /**
     * Returns the prompt under the pay_type_unable_toast key as text, or null when the info, its
     * prompt map or that entry is absent. Non-string values go through String.valueOf; a number
     * parsed by Gson into this Object map arrives as a Double, so 5 would come back as "5.0".
     */
    public static String toast(CashierInfo cashierInfo) {
        if (cashierInfo != null && cashierInfo.pagePromptInfo != null) {
            Object obj = cashierInfo.pagePromptInfo.get(TOAST_FOR_UNABLE_PAY_TYPE);
            if (obj != null) {
                return String.valueOf(obj);
            }
        }
        return null;
    }

    public String getCashierType() {
        return cashierType;
    }

    public Object getDisplayData() {
        return displayData;
    }

    public Map<String, Object> getPagePromptInfo() {
        return pagePromptInfo;
    }
}
