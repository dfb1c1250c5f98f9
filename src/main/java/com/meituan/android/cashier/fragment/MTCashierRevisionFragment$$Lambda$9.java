package com.meituan.android.cashier.fragment;

import com.meituan.android.cashier.retrofit.CashierRequestUtils;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.data.IPaymentData;
import com.meituan.android.pay.common.payment.utils.PaymentUtils;
import com.meituan.android.pay.common.promotion.bean.PromotionRefreshment;
import com.meituan.android.pay.desk.component.fragment.OnCombineDialogCloseListener;
import com.meituan.android.pay.desk.pack.WalletPayManager;
import com.meituan.android.pay.desk.payment.bean.standarddesk.RefreshInstallment;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Close callback of the combine dialog. arg$2 is the earlier total, which is compared with the
 * recomputed total.
 */
final class MTCashierRevisionFragment$$Lambda$9 implements OnCombineDialogCloseListener {
    public final MTCashierRevisionFragment arg$1;
    public final BigDecimal arg$2;

    public MTCashierRevisionFragment$$Lambda$9(MTCashierRevisionFragment mTCashierRevisionFragment, BigDecimal bigDecimal) {
        this.arg$1 = mTCashierRevisionFragment;
        this.arg$2 = bigDecimal;
    }

    @Override
    public final void onClose(PromotionRefreshment promotionRefreshment, ArrayList arrayList, boolean combineFlag) {
        MTCashierRevisionFragment fragment = this.arg$1;
        BigDecimal preTotalAmount = this.arg$2;
        fragment.combineFlag = combineFlag;
        // The total is recomputed even when promotionRefreshment is null.
        BigDecimal totalAmount = fragment.calculateTotalAmount(fragment.checkedPayment, true);
        if (promotionRefreshment != null) {
            IPaymentData checkedPayment = fragment.checkedPayment;
            // The installment refresh runs only for an MTPayment whose amount changed, and only
            // with a non-null refreshment.
            if (checkedPayment instanceof MTPayment && PaymentUtils.isAmountChanged(checkedPayment, preTotalAmount, totalAmount)) {
                IPaymentData payment = fragment.checkedPayment;
                RefreshInstallment installment = new RefreshInstallment();
                installment.setPayMoney(promotionRefreshment.getPayMoney());
                installment.setTotalMoney(promotionRefreshment.getTotalMoney());
                installment.setPromoInfo(promotionRefreshment.getPromoInfo());
                installment.setDiscountInfo(promotionRefreshment.getDiscountInfo());
                installment.setDiscountMoney(promotionRefreshment.getDiscountMoney());
                installment.setCombineInfo(promotionRefreshment.getCombineInfo());
                // Bottom labels come from the checked payment, and every other field comes from
                // the refreshment.
                installment.setBottomLabels(payment.getBottomLabels());
                WalletPayManager.getInstance().refreshInstallment(installment,
                        CashierRequestUtils.buildExtraParams(fragment.requestParams), (MTPayment) fragment.checkedPayment);
            }
        }
        // Payment views are refreshed on every close, whatever the refreshment.
        fragment.refreshPaymentViews();
    }
}
