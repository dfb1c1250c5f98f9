package com.meituan.android.cashier.fragment;

import android.text.TextUtils;
import android.view.View;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.retrofit.CashierRequestUtils;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.android.paycommon.lib.widgets.NoDuplicateClickListener;

/**
 * Binds the confirm button and the bottom blank area to the fragment's view. Does nothing if
 * getView() is null when this runs.
 */
final class MTCashierRevisionFragment$$Lambda$1 implements Runnable {
    public final MTCashierRevisionFragment arg$1;

    public MTCashierRevisionFragment$$Lambda$1(MTCashierRevisionFragment mTCashierRevisionFragment) {
        this.arg$1 = mTCashierRevisionFragment;
    }

    @Override
    public final void run() {
        MTCashierRevisionFragment fragment = this.arg$1;
        if (fragment.getView() != null) {
            fragment.confirmButton = (ProgressButton) fragment.getView().findViewById(R.id.btn_cashier_pay_confirm);
            // The server's button text replaces the layout text only when the text is not fixed
            // for these pay params and checked payment, and the server text is non-empty.
            if (!CashierRequestUtils.isButtonTextFixed(fragment.getPayParams(), fragment.checkedPayment)
                    && !TextUtils.isEmpty(fragment.getCashier().getPayButtonText())) {
                fragment.confirmButton.setText(fragment.getCashier().getPayButtonText());
            }
            View confirmButton = fragment.confirmButton;
            NoDuplicateClickListener confirmListener = new MTCashierRevisionFragment$2(fragment);
            // Both click targets call startPay with the checked payment and both use an interval
            // of 1000. Keep the two in step if either changes.
            confirmListener.interval = 1000L;
            confirmButton.setOnClickListener(confirmListener);
            View bottomBlank = fragment.getView().findViewById(R.id.view_bottom_blank);
            NoDuplicateClickListener blankListener = new MTCashierRevisionFragment$3(fragment);
            blankListener.interval = 1000L;
            bottomBlank.setOnClickListener(blankListener);
            ViewUtils.refresh();
            ViewUtils.refresh();
        }
    }
}
