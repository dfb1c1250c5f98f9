// Stands in for the pay desk's choice of row template for a wallet payment (by its pay type).
package com.meituan.android.pay.desk.payment.render;

import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.utils.PayTypeUtils;

public class MTTemplateUIConverter {
    public String convert(MTPayment payment) {
        if (payment == null) {
            return "template_none";
        }
        String payType = payment.getPayType();
        if (PayTypeUtils.isCreditPay(payType)) {
            return "template_credit_pay";
        }
        if (PayTypeUtils.isNewCardPay(payType)) {
            return "template_a_newcard";
        }
        if (PayTypeUtils.isBankCardPay(payType)) {
            return "template_bankcard";
        }
        return "";
    }
}
