package com.meituan.android.cashier.fragment;

import com.meituan.android.cashier.widget.NativeStandardCashierAreaView;
import com.meituan.android.pay.common.payment.bean.FinanceServiceBean;

/**
 * Passes credit-area clicks, with their FinanceServiceBean, straight to handleCreditClick.
 */
final class MTCashierRevisionFragment$$Lambda$6 implements NativeStandardCashierAreaView.OnCreditClickListener {
    public final MTCashierRevisionFragment arg$1;

    public MTCashierRevisionFragment$$Lambda$6(MTCashierRevisionFragment mTCashierRevisionFragment) {
        this.arg$1 = mTCashierRevisionFragment;
    }

    @Override
    public final void onCreditClick(FinanceServiceBean financeServiceBean) {
        this.arg$1.handleCreditClick(financeServiceBean);
    }
}
