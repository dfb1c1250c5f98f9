// Stands in for the pay desk's payment-list page data (the list a user picks a payment from).
package com.meituan.android.pay.common.selectdialog;

import com.meituan.android.pay.common.payment.data.IBankcardData;

import java.util.List;

public interface IPaymentListPage {
    List<IBankcardData> getMtPaymentList();
}
