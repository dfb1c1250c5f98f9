// Stands in for the pay desk's stored-value card payment row: shows the payment; it has no change-card button, so that listener is not kept.
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.view.View;

public class ValueCardPaymentView extends BasePaymentView {
    public ValueCardPaymentView(Context context) {
        super(context);
    }

    public void setOnClickChangeBankListener(View.OnClickListener listener) {
    }
}
