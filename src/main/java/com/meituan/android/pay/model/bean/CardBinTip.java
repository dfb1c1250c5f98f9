/*
 * Pairs a display color string, read from the JSON key color, with a PaymentReduce parsed from the
 * nested discounts object.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.promotion.bean.PaymentReduce;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class CardBinTip implements Serializable {

    private static final long serialVersionUID = -7413673265959631754L;

    @SerializedName("color")
    private String nameColor;
    /**
     * This is null when discounts is absent, so check it before using the reduction.
     */
    @SerializedName("discounts")
    private PaymentReduce paymentReduce;

    public final String getNameColor() {
        return nameColor;
    }

    public final PaymentReduce getPaymentReduce() {
        return paymentReduce;
    }
}
