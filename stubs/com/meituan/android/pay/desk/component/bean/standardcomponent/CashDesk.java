// Stands in for the pay desk's page data from the pay server's answer (filled by gson): the parts of a combined payment.
package com.meituan.android.pay.desk.component.bean.standardcomponent;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.data.IBankcardData;
import com.meituan.android.pay.common.payment.data.IDiscount;

import java.io.Serializable;
import java.util.List;

public class CashDesk implements IDiscount, IBankcardData, Serializable {
    @SerializedName("combine_details")
    private List<CombineDetailItem> combineDetails;

    public List<CombineDetailItem> getCombineDetails() {
        return combineDetails;
    }
}
