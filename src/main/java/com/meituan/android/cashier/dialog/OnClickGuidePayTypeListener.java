/*
 * Callback that receives the promotion payment info for a guide pay type.
 */
package com.meituan.android.cashier.dialog;

import com.meituan.android.pay.common.payment.bean.MTPayment;

public interface OnClickGuidePayTypeListener {
    void onClickGuidePayType(MTPayment promotionPayTypeInfo);
}
