// Stands in for the pay desk's report params of a wallet payment row.
package com.meituan.android.pay.desk.payment.report;

import com.meituan.android.pay.common.payment.bean.MTPayment;

import java.util.HashMap;

public final class WalletPayAreaAnalyseUtils {
    private WalletPayAreaAnalyseUtils() {
    }

    public static HashMap<String, Object> buildPaymentParams(MTPayment payment) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pay_type", payment == null ? null : payment.getPayType());
        return params;
    }
}
