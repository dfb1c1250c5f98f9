/*
 * Read-only JSON bean recording whether a period coupon is selected, taken from the selected key;
 * when that key is absent the flag stays false.
 */
package com.meituan.android.pay.common.payment.bean.installment;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class PeriodCoupon implements Serializable {

    private static final long serialVersionUID = -4104748974150929594L;
    @SerializedName("selected")
    private boolean isSelected;

    public final boolean isSelected() {
        return isSelected;
    }
}
