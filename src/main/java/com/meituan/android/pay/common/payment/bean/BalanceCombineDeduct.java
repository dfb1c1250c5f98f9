/*
 * Holds one balance combined deduction switch as parsed from JSON: its name, its pay type and its
 * on/off status. The name and status are exposed through IDeductSwitchData.
 */
package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.data.IDeductSwitchData;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * 余额组合抵扣的switch信息
 */
@JsonBean
public class BalanceCombineDeduct implements Serializable, IDeductSwitchData {

    /**
     * Fixing this value keeps serialized instances readable across builds; changing it makes
     * earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1124885975519131583L;
    @SerializedName("name")
    private String deductName;
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("switch_status")
    private boolean isSwitchOn;

    public final String getPayType() {
        return payType;
    }

    /**
     * This is the only mutator; it lets the client flip the switch after parsing, and isSwitchOn
     * then reports the new value.
     */
    public final void setSwitchOn(boolean switchOn) {
        isSwitchOn = switchOn;
    }

    @Override
    public final String getDeductName() {
        return deductName;
    }

    @Override
    public final boolean isSwitchOn() {
        return isSwitchOn;
    }
}
