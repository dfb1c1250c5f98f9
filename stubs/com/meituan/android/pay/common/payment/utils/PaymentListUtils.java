// Stands in for the pay desk's payment-list checks (by the statuses the pay server gives each card: 1 invalid, 4 over amount).
package com.meituan.android.pay.common.payment.utils;

import com.meituan.android.pay.common.payment.data.IBankcardData;
import com.meituan.android.pay.common.selectdialog.IPaymentListPage;

import java.util.List;

public final class PaymentListUtils {
    public enum STATUS {
        NULL, USEABLE, ALL_INVALID, ALL_OVER_AMOUNT
    }

    private PaymentListUtils() {
    }

    public static boolean isDisabled(IBankcardData data) {
        return data == null || data.getStatus() == 1 || data.getStatus() == 4;
    }

    /** The first usable card of the page (null when none). */
    public static IBankcardData getSelectedPayment(IPaymentListPage page) {
        List<IBankcardData> list = page == null ? null : page.getMtPaymentList();
        if (list != null) {
            for (IBankcardData data : list) {
                if (!isDisabled(data)) {
                    return data;
                }
            }
        }
        return null;
    }

    public static IBankcardData getSelectedBankcard(IPaymentListPage page) {
        return getSelectedPayment(page);
    }

    /** A card must be bound when the page has no usable card. */
    public static boolean needBindCard(IPaymentListPage page) {
        return getSelectedPayment(page) == null;
    }
}
