package com.meituan.android.cashier.fragment;

import android.text.TextUtils;

import com.meituan.android.pay.common.payment.data.IPaymentData;
import com.meituan.android.pay.common.payment.utils.PayTypeUtils;
import com.meituan.android.pay.common.payment.utils.PaymentUtils;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;
import com.meituan.android.pay.common.promotion.bean.PayLabel;
import com.meituan.android.pay.desk.component.fragment.OnCloseListener;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Close callback of the label dialog. arg$2 is the earlier total, which is compared after the
 * labels change to decide whether to refresh.
 */
final class MTCashierRevisionFragment$$Lambda$10 implements OnCloseListener {
    public final MTCashierRevisionFragment arg$1;
    public final BigDecimal arg$2;

    public MTCashierRevisionFragment$$Lambda$10(MTCashierRevisionFragment mTCashierRevisionFragment, BigDecimal bigDecimal) {
        this.arg$1 = mTCashierRevisionFragment;
        this.arg$2 = bigDecimal;
    }

    @Override
    public final void onClose(ArrayList arrayList) {
        MTCashierRevisionFragment fragment = this.arg$1;
        BigDecimal preTotalAmount = this.arg$2;
        IPaymentData checkedPayment = fragment.checkedPayment;
        // copy the label states chosen in the dialog back onto the matching labels of the checked payment
        if (checkedPayment != null && !CollectionUtils.isEmpty(checkedPayment.getBottomLabels()) && !CollectionUtils.isEmpty(arrayList)) {
            for (CombineLabel combineLabel : checkedPayment.getBottomLabels()) {
                if (!CollectionUtils.isEmpty(combineLabel.getPayLabels())) {
                    List<PayLabel> labels = combineLabel.getPayLabels();
                    if (!CollectionUtils.isEmpty(labels) && !CollectionUtils.isEmpty(arrayList)) {
                        for (PayLabel label : labels) {
                            // Labels are matched by label id and the first match wins. With
                            // duplicate ids in arrayList, only the first entry's state is applied.
                            for (PayLabel closedLabel : (ArrayList<PayLabel>) arrayList) {
                                if (TextUtils.equals(label.getLabelId(), closedLabel.getLabelId())) {
                                    // The state value is copied only when both sides carry a state
                                    // object. Otherwise the label is left unchanged, but the
                                    // search for it still stops.
                                    if (label.getLabelState() != null && closedLabel.getLabelState() != null) {
                                        label.getLabelState().value = closedLabel.getLabelState().value;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        fragment.refreshPaymentViews();
        BigDecimal totalAmount = null;
        // From here on checkedPayment must be non-null. Non-credit payments reset their promotion
        // and keep totalAmount null, while credit payments recompute it.
        if (!PayTypeUtils.isCreditPay(fragment.checkedPayment.getPayType())) {
            PaymentUtils.resetPromotion(fragment.checkedPayment);
        } else {
            totalAmount = fragment.calculateTotalAmount(fragment.checkedPayment, false);
        }
        // A new payment request is made only when the amount differs from preTotalAmount.
        if (PaymentUtils.isAmountChanged(fragment.checkedPayment, preTotalAmount, totalAmount)) {
            fragment.refreshPayment(fragment.getExtendTransmissionParams());
        }
    }
}
