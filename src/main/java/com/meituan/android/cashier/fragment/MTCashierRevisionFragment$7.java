package com.meituan.android.cashier.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.common.CashierStaticsUtils;
import com.meituan.android.cashier.widget.CashierMarketingGuideFloatView;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.utils.PayTypeUtils;
import com.meituan.android.pay.utils.CreditOpenUtils;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paycommon.lib.fragment.HalfPageFragment;

/**
 * Handles taps on, and visibility changes of, the marketing float view.
 */
class MTCashierRevisionFragment$7 implements CashierMarketingGuideFloatView.OnTapMarketingPaymentListener {
    public final MTCashierRevisionFragment this$0;

    public MTCashierRevisionFragment$7(MTCashierRevisionFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onTap(MTPayment mtPayment) {
        // When credit must be opened first, the tapped payment is kept as creditPayment and the
        // half page is shown. The return skips selecting it.
        if (CreditOpenUtils.needOpenCredit(mtPayment)) {
            this.this$0.creditPayment = mtPayment;
            String url = this.this$0.getCreditOpenUrl("standardPayCashierMarketing");
            HalfPageFragment.HalfPageFragmentConfig config = new HalfPageFragment.HalfPageFragmentConfig("credit_half_page",
                    url, null, 555);
            config.hostParams = HalfPageFragment.getHostParams((MTCashierActivity) this.this$0.getActivity());
            HalfPageFragment.show(this.this$0, config);
            AnalyseUtils.MapBuilder params = new AnalyseUtils.MapBuilder();
            params.add("url", this.this$0.getCreditOpenUrl("standardPayCashierMarketing"));
            params.add("scene", 5);
            CashierStaticsUtils.logSystemCheck("b_pay_credit_open_leave_cashier_sc", params.map, this.this$0.getCid());
            return;
        }
        // Bank card and new card payments additionally go to handleCardPayment after selection.
        this.this$0.selectMarketingPayment(mtPayment, "standardPayCashierMarketing");
        if (PayTypeUtils.isBankCardPay(mtPayment.getPayType()) || PayTypeUtils.isNewCardPay(mtPayment.getPayType())) {
            this.this$0.handleCardPayment(mtPayment);
        }
    }

    @Override
    public final void onVisible(boolean isVisible) {
        if (this.this$0.getView() != null && this.this$0.marketingGuideView != null) {
            if (isVisible) {
                // The discount view must be a LinearLayout. Visibility 0 is VISIBLE and 8 is GONE.
                View discountView = (LinearLayout) this.this$0.getView().findViewById(R.id.cashier__discount_view);
                if (discountView.getVisibility() == 0) {
                    discountView.setVisibility(8);
                    discountView.clearAnimation();
                } else if (this.this$0.marketingGuideView.getVisibility() == 0) {
                    // The running animation's listener is dropped before clearing, so a pending
                    // hide cannot set the view GONE after it is shown.
                    if (this.this$0.marketingGuideView.getAnimation() != null) {
                        this.this$0.marketingGuideView.getAnimation().setAnimationListener(null);
                        this.this$0.marketingGuideView.clearAnimation();
                    }
                } else if (this.this$0.marketingGuideView.getVisibility() == 8 && this.this$0.showAnimation != null) {
                    this.this$0.marketingGuideView.startAnimation(this.this$0.showAnimation);
                }
                this.this$0.marketingGuideView.setVisibility(0);
            } else if (this.this$0.marketingGuideView.getVisibility() == 0) {
                if (this.this$0.hideAnimation != null) {
                    this.this$0.hideAnimation.setAnimationListener(this.this$0.hideAnimationListener);
                    this.this$0.marketingGuideView.startAnimation(this.this$0.hideAnimation);
                    return;
                }
                this.this$0.marketingGuideView.setVisibility(8);
            }
        }
    }
}
