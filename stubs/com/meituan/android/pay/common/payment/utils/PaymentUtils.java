// Stands in for the pay desk's payment helpers: amount change checks and clearing chosen promotions.
package com.meituan.android.pay.common.payment.utils;

import com.meituan.android.pay.common.payment.data.IPaymentData;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;
import com.meituan.android.pay.common.promotion.bean.PayLabel;

import java.math.BigDecimal;

public final class PaymentUtils {
    private PaymentUtils() {
    }

    /** True when the payment exists and the two totals differ (a null total counts as different from a set one). */
    public static boolean isAmountChanged(IPaymentData payment, BigDecimal before, BigDecimal after) {
        if (payment == null) {
            return false;
        }
        if (before == null || after == null) {
            return before != after;
        }
        return before.compareTo(after) != 0;
    }

    /** Switches every label of the payment back off. */
    public static void resetPromotion(IPaymentData payment) {
        if (payment == null || payment.getBottomLabels() == null) {
            return;
        }
        for (CombineLabel combineLabel : payment.getBottomLabels()) {
            if (combineLabel != null && combineLabel.getPayLabels() != null) {
                for (PayLabel label : combineLabel.getPayLabels()) {
                    if (label != null && label.getLabelState() != null) {
                        label.getLabelState().value = 0;
                    }
                }
            }
        }
    }
}
