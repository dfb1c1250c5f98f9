// Stands in for a group of promotion labels shown under a payment option.
package com.meituan.android.pay.common.promotion.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CombineLabel implements Serializable {
    @SerializedName("pay_labels")
    private List<PayLabel> payLabels;

    public List<PayLabel> getPayLabels() {
        return payLabels;
    }
}
