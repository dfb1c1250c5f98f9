// Stands in for the discount layer text of a payment option (brand and hint; filled by gson).
package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FloatingLayer implements Serializable {
    @SerializedName("brand")
    private String brand;
    @SerializedName("hint")
    private String hint;

    public String getBrand() {
        return brand;
    }

    public String getHint() {
        return hint;
    }
}
