// Stands in for the pay desk's wallet payment group (own payments listed under one wallet row; filled by gson).
package com.meituan.android.pay.desk.payment.bean.standarddesk;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.bean.MTPayment;

import java.util.HashMap;
import java.util.List;

public class WalletPayment extends MTPayment {
    @SerializedName("extra_map")
    private HashMap<String, Object> extraMap;
    @SerializedName("payment_list")
    private List<MTPayment> paymentList;

    public HashMap<String, Object> getExtraMap() {
        return extraMap;
    }

    public List<MTPayment> getPaymentList() {
        return paymentList;
    }
}
