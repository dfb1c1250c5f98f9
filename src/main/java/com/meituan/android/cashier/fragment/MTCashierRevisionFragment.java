/*
 * Builds the standard cashier screen in code as a vertical stack: a scroll view holding the
 * cashier area, then a discount container, the confirm button and a blank bottom strip. The
 * fragment keeps the request params (order number, pay token, merchant, app id, plus any merged
 * extra params) and the checked payment. Most actions end in refreshPaymentViews, which rebinds
 * the button clicks and, after the area view lays out, walks its view tree for payment rows and
 * may auto-scroll to the checked one. Paying goes through startPay, which hands the pay type to
 * the handler proxy, or to the adapter when there is no proxy. Nested static listeners each hold
 * the fragment and forward clicks, dialog closes, marketing guide events, countdown end and
 * finance area exposure to it.
 */
package com.meituan.android.cashier.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.meituan.android.cashier.NativeStandardCashierAdapter;
import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.base.view.revision.RemainingCountDownTimer;
import com.meituan.android.cashier.common.CashierStaticsUtils;
import com.meituan.android.cashier.dialogfragment.CardPayFunctionGuideDialogFragment;
import com.meituan.android.cashier.dialogfragment.DCEPDialogFragment;
import com.meituan.android.cashier.dialogfragment.PromotionSignedGuideFragment;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.cashier.newrouter.NSCHandlerProxy;
import com.meituan.android.cashier.retrofit.CashierRequestUtils;
import com.meituan.android.cashier.utils.ViewOnInitLayoutObserver;
import com.meituan.android.cashier.widget.CashierMarketingGuideFloatView;
import com.meituan.android.cashier.widget.NSCAutoScroller;
import com.meituan.android.cashier.widget.NSCScrollView;
import com.meituan.android.cashier.widget.NativeStandardCashierAreaView;
import com.meituan.android.pay.common.payment.bean.FinanceServiceBean;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.data.IPaymentData;
import com.meituan.android.pay.common.payment.utils.PayTypeUtils;
import com.meituan.android.pay.common.payment.utils.PaymentUtils;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;
import com.meituan.android.pay.common.promotion.bean.PayLabel;
import com.meituan.android.pay.common.promotion.bean.PromotionRefreshment;
import com.meituan.android.pay.desk.component.fragment.OnCloseListener;
import com.meituan.android.pay.desk.component.fragment.OnCombineDialogCloseListener;
import com.meituan.android.pay.desk.pack.WalletPayManager;
import com.meituan.android.pay.desk.payment.bean.standarddesk.RefreshInstallment;
import com.meituan.android.pay.desk.payment.view.BasePaymentView;
import com.meituan.android.pay.desk.payment.view.DiscountView;
import com.meituan.android.pay.utils.CreditOpenUtils;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paycommon.lib.fragment.HalfPageFragment;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.android.paycommon.lib.widgets.ExtendableVerticalLinearLayout;
import com.meituan.android.paycommon.lib.widgets.NoDuplicateClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The standard cashier page: the payment rows in a scroll view, a discount line and the confirm
 * button. Paying hands the chosen pay type to the cashier handler, which asks the pay server.
 */
public class MTCashierRevisionFragment extends PayBaseFragment {

    /**
     * Filled by updateCashier, or lazily by getCashier from the handler proxy; may stay null.
     */
    public Cashier cashier;
    /**
     * Preferred route for the pay type and the order timeout; when null, startPay and the
     * countdown callback fall back to cashierAdapter.
     */
    public NSCHandlerProxy handlerProxy;
    public NativeStandardCashierAdapter cashierAdapter;
    /**
     * One map for the fragment's lifetime: updateCashier puts single keys and startDirectPay and
     * refreshPayment merge whole maps, so a later value replaces an earlier one under the same
     * key. getPayParams returns this same map.
     */
    public HashMap<String, String> requestParams = new HashMap<>();

    /**
     * Set by selectMTPayment; read at click time by the confirm and blank-strip listeners and by
     * both dialog close listeners.
     */
    public IPaymentData checkedPayment;
    /**
     * Kept by the marketing guide when the tapped payment needs credit opened first.
     */
    public MTPayment creditPayment;
    public boolean combineFlag;
    /**
     * Sticky: onPaymentViewsShown only ever turns it on, and once on, later layouts report the
     * rows without auto-scrolling.
     */
    public boolean autoScrolled;

    public NSCScrollView scrollView;
    public NativeStandardCashierAreaView cashierAreaView;
    public ProgressButton confirmButton;
    public View marketingGuideView;
    /**
     * Both animations are optional; when one is null, MarketingGuideListener.onVisible changes the
     * guide's visibility without animating.
     */
    public Animation showAnimation;
    public Animation hideAnimation;
    /**
     * Attached to hideAnimation just before it starts, so the guide is set GONE only when the hide
     * finishes.
     */
    public final Animation.AnimationListener hideAnimationListener = new HideAnimationListener(this);
    /**
     * Removes itself from the scroll view's observer after its first log, so one registration logs
     * at most once.
     */
    public final ViewTreeObserver.OnScrollChangedListener financeScrollListener = new FinanceAreaExposureListener(this);
    /**
     * Cancelled and cleared both in onDestroyView and when it finishes.
     */
    public RemainingCountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built by hand; the ids set below are what BindPayButtonsTask and onVisible
        // later look up with findViewById.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        scrollView = new NSCScrollView(getContext());
        cashierAreaView = new NativeStandardCashierAreaView(getContext());
        scrollView.addView(cashierAreaView);
        // Height 0 with weight 1 gives the scroll view all space left over, keeping the discount
        // view, button and blank strip below it.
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
        // The view exists by now, so BindPayButtonsTask, which does nothing without a view, can
        // bind the button here.
        refreshPaymentViews();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps the finish callback from running after the views it works with are
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    public Cashier getCashier() {
        // Asks the proxy only while no cashier is held; once one is stored it is kept.
        if (cashier == null && handlerProxy != null) {
            cashier = handlerProxy.getCashier();
        }
        // An empty Cashier is returned instead of null so callers can chain getters; it is not
        // stored, so the next call asks the proxy again.
        return cashier != null ? cashier : new Cashier();
    }

    public HashMap<String, String> getPayParams() {
        return requestParams;
    }

    public HashMap<String, String> getExtendTransmissionParams() {
        HashMap<String, String> params = handlerProxy != null ? handlerProxy.getExtendTransmissionParams() : null;
        // Falls back to an empty map; LabelDialogCloseListener passes this result to
        // refreshPayment.
        return params != null ? params : new HashMap<String, String>();
    }

    public String getCid() {
        // Used as the id argument of the log calls in the nested listeners.
        return getUniqueId();
    }

    /** The credit opening page of the given scene; the credit service has no page here. */
    public String getCreditOpenUrl(String scene) {
        return null;
    }

    /** Binds the confirm button and, after the first layout, finds and shows the payment rows. */
    public void refreshPaymentViews() {
        // Runs at once, not posted, so the button is rebound before the row lookup below is
        // scheduled.
        new BindPayButtonsTask(this).run();
        if (cashierAreaView != null) {
            // The rows are found from the layout callback rather than now, so the walk sees the
            // area view after it has been laid out. A new observer is added on each call.
            cashierAreaView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewOnInitLayoutObserver(cashierAreaView, new PaymentViewsLayoutHandler(this)));
        }
    }

    /**
     * Takes the order and the cashier to show (null values keep what is held). A fragment about to
     * be added shows them when its view is made; one already showing shows the payments again.
     */
    public void updateCashier(String tradeNo, String payToken, Cashier cashier, String merchantNo, String appId,
                              CashierPopWindowBean popWindowBean, boolean newFragment) {
        // Only non-null arguments overwrite; e.g. updateCashier(null, "t2", ...) keeps the earlier
        // tradeno and replaces pay_token.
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
        // A fragment marked new, or one with no view yet, is not refreshed here; onViewCreated
        // does that when its view is made.
        if (!newFragment && getView() != null) {
            refreshPaymentViews();
        }
    }

    /** Pays directly with the given params: they go into the next request and the pay type to the handler. */
    public void startDirectPay(HashMap<String, String> params) {
        if (params == null) {
            return;
        }
        // Merged before the pay type is set; params.get returns null when "pay_type" is absent,
        // and that null is passed on. Without a proxy only the merge happens.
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
        // OR keeps it on: false then true gives true; true then false stays true.
        autoScrolled = autoScrolled || scrolled;
    }

    /** The total of the chosen payment; the amounts come from the pay server, so none is known here. */
    public BigDecimal calculateTotalAmount(IPaymentData payment, boolean combine) {
        return null;
    }

    public void showDiscountDetail() {
    }

    public void selectMTPayment(IPaymentData payment) {
        // The refresh rebinds the button, whose text can depend on the checked payment through
        // isButtonTextFixed.
        checkedPayment = payment;
        refreshPaymentViews();
    }

    public void selectMarketingPayment(MTPayment payment, String scene) {
        selectMTPayment(payment);
    }

    public void handleCardPayment(MTPayment payment) {
        // Pays at once; in the marketing guide path selectMarketingPayment has already made this
        // payment the checked one.
        startPay(this, payment);
    }

    public void handleThirdPaymentClick(CashierPayment payment) {
        // Only the proxy gets the pay type here; checkedPayment is left as it is.
        if (payment != null && handlerProxy != null) {
            handlerProxy.setPayType(payment.getPayType());
        }
    }

    public void handleCreditClick(FinanceServiceBean financeServiceBean) {
        // FinanceServiceBean goes through the same selection path as any other IPaymentData.
        selectMTPayment(financeServiceBean);
    }

    /** A pop window shows for a scene when it is meant for that scene and has its details. */
    public static boolean canShowPopWindow(CashierPopWindowBean bean, String scene) {
        // TextUtils.equals treats two nulls as equal, so a bean with no popup scene matches a null
        // scene as long as it has details.
        return bean != null && TextUtils.equals(bean.getPopupScene(), scene) && bean.getDetail() != null;
    }

    /** Hands the chosen pay type to the cashier handler; nothing happens without a choice. */
    public static void startPay(MTCashierRevisionFragment fragment, IPaymentData payment) {
        if (fragment == null || payment == null) {
            return;
        }
        // The proxy wins when both routes exist; with neither, the call ends without effect.
        if (fragment.handlerProxy != null) {
            fragment.handlerProxy.setPayType(payment.getPayType());
        } else if (fragment.cashierAdapter != null) {
            fragment.cashierAdapter.payType = payment.getPayType();
        }
    }

    /**
     * Logs once when any part of the finance area becomes visible while scrolling, then
     * unregisters itself.
     */
    static class FinanceAreaExposureListener implements ViewTreeObserver.OnScrollChangedListener {
        public final MTCashierRevisionFragment fragment;

        public FinanceAreaExposureListener(MTCashierRevisionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onScrollChanged() {
            Rect scrollBounds = new Rect();
            // getLocalVisibleRect returns true when some part of the finance area view is visible
            // on screen.
            if (this.fragment.cashierAreaView.getFinanceAreaView().getLocalVisibleRect(scrollBounds)) {
                CashierStaticsUtils.logModelView("b_pay_0w8ylr65_mv", "\u91d1\u878d\u670d\u52a1\u533a\u57df\u66dd\u5149",
                        new AnalyseUtils.MapBuilder().add("page_style", "1").add("utm_source", "-999").a, this.fragment.getCid());
                // Removal happens only after a visible check, so scroll events that leave the area
                // hidden keep the listener registered.
                this.fragment.scrollView.getViewTreeObserver().removeOnScrollChangedListener(this.fragment.financeScrollListener);
            }
        }
    }

    static class ConfirmClickListener extends NoDuplicateClickListener {
        public final MTCashierRevisionFragment fragment;

        public ConfirmClickListener(MTCashierRevisionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onNoDuplicateClick(View v) {
            // Reads checkedPayment at click time; with no payment checked startPay returns without
            // effect.
            MTCashierRevisionFragment.startPay(this.fragment, this.fragment.checkedPayment);
        }
    }

    static class BottomBlankClickListener extends NoDuplicateClickListener {
        public final MTCashierRevisionFragment fragment;

        public BottomBlankClickListener(MTCashierRevisionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onNoDuplicateClick(View v) {
            // The blank strip under the button pays exactly as the confirm button does.
            MTCashierRevisionFragment.startPay(this.fragment, this.fragment.checkedPayment);
        }
    }

    static class HideAnimationListener implements Animation.AnimationListener {
        public final MTCashierRevisionFragment fragment;

        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        public HideAnimationListener(MTCashierRevisionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // A view animation does not change visibility, so the guide is set GONE (8) here once
            // the hide has run.
            if (this.fragment.marketingGuideView != null) {
                this.fragment.marketingGuideView.setVisibility(8);
            }
        }
    }

    static class MarketingGuideListener implements CashierMarketingGuideFloatView.OnTapMarketingPaymentListener {
        public final MTCashierRevisionFragment fragment;

        public MarketingGuideListener(MTCashierRevisionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onTap(MTPayment mtPayment) {
            // Payments that need credit opened do not become checked; a half page is shown and the
            // tap ends there.
            if (CreditOpenUtils.needOpenCredit(mtPayment)) {
                this.fragment.creditPayment = mtPayment;
                String url = this.fragment.getCreditOpenUrl("standardPayCashierMarketing");
                HalfPageFragment.HalfPageFragmentConfig config = new HalfPageFragment.HalfPageFragmentConfig("credit_half_page",
                        url, null, 555);
                // The host activity must be an MTCashierActivity, or this cast throws
                // ClassCastException.
                config.hostParams = HalfPageFragment.getHostParams((MTCashierActivity) this.fragment.getActivity());
                HalfPageFragment.show(this.fragment, config);
                AnalyseUtils.MapBuilder params = new AnalyseUtils.MapBuilder();
                // getCreditOpenUrl is called a second time for the log rather than reusing url.
                params.add("url", this.fragment.getCreditOpenUrl("standardPayCashierMarketing"));
                params.add("scene", 5);
                CashierStaticsUtils.logSystemCheck("b_pay_credit_open_leave_cashier_sc", params.map, this.fragment.getCid());
                return;
            }
            this.fragment.selectMarketingPayment(mtPayment, "standardPayCashierMarketing");
            // Card payments (bank card or new card) pay right after being selected; other types
            // only become the checked one.
            if (PayTypeUtils.isBankCardPay(mtPayment.getPayType()) || PayTypeUtils.isNewCardPay(mtPayment.getPayType())) {
                this.fragment.handleCardPayment(mtPayment);
            }
        }

        @Override
        public final void onVisible(boolean isVisible) {
            if (this.fragment.getView() != null && this.fragment.marketingGuideView != null) {
                if (isVisible) {
                    // The id was set on a LinearLayout in onCreateView, which is why this cast
                    // holds.
                    View discountView = (LinearLayout) this.fragment.getView().findViewById(R.id.cashier__discount_view);
                    // 0 is VISIBLE. A visible discount view is hidden (GONE) and the guide then
                    // appears with no show animation.
                    if (discountView.getVisibility() == 0) {
                        discountView.setVisibility(8);
                        discountView.clearAnimation();
                    } else if (this.fragment.marketingGuideView.getVisibility() == 0) {
                        if (this.fragment.marketingGuideView.getAnimation() != null) {
                            this.fragment.marketingGuideView.getAnimation().setAnimationListener(null);
                            this.fragment.marketingGuideView.clearAnimation();
                        }
                    } else if (this.fragment.marketingGuideView.getVisibility() == 8 && this.fragment.showAnimation != null) {
                        this.fragment.marketingGuideView.startAnimation(this.fragment.showAnimation);
                    }
                    // In the showing branch the guide is made VISIBLE whichever case ran above.
                    this.fragment.marketingGuideView.setVisibility(0);
                } else if (this.fragment.marketingGuideView.getVisibility() == 0) {
                    if (this.fragment.hideAnimation != null) {
                        this.fragment.hideAnimation.setAnimationListener(this.fragment.hideAnimationListener);
                        this.fragment.marketingGuideView.startAnimation(this.fragment.hideAnimation);
                        return;
                    }
                    this.fragment.marketingGuideView.setVisibility(8);
                }
            }
        }
    }

    static final class BindPayButtonsTask implements Runnable {
        public final MTCashierRevisionFragment fragment;

        public BindPayButtonsTask(MTCashierRevisionFragment mTCashierRevisionFragment) {
            this.fragment = mTCashierRevisionFragment;
        }

        @Override
        public final void run() {
            MTCashierRevisionFragment fragment = this.fragment;
            // Without a view nothing is bound.
            if (fragment.getView() != null) {
                // The button is looked up again by id instead of trusting the field.
                fragment.confirmButton = (ProgressButton) fragment.getView().findViewById(R.id.btn_cashier_pay_confirm);
                // The server text is used only when the button text is not fixed for these params
                // and payment and the cashier's text is non-empty; otherwise the button keeps its
                // current text.
                if (!CashierRequestUtils.isButtonTextFixed(fragment.getPayParams(), fragment.checkedPayment)
                        && !TextUtils.isEmpty(fragment.getCashier().getPayButtonText())) {
                    fragment.confirmButton.setText(fragment.getCashier().getPayButtonText());
                }
                View confirmButton = fragment.confirmButton;
                NoDuplicateClickListener confirmListener = new ConfirmClickListener(fragment);
                // Both listeners get the same interval of 1000.
                confirmListener.interval = 1000L;
                // setOnClickListener keeps a single listener, so each run replaces the listener
                // bound by the last one.
                confirmButton.setOnClickListener(confirmListener);
                View bottomBlank = fragment.getView().findViewById(R.id.view_bottom_blank);
                NoDuplicateClickListener blankListener = new BottomBlankClickListener(fragment);
                blankListener.interval = 1000L;
                bottomBlank.setOnClickListener(blankListener);
                ViewUtils.refresh();
                ViewUtils.refresh();
            }
        }
    }

    static final class PaymentViewsLayoutHandler implements ViewOnInitLayoutObserver.Handler {
        public final MTCashierRevisionFragment fragment;

        public PaymentViewsLayoutHandler(MTCashierRevisionFragment mTCashierRevisionFragment) {
            this.fragment = mTCashierRevisionFragment;
        }

        @Override
        public final void onInitLayout(View view) {
            MTCashierRevisionFragment fragment = this.fragment;
            NativeStandardCashierAreaView areaView = fragment.cashierAreaView;
            LinkedList<BasePaymentView> paymentViews = new LinkedList<>();
            // depth-first walk of the view tree collecting all payment views
            LinkedList<View> pending = new LinkedList<>();
            // The stack is a LinkedList used with push and pop, giving a depth-first walk.
            pending.push(areaView);
            while (!pending.isEmpty()) {
                View current = pending.pop();
                if (current instanceof BasePaymentView) {
                    paymentViews.add((BasePaymentView) current);
                    // A payment view's own children are not searched.
                    continue;
                }
                if (current instanceof ExtendableVerticalLinearLayout) {
                    // For this layout type the walk goes on with its extended view's children in
                    // place of the layout's own; if that view is not a ViewGroup, nothing is
                    // added.
                    current = ((ExtendableVerticalLinearLayout) current).getExtendedView();
                }
                if (current instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) current;
                    int childCount = group.getChildCount();
                    // Children are pushed last to first so they pop first to last; with children
                    // A, B, C the stack holds A on top, so rows are collected in their on-screen
                    // order.
                    while (--childCount >= 0) {
                        pending.push(group.getChildAt(childCount));
                    }
                }
            }
            BasePaymentView checkedView = null;
            if (!CollectionUtils.isEmpty(paymentViews)) {
                for (BasePaymentView paymentView : paymentViews) {
                    // The first checked row in that order wins; later checked rows are ignored.
                    if (paymentView != null && paymentView.isChecked()) {
                        checkedView = paymentView;
                        break;
                    }
                }
            }
            // Auto-scroll runs only while no earlier scroll has been reported and some row is
            // checked.
            if (!fragment.autoScrolled && checkedView != null) {
                NSCAutoScroller.Builder builder = new NSCAutoScroller.Builder();
                builder.scrollView = fragment.scrollView;
                builder.scrolledView = checkedView;
                // The scroller gets margin ratios of about two thirds and one third.
                builder.bottomMarginRatio = 0.6666667F;
                builder.topMarginRatio = 0.33333334F;
                // Both callbacks report the same rows; only the one run after a scroll passes
                // true, which turns autoScrolled on.
                builder.onScrollEnd = new ScrolledViewsShownTask(fragment, paymentViews);
                builder.onNoScroll = new UnscrolledViewsShownTask(fragment, paymentViews);
                builder.startAutoScroll();
            } else {
                // Reached when a scroll was already reported or no row is checked; the rows are
                // reported as not scrolled.
                fragment.onPaymentViewsShown(paymentViews, false);
            }
        }
    }

    /**
     * Logs the click event with params as parameters, then opens the URL url from the hosting
     * activity.
     */
    static final class OpenUrlClickListener implements View.OnClickListener {
        public final MTCashierRevisionFragment fragment;
        public final HashMap params;
        public final String url;

        public OpenUrlClickListener(MTCashierRevisionFragment mTCashierRevisionFragment, HashMap hashMap, String str) {
            this.fragment = mTCashierRevisionFragment;
            this.params = hashMap;
            this.url = str;
        }

        @Override
        public final void onClick(View view) {
            Fragment fragment = this.fragment;
            // The event is logged before the page opens.
            AnalyseUtils.logEvent("b_hxOEn", this.params, AnalyseUtils.EventType.CLICK, -1);
            UriUtils.openUrl(fragment.getActivity(), this.url, true);
        }
    }

    static final class CountDownFinishCallback implements RemainingCountDownTimer.ITimerFinishCallback {
        public final MTCashierRevisionFragment fragment;

        public CountDownFinishCallback(MTCashierRevisionFragment mTCashierRevisionFragment) {
            this.fragment = mTCashierRevisionFragment;
        }

        @Override
        public final void onFinishDeal() {
            MTCashierRevisionFragment fragment = this.fragment;
            // Each dialog is looked up by tag and dismissed only if present and of the expected
            // type; dismissAllowingStateLoss works even after the state has been saved.
            Fragment cardPayGuide = fragment.getChildFragmentManager().findFragmentByTag("CardPayFunctionGuideDialogFragment");
            if (cardPayGuide instanceof CardPayFunctionGuideDialogFragment) {
                ((CardPayFunctionGuideDialogFragment) cardPayGuide).dismissAllowingStateLoss();
            }
            Fragment promotionGuide = fragment.getChildFragmentManager().findFragmentByTag("PromotionSignedGuideFragment");
            if (promotionGuide instanceof PromotionSignedGuideFragment) {
                ((PromotionSignedGuideFragment) promotionGuide).dismissAllowingStateLoss();
            }
            Fragment dcepDialog = fragment.getChildFragmentManager().findFragmentByTag("DCEPDialogFragment");
            if (dcepDialog instanceof DCEPDialogFragment) {
                ((DCEPDialogFragment) dcepDialog).dismissAllowingStateLoss();
            }
            // Cleared after cancelling so onDestroyView does not cancel it again.
            fragment.countDownTimer.cancel();
            fragment.countDownTimer = null;
            NSCHandlerProxy handlerProxy = fragment.handlerProxy;
            // The proxy handles the timeout when present; otherwise the adapter's timer finish
            // runs, and with neither nothing more happens.
            if (handlerProxy != null) {
                handlerProxy.onOrderTimeout();
            } else {
                NativeStandardCashierAdapter cashierAdapter = fragment.cashierAdapter;
                if (cashierAdapter != null) {
                    cashierAdapter.onTimerFinish();
                }
            }
        }
    }

    static final class ThirdPaymentClickListener implements NativeStandardCashierAreaView.OnThirdPaymentClickListener {
        public final MTCashierRevisionFragment fragment;

        public ThirdPaymentClickListener(MTCashierRevisionFragment mTCashierRevisionFragment) {
            this.fragment = mTCashierRevisionFragment;
        }

        @Override
        public final void onPaymentClick(CashierPayment cashierPayment) {
            // Forwards the payment; the fragment sets its pay type on the proxy only.
            this.fragment.handleThirdPaymentClick(cashierPayment);
        }
    }

    static final class CreditClickListener implements NativeStandardCashierAreaView.OnCreditClickListener {
        public final MTCashierRevisionFragment fragment;

        public CreditClickListener(MTCashierRevisionFragment mTCashierRevisionFragment) {
            this.fragment = mTCashierRevisionFragment;
        }

        @Override
        public final void onCreditClick(FinanceServiceBean financeServiceBean) {
            // Forwards the bean; the fragment makes it the checked payment.
            this.fragment.handleCreditClick(financeServiceBean);
        }
    }

    static final class DiscountDetailClickListener implements DiscountView.OnClickDiscountDetail {
        public final MTCashierRevisionFragment fragment;

        public DiscountDetailClickListener(MTCashierRevisionFragment mTCashierRevisionFragment) {
            this.fragment = mTCashierRevisionFragment;
        }

        @Override
        public final void onClick() {
            // Forwards the click to the fragment's discount detail handler.
            this.fragment.showDiscountDetail();
        }
    }

    /**
     * Close callback of the combine dialog. preTotalAmount is the earlier total, which is compared with the
     * recomputed total.
     */
    static final class CombineDialogCloseListener implements OnCombineDialogCloseListener {
        public final MTCashierRevisionFragment fragment;
        public final BigDecimal preTotalAmount;

        public CombineDialogCloseListener(MTCashierRevisionFragment mTCashierRevisionFragment, BigDecimal bigDecimal) {
            this.fragment = mTCashierRevisionFragment;
            this.preTotalAmount = bigDecimal;
        }

        @Override
        public final void onClose(PromotionRefreshment promotionRefreshment, ArrayList arrayList, boolean combineFlag) {
            MTCashierRevisionFragment fragment = this.fragment;
            BigDecimal preTotalAmount = this.preTotalAmount;
            // Stored before any recalculation so later reads see the dialog's choice.
            fragment.combineFlag = combineFlag;
            // Recomputed after the dialog closes, with combine set to true.
            BigDecimal totalAmount = fragment.calculateTotalAmount(fragment.checkedPayment, true);
            if (promotionRefreshment != null) {
                IPaymentData checkedPayment = fragment.checkedPayment;
                // The installment is refreshed only for an MTPayment whose amount changed between
                // the earlier and the new total.
                if (checkedPayment instanceof MTPayment && PaymentUtils.isAmountChanged(checkedPayment, preTotalAmount, totalAmount)) {
                    IPaymentData payment = fragment.checkedPayment;
                    RefreshInstallment installment = new RefreshInstallment();
                    installment.setPayMoney(promotionRefreshment.getPayMoney());
                    installment.setTotalMoney(promotionRefreshment.getTotalMoney());
                    installment.setPromoInfo(promotionRefreshment.getPromoInfo());
                    installment.setDiscountInfo(promotionRefreshment.getDiscountInfo());
                    installment.setDiscountMoney(promotionRefreshment.getDiscountMoney());
                    installment.setCombineInfo(promotionRefreshment.getCombineInfo());
                    // Amounts and info come from the refreshment; the bottom labels are taken from
                    // the checked payment itself.
                    installment.setBottomLabels(payment.getBottomLabels());
                    // The extra params are built from the fragment's current request params.
                    WalletPayManager.getInstance().refreshInstallment(installment,
                            CashierRequestUtils.buildExtraParams(fragment.requestParams), (MTPayment) fragment.checkedPayment);
                }
            }
            // The rows are refreshed whether or not an installment refresh ran.
            fragment.refreshPaymentViews();
        }
    }

    /**
     * Close callback of the label dialog. preTotalAmount is the earlier total, which is compared after the
     * labels change to decide whether to refresh.
     */
    static final class LabelDialogCloseListener implements OnCloseListener {
        public final MTCashierRevisionFragment fragment;
        public final BigDecimal preTotalAmount;

        public LabelDialogCloseListener(MTCashierRevisionFragment mTCashierRevisionFragment, BigDecimal bigDecimal) {
            this.fragment = mTCashierRevisionFragment;
            this.preTotalAmount = bigDecimal;
        }

        @Override
        public final void onClose(ArrayList arrayList) {
            MTCashierRevisionFragment fragment = this.fragment;
            BigDecimal preTotalAmount = this.preTotalAmount;
            IPaymentData checkedPayment = fragment.checkedPayment;
            // copy the label states chosen in the dialog back onto the matching labels of the checked payment
            if (checkedPayment != null && !CollectionUtils.isEmpty(checkedPayment.getBottomLabels()) && !CollectionUtils.isEmpty(arrayList)) {
                for (CombineLabel combineLabel : checkedPayment.getBottomLabels()) {
                    if (!CollectionUtils.isEmpty(combineLabel.getPayLabels())) {
                        List<PayLabel> labels = combineLabel.getPayLabels();
                        if (!CollectionUtils.isEmpty(labels) && !CollectionUtils.isEmpty(arrayList)) {
                            for (PayLabel label : labels) {
                                for (PayLabel closedLabel : (ArrayList<PayLabel>) arrayList) {
                                    // Labels are matched by id. E.g. payment label "x" with state
                                    // A and dialog label "x" with state B leaves "x" at B; the
                                    // value is copied only when both states exist, and labels with
                                    // no match keep their state.
                                    if (TextUtils.equals(label.getLabelId(), closedLabel.getLabelId())) {
                                        if (label.getLabelState() != null && closedLabel.getLabelState() != null) {
                                            label.getLabelState().value = closedLabel.getLabelState().value;
                                        }
                                        // The break stops at the first dialog label with the same
                                        // id, so any later duplicate id is not used.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The rows are refreshed right after the label states are copied.
            fragment.refreshPaymentViews();
            BigDecimal totalAmount = null;
            // Non-credit payments have their promotion reset and keep a null total; credit
            // payments get a total computed with combine set to false.
            if (!PayTypeUtils.isCreditPay(fragment.checkedPayment.getPayType())) {
                PaymentUtils.resetPromotion(fragment.checkedPayment);
            } else {
                totalAmount = fragment.calculateTotalAmount(fragment.checkedPayment, false);
            }
            // A full payment refresh with the extend transmission params happens only when the
            // amount is judged changed.
            if (PaymentUtils.isAmountChanged(fragment.checkedPayment, preTotalAmount, totalAmount)) {
                fragment.refreshPayment(fragment.getExtendTransmissionParams());
            }
        }
    }

    static final class ScrolledViewsShownTask implements Runnable {
        public final MTCashierRevisionFragment fragment;
        public final List paymentViews;

        public ScrolledViewsShownTask(MTCashierRevisionFragment mTCashierRevisionFragment, List list) {
            this.fragment = mTCashierRevisionFragment;
            this.paymentViews = list;
        }

        @Override
        public final void run() {
            // true marks the rows as shown after an auto-scroll, which turns autoScrolled on.
            this.fragment.onPaymentViewsShown(this.paymentViews, true);
        }
    }

    static final class UnscrolledViewsShownTask implements Runnable {
        public final MTCashierRevisionFragment fragment;
        public final List paymentViews;

        public UnscrolledViewsShownTask(MTCashierRevisionFragment mTCashierRevisionFragment, List list) {
            this.fragment = mTCashierRevisionFragment;
            this.paymentViews = list;
        }

        @Override
        public final void run() {
            // false leaves autoScrolled as it is, so a later layout may still try to scroll.
            this.fragment.onPaymentViewsShown(this.paymentViews, false);
        }
    }
}
