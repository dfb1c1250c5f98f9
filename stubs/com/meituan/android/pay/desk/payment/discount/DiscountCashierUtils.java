// Stands in for the pay desk's discount readers of a payment option: its labels; no discount layer or text comes without the server's data.
package com.meituan.android.pay.desk.payment.discount;

import com.meituan.android.pay.common.payment.bean.FloatingLayer;
import com.meituan.android.pay.common.payment.data.IPaymentData;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;

import java.util.List;

public final class DiscountCashierUtils {
    private DiscountCashierUtils() {
    }

    public static List<CombineLabel> getCombineLabels(IPaymentData payment) {
        return payment != null ? payment.getBottomLabels() : null;
    }

    public static FloatingLayer getFloatingLayer(IPaymentData payment) {
        return null;
    }

    public static String getDiscountText(IPaymentData payment) {
        return null;
    }
}
