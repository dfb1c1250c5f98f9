// Stands in for the pay desk's payment-list page data (the list a user picks a payment from).
package com.meituan.android.pay.common.selectdialog;

public interface IPaymentListPage {
}
