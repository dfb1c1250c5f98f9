// Stands in for the pay desk's credit payment row: shows the payment and relays its taps to the listeners.
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.widget.CompoundButton;

public class CreditPaymentView extends BankcardPaymentView {
    public CompoundButton.OnCheckedChangeListener updateChangeListener;

    public CreditPaymentView(Context context) {
        super(context);
    }

    public void setOnUpdateChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.updateChangeListener = listener;
    }
}
