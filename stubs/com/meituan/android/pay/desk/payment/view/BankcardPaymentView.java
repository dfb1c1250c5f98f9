// Stands in for the pay desk's bank-card payment row: shows the payment; it has no parts of its own to tap, so their listeners are not kept.
package com.meituan.android.pay.desk.payment.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.android.pay.common.payment.bean.MTPayment;

public class BankcardPaymentView extends BasePaymentView {
    public BankcardPaymentView(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
    }

    public void setOnClickNewCardAd(View.OnClickListener listener) {
    }

    public void setOnClickShowFeeDialogListener(View.OnClickListener listener) {
    }

    public void setOnClickAgreementListener(View.OnClickListener listener) {
    }

    public void setOnClickPeriodItemListener(AdapterView.OnItemClickListener listener) {
    }

    public void refreshView(MTPayment payment) {
        init(payment);
    }
}
