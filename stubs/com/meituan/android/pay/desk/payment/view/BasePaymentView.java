// Stands in for the pay desk's row view of one payment option: holds its payment and whether it is chosen.
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.meituan.android.pay.common.payment.data.IPaymentData;

public class BasePaymentView extends LinearLayout implements com.meituan.android.pay.common.render.TemplateUI {
    public IPaymentData paymentData;
    public boolean checked;

    public BasePaymentView(Context context) {
        super(context);
    }

    @Override
    public android.view.View getView() {
        return this;
    }

    /** Takes the payment this row shows. */
    public void init(com.meituan.android.pay.common.payment.bean.MTPayment payment) {
        this.paymentData = payment;
    }

    public IPaymentData getPaymentData() {
        return paymentData;
    }

    public boolean isChecked() {
        return checked;
    }
}
