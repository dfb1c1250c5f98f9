package com.meituan.android.cashier.fragment;

import com.meituan.android.pay.desk.payment.view.DiscountView;

/**
 * Opens the discount detail when the discount view reports a detail tap.
 */
final class MTCashierRevisionFragment$$Lambda$7 implements DiscountView.OnClickDiscountDetail {
    public final MTCashierRevisionFragment arg$1;

    public MTCashierRevisionFragment$$Lambda$7(MTCashierRevisionFragment mTCashierRevisionFragment) {
        this.arg$1 = mTCashierRevisionFragment;
    }

    @Override
    public final void onClick() {
        this.arg$1.showDiscountDetail();
    }
}
