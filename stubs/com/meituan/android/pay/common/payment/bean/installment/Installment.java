// Stands in for the installment offer of a payment from the server's answer (filled by gson).
package com.meituan.android.pay.common.payment.bean.installment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Installment implements Serializable {
    @SerializedName("period_list")
    private List<Period> periodList;

    public List<Period> getPeriodList() {
        return periodList;
    }
}
