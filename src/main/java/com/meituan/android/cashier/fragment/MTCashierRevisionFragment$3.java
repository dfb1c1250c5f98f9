package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.android.paycommon.lib.widgets.NoDuplicateClickListener;

/**
 * Bottom blank area click. It does exactly what the confirm button does.
 */
class MTCashierRevisionFragment$3 extends NoDuplicateClickListener {
    public final MTCashierRevisionFragment this$0;

    public MTCashierRevisionFragment$3(MTCashierRevisionFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onNoDuplicateClick(View v) {
        MTCashierRevisionFragment.startPay(this.this$0, this.this$0.checkedPayment);
    }
}
