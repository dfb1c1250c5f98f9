// Stands in for the pay desk's bank-card payment row: shows the payment and relays its taps to the listeners.
package com.meituan.android.pay.desk.payment.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.android.pay.common.payment.bean.MTPayment;

public class BankcardPaymentView extends BasePaymentView {
    public Activity activity;
    public View.OnClickListener newCardAdListener;
    public View.OnClickListener showFeeDialogListener;
    public View.OnClickListener agreementListener;
    public AdapterView.OnItemClickListener periodItemListener;

    public BankcardPaymentView(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnClickNewCardAd(View.OnClickListener listener) {
        this.newCardAdListener = listener;
    }

    public void setOnClickShowFeeDialogListener(View.OnClickListener listener) {
        this.showFeeDialogListener = listener;
    }

    public void setOnClickAgreementListener(View.OnClickListener listener) {
        this.agreementListener = listener;
    }

    public void setOnClickPeriodItemListener(AdapterView.OnItemClickListener listener) {
        this.periodItemListener = listener;
    }

    public void refreshView(MTPayment payment) {
        init(payment);
    }
}
