package com.meituan.android.cashier.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.meituan.android.cashier.NativeStandardCashierAdapter;
import com.meituan.android.cashier.R;
import com.meituan.android.cashier.base.view.revision.RemainingCountDownTimer;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.cashier.newrouter.NSCHandlerProxy;
import com.meituan.android.cashier.utils.ViewOnInitLayoutObserver;
import com.meituan.android.cashier.widget.NSCScrollView;
import com.meituan.android.cashier.widget.NativeStandardCashierAreaView;
import com.meituan.android.pay.common.payment.bean.FinanceServiceBean;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.data.IPaymentData;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.widgets.ProgressButton;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * The standard cashier page: the payment rows in a scroll view, a discount line and the confirm
 * button. Paying hands the chosen pay type to the cashier handler, which asks the pay server.
 */
public class MTCashierRevisionFragment extends PayBaseFragment {

    public Cashier cashier;
    public NSCHandlerProxy handlerProxy;
    public NativeStandardCashierAdapter cashierAdapter;
    public HashMap<String, String> requestParams = new HashMap<>();

    public IPaymentData checkedPayment;
    public MTPayment creditPayment;
    public boolean combineFlag;
    public boolean autoScrolled;

    public NSCScrollView scrollView;
    public NativeStandardCashierAreaView cashierAreaView;
    public ProgressButton confirmButton;
    public View marketingGuideView;
    public Animation showAnimation;
    public Animation hideAnimation;
    public final Animation.AnimationListener hideAnimationListener = new MTCashierRevisionFragment$5(this);
    public final ViewTreeObserver.OnScrollChangedListener financeScrollListener = new MTCashierRevisionFragment$1(this);
    public RemainingCountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        scrollView = new NSCScrollView(getContext());
        cashierAreaView = new NativeStandardCashierAreaView(getContext());
        scrollView.addView(cashierAreaView);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout discountView = new LinearLayout(getContext());
        discountView.setId(R.id.cashier__discount_view);
        root.addView(discountView);
        confirmButton = new ProgressButton(getContext());
        confirmButton.setId(R.id.btn_cashier_pay_confirm);
        root.addView(confirmButton);
        View bottomBlank = new View(getContext());
        bottomBlank.setId(R.id.view_bottom_blank);
        root.addView(bottomBlank);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshPaymentViews();
    }

    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    public Cashier getCashier() {
        if (cashier == null && handlerProxy != null) {
            cashier = handlerProxy.getCashier();
        }
        return cashier != null ? cashier : new Cashier();
    }

    public HashMap<String, String> getPayParams() {
        return requestParams;
    }

    public HashMap<String, String> getExtendTransmissionParams() {
        HashMap<String, String> params = handlerProxy != null ? handlerProxy.getExtendTransmissionParams() : null;
        return params != null ? params : new HashMap<String, String>();
    }

    public String getCid() {
        return getUniqueId();
    }

    /** The credit opening page of the given scene; the credit service has no page here. */
    public String getCreditOpenUrl(String scene) {
        return null;
    }

    /** Binds the confirm button and, after the first layout, finds and shows the payment rows. */
    public void refreshPaymentViews() {
        new MTCashierRevisionFragment$$Lambda$1(this).run();
        if (cashierAreaView != null) {
            cashierAreaView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewOnInitLayoutObserver(cashierAreaView, new MTCashierRevisionFragment$$Lambda$2(this)));
        }
    }

    /**
     * Takes the order and the cashier to show (null values keep what is held). A fragment about to
     * be added shows them when its view is made; one already showing shows the payments again.
     */
    public void updateCashier(String tradeNo, String payToken, Cashier cashier, String merchantNo, String appId,
                              CashierPopWindowBean popWindowBean, boolean newFragment) {
        if (tradeNo != null) {
            requestParams.put("tradeno", tradeNo);
        }
        if (payToken != null) {
            requestParams.put("pay_token", payToken);
        }
        if (merchantNo != null) {
            requestParams.put("merchant_no", merchantNo);
        }
        if (appId != null) {
            requestParams.put("app_id", appId);
        }
        if (cashier != null) {
            this.cashier = cashier;
        }
        if (!newFragment && getView() != null) {
            refreshPaymentViews();
        }
    }

    /** Pays directly with the given params: they go into the next request and the pay type to the handler. */
    public void startDirectPay(HashMap<String, String> params) {
        if (params == null) {
            return;
        }
        requestParams.putAll(params);
        if (handlerProxy != null) {
            handlerProxy.setPayType(params.get("pay_type"));
        }
    }

    /** Takes the extra params into the next request and shows the payments again. */
    public void refreshPayment(HashMap<String, String> extendParams) {
        if (extendParams != null) {
            requestParams.putAll(extendParams);
        }
        refreshPaymentViews();
    }

    public void onPaymentViewsShown(List paymentViews, boolean scrolled) {
        autoScrolled = autoScrolled || scrolled;
    }

    /** The total of the chosen payment; the amounts come from the pay server, so none is known here. */
    public BigDecimal calculateTotalAmount(IPaymentData payment, boolean combine) {
        return null;
    }

    public void showDiscountDetail() {
    }

    public void selectMTPayment(IPaymentData payment) {
        checkedPayment = payment;
        refreshPaymentViews();
    }

    public void selectMarketingPayment(MTPayment payment, String scene) {
        selectMTPayment(payment);
    }

    public void handleCardPayment(MTPayment payment) {
        startPay(this, payment);
    }

    public void handleThirdPaymentClick(CashierPayment payment) {
        if (payment != null && handlerProxy != null) {
            handlerProxy.setPayType(payment.getPayType());
        }
    }

    public void handleCreditClick(FinanceServiceBean financeServiceBean) {
        selectMTPayment(financeServiceBean);
    }

    /** A pop window shows for a scene when it is meant for that scene and has its details. */
    public static boolean canShowPopWindow(CashierPopWindowBean bean, String scene) {
        return bean != null && TextUtils.equals(bean.getPopupScene(), scene) && bean.getDetail() != null;
    }

    /** Hands the chosen pay type to the cashier handler; nothing happens without a choice. */
    public static void startPay(MTCashierRevisionFragment fragment, IPaymentData payment) {
        if (fragment == null || payment == null) {
            return;
        }
        if (fragment.handlerProxy != null) {
            fragment.handlerProxy.setPayType(payment.getPayType());
        } else if (fragment.cashierAdapter != null) {
            fragment.cashierAdapter.payType = payment.getPayType();
        }
    }
}
