// Stands in for the standard cashier's floating marketing guide (offers a payment; tells when it shows).
package com.meituan.android.cashier.widget;

import com.meituan.android.pay.common.payment.bean.MTPayment;

public class CashierMarketingGuideFloatView {
    public interface OnTapMarketingPaymentListener {
        void onTap(MTPayment mtPayment);

        void onVisible(boolean isVisible);
    }
}
