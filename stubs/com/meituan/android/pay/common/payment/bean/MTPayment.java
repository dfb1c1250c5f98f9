// Stands in for the pay desk's own-wallet payment option (card, balance, credit) from the server's answer.
package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;

public class MTPayment extends BasePayment {
    @SerializedName("pay_type_unique_key")
    private String payTypeUniqueKey;
    @SerializedName("bank_type_id")
    private String bankTypeId;

    public String getPayTypeUniqueKey() {
        return payTypeUniqueKey;
    }

    public String getBankTypeId() {
        return bankTypeId;
    }
}
