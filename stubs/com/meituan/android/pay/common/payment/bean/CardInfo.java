// Stands in for the pay desk's card details of a payment option from the pay server's answer (filled by gson).
package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardInfo implements Serializable {
    @SerializedName("name_ext")
    private String nameExt;

    /** The name's suffix (e.g. the card's last digits). */
    public String getNameExt() {
        return nameExt;
    }
}
