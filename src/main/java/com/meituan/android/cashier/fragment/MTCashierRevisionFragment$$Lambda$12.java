package com.meituan.android.cashier.fragment;

import java.util.List;

/**
 * Runs when the auto-scroller did not scroll. It reports the same views with flag false, as the
 * no-scroll path does.
 */
final class MTCashierRevisionFragment$$Lambda$12 implements Runnable {
    public final MTCashierRevisionFragment arg$1;
    public final List arg$2;

    public MTCashierRevisionFragment$$Lambda$12(MTCashierRevisionFragment mTCashierRevisionFragment, List list) {
        this.arg$1 = mTCashierRevisionFragment;
        this.arg$2 = list;
    }

    @Override
    public final void run() {
        this.arg$1.onPaymentViewsShown(this.arg$2, false);
    }
}
