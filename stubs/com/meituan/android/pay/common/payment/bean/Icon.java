// Stands in for the pay desk's icon of a payment option from the pay server's answer (filled by gson).
package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Icon implements Serializable {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
