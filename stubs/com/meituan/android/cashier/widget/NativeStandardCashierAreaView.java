// Stands in for the standard cashier's area holding the payment rows and the finance service area.
package com.meituan.android.cashier.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.pay.common.payment.bean.FinanceServiceBean;

public class NativeStandardCashierAreaView extends LinearLayout {
    public final LinearLayout financeAreaView;

    public NativeStandardCashierAreaView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        financeAreaView = new LinearLayout(context);
        addView(financeAreaView);
    }

    public View getFinanceAreaView() {
        return financeAreaView;
    }

    public interface OnThirdPaymentClickListener {
        void onPaymentClick(CashierPayment cashierPayment);
    }

    public interface OnCreditClickListener {
        void onCreditClick(FinanceServiceBean financeServiceBean);
    }
}
