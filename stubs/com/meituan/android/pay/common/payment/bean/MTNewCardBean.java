// Stands in for the pay desk's "add a new card" option from the server's answer (filled by gson).
package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;

public class MTNewCardBean extends MTPayment {
    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }
}
