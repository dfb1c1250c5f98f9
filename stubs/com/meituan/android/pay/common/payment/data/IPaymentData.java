// Stands in for the pay desk's view of one payment option (pay type and the labels shown under it).
package com.meituan.android.pay.common.payment.data;

import com.meituan.android.pay.common.promotion.bean.CombineLabel;

import java.util.List;

public interface IPaymentData {
    String getPayType();

    List<CombineLabel> getBottomLabels();
}
