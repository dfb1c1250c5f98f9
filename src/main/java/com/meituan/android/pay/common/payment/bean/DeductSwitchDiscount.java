/*
 * Carries a single reduction amount, read from the reduce JSON key, with a setter so the value can
 * be replaced after parsing.
 */
package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class DeductSwitchDiscount implements Serializable {

    private static final long serialVersionUID = 4302049167687648381L;
    /**
     * Stored as a float, so decimal amounts are approximate; if the key is missing, the value
     * stays 0.
     */
    @SerializedName("reduce")
    private float reduce;

    public final float getReduce() {
        return reduce;
    }

    public final void setReduce(float reduce) {
        this.reduce = reduce;
    }
}
