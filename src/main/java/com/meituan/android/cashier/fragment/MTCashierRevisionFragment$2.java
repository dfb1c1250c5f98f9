package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.android.paycommon.lib.widgets.NoDuplicateClickListener;

/**
 * Confirm-button click. It starts payment with whatever payment is checked at click time.
 */
class MTCashierRevisionFragment$2 extends NoDuplicateClickListener {
    public final MTCashierRevisionFragment this$0;

    public MTCashierRevisionFragment$2(MTCashierRevisionFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onNoDuplicateClick(View v) {
        MTCashierRevisionFragment.startPay(this.this$0, this.this$0.checkedPayment);
    }
}
