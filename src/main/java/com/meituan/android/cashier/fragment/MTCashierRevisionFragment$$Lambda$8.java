/*
 * Adapts the fragment to DiscountView's discount-detail click callback; it holds the fragment
 * given at construction and forwards each click to its showDiscountDetail method.
 */
package com.meituan.android.cashier.fragment;

import com.meituan.android.pay.desk.payment.view.DiscountView;

/**
 * Does the same as MTCashierRevisionFragment.DiscountDetailClickListener: both open the discount detail.
 */
final class MTCashierRevisionFragment$$Lambda$8 implements DiscountView.OnClickDiscountDetail {
    /**
     * Fixed at construction and never null-checked before use.
     */
    public final MTCashierRevisionFragment arg$1;

    public MTCashierRevisionFragment$$Lambda$8(MTCashierRevisionFragment mTCashierRevisionFragment) {
        this.arg$1 = mTCashierRevisionFragment;
    }

    @Override
    public final void onClick() {
        this.arg$1.showDiscountDetail();
    }
}
