/*
 * Callback for a guide button in a common cashier dialog, passing the promoted payment and the
 * popup's bean.
 */
package com.meituan.android.cashier.dialog;

import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.pay.common.payment.bean.MTPayment;

public interface OnClickCommonDialogGuideButtonListener {
    void onClickCommonDialogGuideButton(MTPayment promotionPayTypeInfo, CashierPopWindowBean cashierPopWindowBean);
}
