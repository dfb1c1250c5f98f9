/*
 * Holds the merchant number parsed from the basicInfo object of a pre-display response; Gson fills
 * the private field, which is only read.
 */
package com.meituan.android.cashier.newrouter.predisplay.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class BasicInfo implements Serializable {
    @SerializedName("merchantNo")
    private String merchantNo;

    public String getMerchantNo() {
        return merchantNo;
    }
}
