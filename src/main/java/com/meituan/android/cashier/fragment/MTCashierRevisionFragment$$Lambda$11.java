package com.meituan.android.cashier.fragment;

import java.util.List;

/**
 * Runs when the auto-scroller scrolled to the checked view. It reports the collected views with
 * flag true.
 */
final class MTCashierRevisionFragment$$Lambda$11 implements Runnable {
    public final MTCashierRevisionFragment arg$1;
    public final List arg$2;

    public MTCashierRevisionFragment$$Lambda$11(MTCashierRevisionFragment mTCashierRevisionFragment, List list) {
        this.arg$1 = mTCashierRevisionFragment;
        this.arg$2 = list;
    }

    @Override
    public final void run() {
        this.arg$1.onPaymentViewsShown(this.arg$2, true);
    }
}
