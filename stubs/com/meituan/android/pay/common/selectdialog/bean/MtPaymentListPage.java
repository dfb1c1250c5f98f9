// Stands in for the pay desk's combined-payment card list page from the server's answer (filled by gson).
package com.meituan.android.pay.common.selectdialog.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.data.IBankcardData;
import com.meituan.android.pay.common.selectdialog.IPaymentListPage;

import java.io.Serializable;
import java.util.List;

public class MtPaymentListPage implements IPaymentListPage, Serializable {
    @SerializedName("mt_payment_list")
    private List<com.meituan.android.pay.common.payment.bean.MTPayment> mtPaymentList;


    @Override
    @SuppressWarnings("unchecked")
    public List<IBankcardData> getMtPaymentList() {
        return (List<IBankcardData>) (List<? extends IBankcardData>) mtPaymentList;
    }
}
