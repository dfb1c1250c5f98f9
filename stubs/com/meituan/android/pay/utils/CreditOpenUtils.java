// Stands in for the pay SDK's check whether a credit payment must be opened first (the credit server says not opened: none here).
package com.meituan.android.pay.utils;

import com.meituan.android.pay.common.payment.bean.MTPayment;

public final class CreditOpenUtils {
    private CreditOpenUtils() {
    }

    public static boolean needOpenCredit(MTPayment payment) {
        return false;
    }
}
