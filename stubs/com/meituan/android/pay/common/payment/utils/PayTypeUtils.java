// Stands in for the pay desk's pay-type checks (by the pay type names the server sends).
package com.meituan.android.pay.common.payment.utils;

public final class PayTypeUtils {
    private PayTypeUtils() {
    }

    public static boolean isCreditPay(String payType) {
        return "creditpay".equals(payType);
    }

    public static boolean isBankCardPay(String payType) {
        return "cardpay".equals(payType) || "bankpay".equals(payType);
    }

    public static boolean isNewCardPay(String payType) {
        return "newcardpay".equals(payType);
    }
}
