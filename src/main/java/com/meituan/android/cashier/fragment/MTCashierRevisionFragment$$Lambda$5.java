package com.meituan.android.cashier.fragment;

import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.cashier.widget.NativeStandardCashierAreaView;

/**
 * Passes third-party payment clicks from the area view straight to handleThirdPaymentClick.
 */
final class MTCashierRevisionFragment$$Lambda$5 implements NativeStandardCashierAreaView.OnThirdPaymentClickListener {
    public final MTCashierRevisionFragment arg$1;

    public MTCashierRevisionFragment$$Lambda$5(MTCashierRevisionFragment mTCashierRevisionFragment) {
        this.arg$1 = mTCashierRevisionFragment;
    }

    @Override
    public final void onPaymentClick(CashierPayment cashierPayment) {
        this.arg$1.handleThirdPaymentClick(cashierPayment);
    }
}
