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

    /** The wallet's own entry among the cashier's payments. */
    public static boolean isMTPayType(String payType) {
        return "quickbank".equals(payType);
    }

    public static boolean isCardPayType(String payType) {
        return isBankCardPay(payType);
    }

    public static boolean isNonCardPayType(String payType) {
        return payType != null && !isBankCardPay(payType) && !isNewCardPay(payType);
    }

    /** Card details (the name's suffix) show only for card pay types. */
    public static boolean isCardInfoHidden(String payType) {
        return !isBankCardPay(payType);
    }

    /** Whether the pay type turns combined discounts off (the pay server names none here). */
    public static boolean isCombineDisabled(String payType) {
        return false;
    }

    public static boolean isNewCardPay(String payType) {
        return "newcardpay".equals(payType);
    }
}
