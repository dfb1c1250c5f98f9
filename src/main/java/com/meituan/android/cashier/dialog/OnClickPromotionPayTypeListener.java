/*
 * Callback that receives the payment info for a promotion pay type.
 */
package com.meituan.android.cashier.dialog;

import com.meituan.android.pay.common.payment.bean.MTPayment;

public interface OnClickPromotionPayTypeListener {
    void onClickPromotionPayType(MTPayment promotionPayTypeInfo);
}
