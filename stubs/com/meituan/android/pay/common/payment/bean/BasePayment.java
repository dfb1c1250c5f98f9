// Stands in for the pay desk's payment option bean as the server's answer carries it (filled by gson).
package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.data.IPaymentData;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;

import java.io.Serializable;
import java.util.List;

public class BasePayment implements IPaymentData, Serializable {
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("name")
    private String name;
    @SerializedName("bottom_labels")
    private List<CombineLabel> bottomLabels;

    @Override
    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getName() {
        return name;
    }

    @Override
    public List<CombineLabel> getBottomLabels() {
        return bottomLabels;
    }

    public void setBottomLabels(List<CombineLabel> bottomLabels) {
        this.bottomLabels = bottomLabels;
    }
}
