// Stands in for the pay desk's stored-value card payment row: shows the payment and relays the change-card tap.
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.view.View;

public class ValueCardPaymentView extends BasePaymentView {
    public View.OnClickListener changeBankListener;

    public ValueCardPaymentView(Context context) {
        super(context);
    }

    public void setOnClickChangeBankListener(View.OnClickListener listener) {
        this.changeBankListener = listener;
    }
}
