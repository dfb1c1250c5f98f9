package com.meituan.android.cashier.fragment;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.veltefen.reader.o;
import com.meituan.android.cashier.common.CashierStaticsUtils;

/**
 * Logs a one-time exposure event on the first scroll that leaves any part of the finance area
 * visible.
 */
class MTCashierRevisionFragment$1 implements ViewTreeObserver.OnScrollChangedListener {
    public final MTCashierRevisionFragment this$0;

    public MTCashierRevisionFragment$1(MTCashierRevisionFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onScrollChanged() {
        Rect scrollBounds = new Rect();
        if (this.this$0.cashierAreaView.getFinanceAreaView().getLocalVisibleRect(scrollBounds)) {
            CashierStaticsUtils.logModelView("b_pay_0w8ylr65_mv", "\u91d1\u878d\u670d\u52a1\u533a\u57df\u66dd\u5149",
                    o.f("page_style", "1", "utm_source", "-999").a, this.this$0.getCid());
            // This removal stops further events only if financeScrollListener is this same
            // instance.
            this.this$0.scrollView.getViewTreeObserver().removeOnScrollChangedListener(this.this$0.financeScrollListener);
        }
    }
}
