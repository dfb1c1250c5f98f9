/*
 * Gson-serializable snapshot of one payment option's on-screen state. Its flags are stored as the
 * strings "1" or "0" rather than booleans. initFromPayment fills the type, mode, bank and
 * selection fields from a BasePaymentView. Callers set the first-screen exposure flag and the item
 * index separately.
 */
package com.meituan.android.cashier.widget;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.bean.BasePayment;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.desk.payment.view.BasePaymentView;

import java.io.Serializable;

@Keep
public class PaymentViewStatus implements Serializable {

    /**
     * 是否首屏曝光
     */
    @SerializedName("is_first_screen_exposed")
    private String isFirstScreenExposed;
    /**
     * 是否折叠
     */
    @SerializedName("is_folded")
    private String isFolded;
    /**
     * 是否被选择
     */
    @SerializedName("is_selected")
    private String isSelected;

    @SerializedName("pay_mode")
    private String payMode;

    @SerializedName("pay_type")
    private String payType;

    @SerializedName("bank_type_id")
    private String bankTypeId;

    /**
     * Stays 0 when setItemIndex is never called, so it is always serialized, unlike the String
     * fields, which stay null.
     */
    @SerializedName("item_index")
    private int itemIndex;

    /**
     * Returns null when the view is null or its data is not a BasePayment. Only an MTPayment
     * supplies payMode and bankTypeId. Otherwise, or when either value is empty, that value
     * becomes "-999". isFolded is always "0" here, and isFirstScreenExposed is left null.
     */
    public static PaymentViewStatus initFromPayment(@Nullable BasePaymentView baseView) {
        if (baseView == null || !(baseView.getPaymentData() instanceof BasePayment)) {
            return null;
        }
        BasePayment basePayment = (BasePayment) baseView.getPaymentData();
        PaymentViewStatus info = new PaymentViewStatus();

        if (basePayment instanceof MTPayment) {
            MTPayment mtPayment = (MTPayment) basePayment;
            info.setPayMode(mtPayment.getPayTypeUniqueKey());
            info.setBankTypeId(mtPayment.getBankTypeId());
        }

        // The fallback runs after the MTPayment branch, so it also replaces empty strings that the
        // payment itself returned.
        if (TextUtils.isEmpty(info.getPayMode())) {
            info.setPayMode("-999");
        }
        if (TextUtils.isEmpty(info.getBankTypeId())) {
            info.setBankTypeId("-999");
        }
        info.setPayType(basePayment.getPayType());
        // Mirrors the view's checked state at call time, so the snapshot does not follow later
        // selection changes.
        info.setIsSelected(baseView.isChecked());
        info.setIsFolded(false);

        return info;
    }

    public String getBankTypeId() {
        return bankTypeId;
    }

    public String getIsFirstScreenExposed() {
        return isFirstScreenExposed;
    }

    public String getIsFolded() {
        return isFolded;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getPayType() {
        return payType;
    }

    public void setBankTypeId(String bankTypeId) {
        this.bankTypeId = bankTypeId;
    }

    /**
     * The boolean setters store "1" or "0", so the matching getters return those strings, never
     * booleans.
     */
    public void setIsFirstScreenExposed(boolean isFirstScreenExposed) {
        this.isFirstScreenExposed = isFirstScreenExposed ? "1" : "0";
    }

    public void setIsFolded(boolean isFolded) {
        this.isFolded = isFolded ? "1" : "0";
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected ? "1" : "0";
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
