// Stand-in for the UnionPay SDK entry (a payment engine not present here): starting an SE payment is refused, so nothing is paid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {
    /** Starts an SE payment for the order data and SE type. */
    public static int c(Activity activity, String requestData, String seType) {
        throw new UnsupportedOperationException("UnionPay SDK is not available");
    }
}
