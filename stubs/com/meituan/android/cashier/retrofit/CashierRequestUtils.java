// Stands in for the cashier's request helpers: extra request params and the fixed-button-text rule.
package com.meituan.android.cashier.retrofit;

import com.meituan.android.pay.common.payment.data.IPaymentData;

import java.util.HashMap;

public final class CashierRequestUtils {
    private CashierRequestUtils() {
    }

    /** A copy of the request params (empty for none). */
    public static HashMap<String, String> buildExtraParams(HashMap<String, String> requestParams) {
        return requestParams != null ? new HashMap<>(requestParams) : new HashMap<String, String>();
    }

    /** The button text stays fixed when the caller's params ask for it ("fix_button_text" = "1"). */
    public static boolean isButtonTextFixed(HashMap<String, String> payParams, IPaymentData payment) {
        return payParams != null && "1".equals(payParams.get("fix_button_text"));
    }
}
