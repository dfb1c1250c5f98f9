// Stands in for the pay desk's credit payment row: shows the payment; it has no agreement box to tick, so its listener is not kept.
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.widget.CompoundButton;

public class CreditPaymentView extends BankcardPaymentView {
    public CreditPaymentView(Context context) {
        super(context);
    }

    public void setOnUpdateChangeListener(CompoundButton.OnCheckedChangeListener listener) {
    }
}
