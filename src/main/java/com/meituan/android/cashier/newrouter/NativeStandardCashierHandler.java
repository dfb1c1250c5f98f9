/*
 * Runs a native standard cashier inside a host activity reached through an AdapterContext. It asks
 * the server for a routing result, then either downgrades to a web cashier or shows a pop window,
 * a guide dialog or the MTCashierRevisionFragment. initialize must be called first: it builds
 * every sub-handler with callbacks that write back into shared fields (payType, promotion,
 * finalFeeText, cashierRouteInfo and the boolean flags), subscribes to lifecycle events, registers
 * a local broadcast receiver and sends the first route request. Network replies come back through
 * IRequestCallback with an integer request code, and onRequestSucc and onRequestException dispatch
 * on that code. Outcomes are reported through a CashierRouterHelper built from the adapter
 * context, either success, fail or cancel followed by finish, or downgrade.
 */
package com.meituan.android.cashier.newrouter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.business.DirectPayHandler;
import com.meituan.android.cashier.business.DirectPayResultHandler;
import com.meituan.android.cashier.business.DispatcherHandler;
import com.meituan.android.cashier.business.DispatcherResultHandler;
import com.meituan.android.cashier.business.GoHelloPayHandler;
import com.meituan.android.cashier.business.GoHelloPayResultHandler;
import com.meituan.android.cashier.business.MTPayHandler;
import com.meituan.android.cashier.business.MTPayResultHandler;
import com.meituan.android.cashier.business.OverLoadHandler;
import com.meituan.android.cashier.business.ThirdPayHandler;
import com.meituan.android.cashier.business.ThirdPayResultHandler;
import com.meituan.android.cashier.common.CashierStaticsUtils;
import com.meituan.android.cashier.dialogfragment.AutomaticPayGuideDialogFragment;
import com.meituan.android.cashier.fragment.MTCashierRevisionFragment;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.cashier.model.bean.MTPaymentURL;
import com.meituan.android.cashier.model.bean.NoPswGuide;
import com.meituan.android.cashier.model.bean.OrderResult;
import com.meituan.android.cashier.model.bean.PayResult;
import com.meituan.android.cashier.model.bean.RouteInfo;
import com.meituan.android.cashier.model.bean.SubmitData;
import com.meituan.android.cashier.newrouter.cashierdialog.CashierDialogHandler;
import com.meituan.android.cashier.newrouter.cashierdialog.CashierDialogResultHandler;
import com.meituan.android.cashier.newrouter.cashierdialog.CashierViewDialogHandler;
import com.meituan.android.cashier.newrouter.detainment.DetainmentDialogHandler;
import com.meituan.android.cashier.newrouter.detainment.DetainmentDialogResultHandler;
import com.meituan.android.cashier.newrouter.mtpaydialog.MTPayDialogHandler;
import com.meituan.android.cashier.newrouter.mtpaydialog.MTPayDialogResultHandler;
import com.meituan.android.cashier.newrouter.remake.CashierRouterHelper;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.cashier.util.CashierSLAMonitor;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.data.IBankcardData;
import com.meituan.android.pay.common.payment.data.IPaymentData;
import com.meituan.android.pay.common.payment.utils.PayTypeUtils;
import com.meituan.android.pay.utils.DiscountMonitorHelper;
import com.meituan.android.paybase.asynctask.ConcurrentTask;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.ProgressController;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.downgrading.PayHornConfigService;
import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.ActivityStatusChecker;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.LocalBroadCastUtil;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.SdkDataStorageUtils;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paycommon.lib.abtest.CommonABTestManager;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paymentchannel.PayerMediator;
import com.meituan.android.paymentchannel.utils.PaymentInstallInfoUtils;
import com.meituan.android.paymentchannel.utils.UPPayUtils;
import com.meituan.android.payrouter.remake.base.OnActivityResult;
import com.meituan.android.payrouter.remake.base.OnBackPressed;
import com.meituan.android.payrouter.remake.base.OnResume;
import com.meituan.android.payrouter.remake.base.OnWindowFocusChanged;
import com.meituan.android.payrouter.remake.router.context.AdapterContext;
import com.meituan.android.payrouter.utils.ProxyUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Implements IRequestCallback so that this instance can be handed to PayRetrofit.create together
 * with a request code; 1370, 3, 4, 1 and 63 are the codes sent and dispatched here.
 */
public class NativeStandardCashierHandler implements IRequestCallback {

    /**
     * Local broadcast action registered in initialize; when it is received,
     * StandardCashierBroadCastReceiver sets refreshOnResume.
     */
    private static final String PAY_COMPLETION_BOARDCAST = "com.meituan.android.cashier.standardCashier.refresh";

    /**
     * Assigned on each refreshInstalledAppsAndRoute call; it caches the "is_root" and
     * "installed_apps" values between launches.
     */
    public CIPStorageCenter storageCenter;

    /**
     * Written by MTPayDialogHandler.onMTPaySelected and by handlerProxy.setPayType; read back by
     * ThirdPayResultHandler.currentPayType.
     */
    public String payType;

    // 用户支付完成  收银台刷新标识
    public boolean refreshOnResume;
    // 是否新建Fragment标识
    public boolean needNewFragment;
    // 设备root标识
    public boolean isRootDevice;
    // 收银台中优惠信息显示
    public Promotion promotion;
    // 收银台实付显示
    public String finalFeeText;

    // 支付超时标识
    public boolean orderTimeout, queryingOrder;

    // 是否为小额免密引导页吞单态
    public boolean needShowPayGuidePage;
    // 直接支付时
    public boolean doGoHelloPay;
    // 展示cashier路由备用信息
    public RouteInfo cashierRouteInfo;
    //Host Target
    public final AdapterContext adapterContext;
    /**
     * Shared with most sub-handlers; it supplies tradeNo, payToken, merchant number and the other
     * request fields used in this class.
     */
    public final NewCashierParams params;
    //Handlers
    public DispatcherHandler dispatcherHandler;
    public GoHelloPayHandler goHelloPayHandler;
    public DirectPayHandler directPayHandler;
    public MTPayHandler mtPayHandler;
    public ThirdPayHandler thirdPayHandler;
    public MTPayDialogHandler mtPayDialogHandler;
    public CashierDialogHandler cashierDialogHandler;
    public CashierViewDialogHandler cashierViewDialogHandler;
    public DetainmentDialogHandler detainmentDialogHandler;
    /**
     * Given to MTCashierRevisionFragment so the fragment can read params and route info, write
     * payType, finalFeeText and refreshOnResume, and forward its request results into this
     * handler's dispatch.
     */
    public NSCHandlerProxy handlerProxy;
    /**
     * Its requesting flag backs handlerProxy.canSendRequest; it is also passed to the GoHelloPay
     * and DirectPay handlers, so it must be built before them.
     */
    public OverLoadHandler overLoadHandler;
    /**
     * Created in initialize and registered for PAY_COMPLETION_BOARDCAST; it holds this handler
     * only through a weak reference.
     */
    public StandardCashierBroadCastReceiver broadcastReceiver;
    /**
     * Container id in which the cashier fragment is looked up, added and replaced.
     */
    public final int contentViewId = R.id.content;

    /**
     * Only stores its arguments; nothing is wired until initialize runs.
     */
    public NativeStandardCashierHandler(AdapterContext adapterContext, NewCashierParams params) {
        this.adapterContext = adapterContext;
        this.params = params;
    }

    /**
     * Returns null when the host is not a FragmentActivity or when nothing sits in contentViewId;
     * callers test the result with instanceof, which also covers null.
     */
    public static Fragment findCurrentFragment(NativeStandardCashierHandler handler){
        FragmentActivity activity = handler.getFragmentActivity();
        if(activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(handler.contentViewId);
            return fragment;
        }
        return null;
    }

    /**
     * Returns null when the host activity is missing or is not a FragmentActivity, so every caller
     * must handle null.
     */
    public final FragmentActivity getFragmentActivity() {
        Activity activity = adapterContext.getActivity();
        if (activity instanceof FragmentActivity) {
            return (FragmentActivity) activity;
        }
        return null;
    }

    /**
     * Sends the order query only when a timeout has been flagged, the window has focus and no
     * query has been started. queryingOrder is set before sending so that repeated focus gains do
     * not send duplicates. The reply arrives under code 63.
     */
    public final void queryOrderIfTimeout(boolean hasFocus) {
        if (orderTimeout && hasFocus && !queryingOrder) {
            queryingOrder = true;
            PayRetrofit.getInstance().create(CashierRequestService.class, this, 63).queryOrder(params.getTradeNo(), params.getPayToken(), "1", params.getExtraData(), params.getExtDimStat(),
                    params.getExtendTransmissionParams());
        }
    }

    /**
     * Called on both the success and the exception path of request 63, so the user sees the same
     * timeout dialog whatever the query returned. Returns silently when the activity is no longer
     * valid.
     */
    public final void showPayTimeoutDialog(final OrderResult orderResult) {
        FragmentActivity activity = getFragmentActivity();
        if (!ActivityStatusChecker.isValid(activity)) {
            return;
        }
        PayDialog.Builder builder = new PayDialog.Builder(activity);
        builder.content = activity.getString(R.string.cashier__pay_timeout_content);
        String btnText = activity.getString(R.string.cashier__pay_timeout_btn);
        builder.buttonText = btnText;
        // The single button ends the cashier as cancelled, not as failed.
        builder.buttonListener = new BasePayDialog.OnClickDialogButton() {
            @Override
            public void onClickButton(Dialog dialog) {
                CashierRouterHelper helper = CashierRouterHelper.createWithContext(adapterContext);
                helper.cancel();
                helper.finish();
            }
        };
        builder.create().show();
    }

    /**
     * Order matters here: every handler and handlerProxy is created before
     * refreshInstalledAppsAndRoute, because the callbacks that route replies reach into those
     * fields. The fragment is attached last.
     */
    public final void initialize(Bundle savedInstanceState) {
        CashierStaticsUtils.reportEvent("native_standcashier_start", null, params.getCashierUniqueId());
        LoganUtils.logMessage("业务方调起收银台", null);
        final FragmentActivity activity = getFragmentActivity();
        // The receiver is created before the handlers, but it is only registered further down,
        // once the subscriptions are in place.
        broadcastReceiver = new StandardCashierBroadCastReceiver(this);
        overLoadHandler = new OverLoadHandler(activity, params);
        // When the order is already paid, the cashier finishes as success. A retry request reruns
        // routing and keeps the current fragment (needNewFragment false).
        dispatcherHandler = new DispatcherHandler(activity, params, new DispatcherResultHandler() {
            @Override
            public void onAlreadyPayed() {
                CashierRouterHelper helper = CashierRouterHelper.createWithContext(adapterContext);
                helper.success();
                helper.resultStatus = "此订单已支付";
                helper.finish();

            }

            @Override
            public void onNeedRetryRequest() {
                AnalyseUtils.logModuleView("b_pay_w0yqzlx3_mv", null);
                refreshInstalledAppsAndRoute(null, false);
            }
        });
        // A successful GoHelloPay starts the "quickbank" channel with mtPayHandler as the
        // listener, so the payment result is handled by MTPayResultHandler below.
        goHelloPayHandler = new GoHelloPayHandler(activity, overLoadHandler, new GoHelloPayResultHandler() {
            @Override
            public void onGoHelloPaySuccess(String payType, String payToken) {
                FragmentActivity payActivity = mtPayHandler.getActivity();
                if (ActivityStatusChecker.isValid(payActivity)) {
                    PayerMediator.getInstance().startPay(payActivity, "quickbank", payToken, mtPayHandler.params.getTradeNo(), mtPayHandler);
                }
            }

            @Override
            public void onAlreadyPayed() {
                CashierRouterHelper helper = CashierRouterHelper.createWithContext(adapterContext);
                helper.fail();
                helper.resultStatus = "此订单已支付";
                helper.finish();
            }
        });
        // Stores the promotion before launching the third-party channel, so that onThirdPaySuccess
        // can attach it to the result later.
        directPayHandler = new DirectPayHandler(activity, overLoadHandler, new DirectPayResultHandler() {
            @Override
            public void onDirectPaySuccess(String payType, String payToken, Promotion promotion) {
                NativeStandardCashierHandler.this.promotion = promotion;
                FragmentActivity payActivity = thirdPayHandler.getActivity();
                if (ActivityStatusChecker.isValid(payActivity)) {
                    PayerMediator.getInstance().startPay(payActivity, payType, payToken, thirdPayHandler.params.getTradeNo(), thirdPayHandler);
                }
            }

            @Override
            public void onAlreadyPayed() {
                CashierRouterHelper helper = CashierRouterHelper.createWithContext(adapterContext);
                helper.fail();
                helper.resultStatus = "此订单已支付";
                helper.finish();
            }
        });
        // Callbacks for the in-house payment flow. A fatal error reroutes with a fresh fragment,
        // and the error message travels to startRouting2 as its balanceEnsure argument.
        mtPayHandler = new MTPayHandler(activity, params, new MTPayResultHandler() {
            @Override
            public void onMTPayFatalError(String errorMsg) {
                refreshInstalledAppsAndRoute(errorMsg, true);
            }

            @Override
            public void onMTPaySuccess(Promotion promotion) {
                NativeStandardCashierHandler.this.promotion = promotion;
                CashierRouterHelper helper = CashierRouterHelper.createWithContext(adapterContext);
                helper.success();
                helper.addPromotion(Promotion.withFinalFeeText(promotion, finalFeeText));
                helper.finish();
            }

            @Override
            public void onMTPayCancel() {
                // A cancel is treated exactly like a failure.
                onMTPayFail();
            }

            // Checks the flags in priority order and clears each one when it is used. A pending
            // GoHelloPay ends as cancel. Otherwise a swallowed-order guide state shows the guide
            // or the cashier. Otherwise a completion broadcast triggers a full reroute. When no
            // flag is set, nothing happens.
            @Override
            public void onMTPayFail() {
                if (doGoHelloPay) {
                    doGoHelloPay = false;
                    CashierRouterHelper helper = CashierRouterHelper.createWithContext(adapterContext);
                    helper.cancel();
                    helper.finish();
                } else if (needShowPayGuidePage) {
                    needShowPayGuidePage = false;
                    showPayGuideOrCashier(null);
                    CashierSLAMonitor.reportPayCancel(params.getCashierUniqueId());
                } else if (refreshOnResume) {
                    refreshOnResume = false;
                    refreshInstalledAppsAndRoute(null, true);
                }
            }

            @Override
            public void onMTPayOverTime() {
                String errorMessage = "支付超时";
                CashierRouterHelper helper = CashierRouterHelper.createWithContext(adapterContext);
                helper.fail();
                helper.resultStatus = errorMessage;
                helper.finish();
            }
        });
        // Success attaches the promotion stored by onDirectPaySuccess, combined with finalFeeText.
        // A failure carries the channel's message as resultStatus.
        thirdPayHandler = new ThirdPayHandler(activity, params, new ThirdPayResultHandler() {
            @Override
            public void onThirdPaySuccess() {
                CashierRouterHelper helper = CashierRouterHelper.createWithContext(adapterContext);
                helper.success();
                helper.addPromotion(Promotion.withFinalFeeText(promotion, finalFeeText));
                helper.finish();
            }

            @Override
            public void onThirdPayNeedCancel() {
                CashierRouterHelper helper = CashierRouterHelper.createWithContext(adapterContext);
                helper.cancel();
                helper.finish();
            }

            @Override
            public void onThirdPayFail(String errorMsg) {
                CashierRouterHelper helper = CashierRouterHelper.createWithContext(adapterContext);
                helper.fail();
                helper.resultStatus = errorMsg;
                helper.finish();
            }

            @Override
            public String currentPayType() {
                return payType;
            }

            // Lets ThirdPayHandler show the route's pop window over the current fragment; its
            // return value is showPopup's result.
            @Override
            public boolean onInterruptDialog() {
                return cashierViewDialogHandler.showPopup(cashierRouteInfo.getPopWindowBean(), findCurrentFragment(NativeStandardCashierHandler.this));
            }
        });
        // Callbacks from the pop-window handler. Only a cancel of "payLaterGuideDialog" is acted
        // on, and it falls back to the guide or cashier. onMTPayRequestSuccess is fed into
        // onRequestSucc under code 3, so it takes the same prepay path as a network reply.
        mtPayDialogHandler = new MTPayDialogHandler(activity, params, new MTPayDialogResultHandler() {
            @Override
            public void onBlockWindowFinished() {
                CashierRouterHelper helper = CashierRouterHelper.createWithContext(adapterContext);
                helper.fail();
                helper.resultStatus = "";
                helper.finish();
            }

            @Override
            public void onMTPayCancel(String dialogName) {
                if ("payLaterGuideDialog".equals(dialogName)) {
                    needShowPayGuidePage = false;
                    showPayGuideOrCashier(null);
                    CashierSLAMonitor.reportPayCancel(params.getCashierUniqueId());
                }
            }

            @Override
            public void onMTPaySelected(String payType) {
                NativeStandardCashierHandler.this.payType = payType;
            }

            @Override
            public void onMTPayRequestSuccess(MTPaymentURL url) {
                onRequestSucc(3, url);
            }
        });
        // A cancelled cashier dialog redraws the fragment with the routed cashier. A success sends
        // goHelloPay under code 4, whose reply sets doGoHelloPay.
        cashierDialogHandler = new CashierDialogHandler(activity, params, new CashierDialogResultHandler() {
            @Override
            public void onCashierDialogCancel() {
                Cashier cashier = cashierRouteInfo != null ? cashierRouteInfo.getCashier() : null;
                refreshCashierFragment(cashier, null);
            }

            @Override
            public void onCashierDialogSuccess(CashierDialogHandler.Result result) {
                PayRetrofit.getInstance().create(CashierRequestService.class, NativeStandardCashierHandler.this, 4).goHelloPay(result.getUrl(), result.getRequestParams(), MTPayConfig.getInstance().getFingerprint());
            }
        });
        cashierViewDialogHandler = new CashierViewDialogHandler(activity, params);
        // Callbacks from the retention dialog shown when the user presses back.
        detainmentDialogHandler = new DetainmentDialogHandler(activity, params, new DetainmentDialogResultHandler() {
            @Override
            public void onSelectedMTPay(SubmitData submitData) {
                // Takes the first CashierPayment whose pay type is an in-house type and scans its
                // nested payment list. The first candidate that meets the condition below is kept,
                // and it is applied only when the current fragment is MTCashierRevisionFragment
                // and the candidate is an MTPayment.
                Cashier cashier = cashierRouteInfo.getCashier();
                IBankcardData paymentData = null;
                if (cashier != null && !CollectionUtils.isEmpty(cashier.getPaymentList())) {
                    CashierPayment mtPayment = null;
                    for (CashierPayment payment : cashier.getPaymentList()) {
                        if (PayTypeUtils.isMTPayType(payment.getPayType())) {
                            mtPayment = payment;
                            break;
                        }
                    }
                    // 在美团支付的支付方式列表中查找匹配的支付方式
                    if (submitData != null && mtPayment != null && mtPayment.getMtPaymentInfo() != null
                            && !CollectionUtils.isEmpty(mtPayment.getMtPaymentInfo().getMtPaymentList())) {
                        for (IBankcardData candidate : mtPayment.getMtPaymentInfo().getMtPaymentList()) {
                            if ((PayTypeUtils.isNonCardPayType(null) && TextUtils.equals(null, candidate.getPayType()))
                                    || (PayTypeUtils.isCardPayType(null) && TextUtils.equals(null, candidate.getPayType())
                                    && TextUtils.equals(null, candidate.getBankType()))) {
                                paymentData = candidate;
                                break;
                            }
                        }
                    }
                }
                Fragment fragment = findCurrentFragment(NativeStandardCashierHandler.this);
                if (fragment instanceof MTCashierRevisionFragment && paymentData instanceof MTPayment) {
                    ((MTCashierRevisionFragment) fragment).selectMTPayment((IPaymentData) paymentData);
                }
            }

            // Asks the current fragment to start a direct payment keyed by this order's trade
            // number and pay token; nothing happens for any other fragment type.
            @Override
            public void onSelectedThirdPay(SubmitData submitData) {
                Fragment fragment = findCurrentFragment(NativeStandardCashierHandler.this);
                if (fragment instanceof MTCashierRevisionFragment) {
                    HashMap<String, String> requestParams = new HashMap<>();
                    requestParams.put("tradeno", params.getTradeNo());
                    requestParams.put("pay_token", params.getPayToken());
                    requestParams.put("pay_type", null);
                    requestParams.put("payScene", null);
                    requestParams.put("paySceneParams", null);
                    ((MTCashierRevisionFragment) fragment).startDirectPay(requestParams);
                }
            }

            // Closing the retention dialog ends the cashier as cancelled.
            @Override
            public void onDetainmentDialogCanceled() {
                CashierRouterHelper helper = CashierRouterHelper.createWithContext(adapterContext);
                helper.cancel();
                helper.finish();
            }
        });
        // Mostly passes values through from params or cashierRouteInfo. The request callbacks
        // forward success and exception into this handler's dispatch but ignore start and final,
        // so no progress indicator is driven for them here.
        handlerProxy = new NSCHandlerProxy() {
            @Override
            public AdapterContext adapterContext() {
                return adapterContext;
            }

            @Override
            public String getAppId() {
                return params.getAppId();
            }

            @Override
            public String getMchId() {
                return params.getMerchantNo();
            }

            @Override
            public String getGuidePlanInfos() {
                return params.getGuidePlanInfos();
            }

            // Returns an empty string until a route result has been stored.
            @Override
            public String getGuideRequestNo() {
                return cashierRouteInfo != null ? cashierRouteInfo.getGuideRequestNo() : "";
            }

            @Override
            public String getExtraData() {
                return params.getExtraData();
            }

            @Override
            public String getExtraStatics() {
                return params.getExtraStatics();
            }

            @Override
            public HashMap<String, String> getExtendTransmissionParams() {
                return params.getExtendTransmissionParams();
            }

            @Override
            public String getDowngradeErrorInfo() {
                return params.getDowngradeInfo();
            }

            @Override
            public Cashier getCashier() {
                return cashierRouteInfo != null ? cashierRouteInfo.getCashier() : null;
            }

            @Override
            public void setPayType(String payType) {
                NativeStandardCashierHandler.this.payType = payType;
            }

            @Override
            public void setFinalFeeText(String finalFeeText) {
                NativeStandardCashierHandler.this.finalFeeText = finalFeeText;
            }

            @Override
            public void refreshWhenBackFromMTPay(boolean refresh) {
                refreshOnResume = refresh;
            }

            // The fragment may start a request only while overLoadHandler reports none in flight.
            @Override
            public boolean canSendRequest() {
                return !overLoadHandler.requesting;
            }

            @Override
            public void processSuspendPaying() {
                overLoadHandler.checkActivityStatus();
            }

            @Override
            public void queryThirdPayOrder() {
            }

            @Override
            public void showPopWindow(CashierPopWindowBean popWindowBean, Fragment fragment) {
                cashierViewDialogHandler.showPopup(popWindowBean, fragment);
            }

            // Flags the timeout and queries at once if the window already has focus; otherwise the
            // OnWindowFocusChanged subscription sends the query when focus returns.
            @Override
            public void onOrderTimeout() {
                orderTimeout = true;
                Activity activity = getFragmentActivity();
                if (activity != null) {
                    queryOrderIfTimeout(activity.hasWindowFocus());
                }
            }

            @Override
            public void onRequestStart(int requestCode) {

            }

            @Override
            public void onRequestFinal(int requestCode) {

            }

            // Fragment requests reuse the same codes, so their replies follow the outer switch
            // exactly like this handler's own requests.
            @Override
            public void onRequestSucc(int requestCode, Object result) {
                NativeStandardCashierHandler.this.onRequestSucc(requestCode, result);
            }

            @Override
            public void onRequestException(int requestCode, Exception e) {
                NativeStandardCashierHandler.this.onRequestException(requestCode, e);
            }
        };
        // After a jump to a third-party app, the first resume queries the order status. The flag
        // is cleared first, so later resumes do not query again.
        adapterContext.observable(OnResume.class).subscribe(new OnResume() {
            @Override
            public void onResume() {
                if (thirdPayHandler.jumpedToThirdPay) {
                    thirdPayHandler.jumpedToThirdPay = false;
                    thirdPayHandler.queryOrderStatus();
                }
            }
        });
        // Covers the case where onOrderTimeout fired while the window lacked focus.
        adapterContext.observable(OnWindowFocusChanged.class).subscribe(new OnWindowFocusChanged() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                queryOrderIfTimeout(hasFocus);
            }
        });
        // Returning true consumes the back press, and this happens only when
        // MTCashierRevisionFragment is showing. A retention dialog already on screen swallows the
        // press. Otherwise the AB flag chooses between a server retention request and the locally
        // routed retain window, and that call's result decides whether back is consumed.
        adapterContext.observable(OnBackPressed.class).subscribe(new OnBackPressed() {
            @Override
            public boolean onBackPressed() {
                //mt cashier is revision. retain window logic
                Fragment currentFragment = findCurrentFragment(NativeStandardCashierHandler.this);
                if (currentFragment instanceof MTCashierRevisionFragment) {
                    detainmentDialogHandler.retainWindow = cashierRouteInfo.getRetainWindow();
                    Dialog retainDialog = detainmentDialogHandler.dialog;
                    boolean handled;
                    if (retainDialog != null && retainDialog.isShowing()) {
                        handled = true;
                    } else if (CommonABTestManager.detainmentRequestEnabled) {
                        NewCashierParams cashierParams = detainmentDialogHandler.params;
                        handled = detainmentDialogHandler.retainWindowHandler.requestRetainWindow2(cashierParams.getTradeNo(), null, cashierParams.getPayToken(),
                                null, null, null, null, cashierParams.getExtendTransmissionParams());
                    } else {
                        handled = detainmentDialogHandler.handleRetainWindow(detainmentDialogHandler.retainWindow);
                    }
                    return handled;
                }
                return false;
            }
        });
        // Activity results go to PayerMediator with the current host, so channel SDKs that reply
        // through onActivityResult reach the payment handlers.
        adapterContext.observable(OnActivityResult.class).subscribe(new OnActivityResult() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                return PayerMediator.getInstance().handleActivityResult(getFragmentActivity(), requestCode, resultCode, data);
            }
        });
        LocalBroadCastUtil.registerLocalReceiver(activity, PAY_COMPLETION_BOARDCAST, broadcastReceiver);
        DiscountMonitorHelper.getInstance().reset();
        // Each pay result is offered first to mtPayHandler and then to thirdPayHandler. Only when
        // neither claims it is an empty result reported.
        PayerMediator.getInstance().setPayActionListener(activity, new PayActionListener() {
            @Override
            public void onPayPreExecute(String payType) {

            }

            @Override
            public void onGotPayResult(String payType, int state, PayFailInfo payFailInfo) {
                if (!mtPayHandler.handlePayResult(payType, state, payFailInfo) && !thirdPayHandler.handlePayResult(payType, state, payFailInfo)) {
                    CashierStaticsUtils.reportPayResult("", null, null);
                }
            }

        });
        // Sends the first route request; its reply (code 1370) decides what the fragment shows.
        refreshInstalledAppsAndRoute(null, false);
        // Fragment setup runs through CatchException under the tag given to execute, after routing
        // has been started.
        final FragmentActivity finalActivity = getFragmentActivity();
        if(finalActivity != null){
            CatchException.create(new CatchException.ThrowableRunnable(){
                @Override
                public void run() {
                    Fragment fragment = finalActivity.getSupportFragmentManager().findFragmentById(contentViewId);
                    // A fragment may already be in the container, for example one the
                    // FragmentManager restored. handlerProxy is a plain field, so it is set again
                    // in either branch before the fragment can use it.
                    if(fragment instanceof MTCashierRevisionFragment){
                        ((MTCashierRevisionFragment) fragment).handlerProxy = handlerProxy;
                        ((MTCashierRevisionFragment) fragment).updateCashier(null, null, null, params.getMerchantNo(), null, null, needNewFragment);
                    } else {
                        MTCashierRevisionFragment mtCashierFragment = new MTCashierRevisionFragment();
                        mtCashierFragment.handlerProxy = handlerProxy;
                        finalActivity.getSupportFragmentManager().beginTransaction().replace(contentViewId, mtCashierFragment).commitAllowingStateLoss();
                    }
                }
            }).execute("NativeStandardCashierHandler_loadNativeStandardCashierFragment");
        }
    }
    
    /**
     * Needs cashierRouteInfo to be set. With no cashier in the route it reroutes instead. The
     * automatic-pay guide dialog is preferred when the activity is valid and the cashier's
     * NoPswGuide allows it; otherwise the fragment is refreshed with the given pop window.
     * cashierDialogHandler.cashier is the same Cashier that onRequestGotRouteResult copied there.
     */
    public final void showPayGuideOrCashier(CashierPopWindowBean popWindowBean) {
        Cashier cashier = cashierRouteInfo.getCashier();
        if (cashier == null) {
            refreshInstalledAppsAndRoute(null, false);
        } else {
            boolean showed = false;
            FragmentActivity activity = cashierDialogHandler.getActivity();
            if (ActivityStatusChecker.isValid(activity)) {
                Cashier dialogCashier = cashierDialogHandler.cashier;
                if (dialogCashier != null && NoPswGuide.shouldShow(dialogCashier.getNoPswGuide())) {
                    AutomaticPayGuideDialogFragment fragment = AutomaticPayGuideDialogFragment.newInstance(cashierDialogHandler.cashier);
                    fragment.resultListener = cashierDialogHandler;
                    // newInstance may leave the fragment without arguments, so a Bundle is created
                    // before the params are stored in it.
                    Bundle arguments = fragment.getArguments();
                    if (arguments == null) {
                        arguments = new Bundle();
                        fragment.setArguments(arguments);
                    }
                    arguments.putSerializable("CashierParams", cashierDialogHandler.params);
                    fragment.showDialog(activity.getSupportFragmentManager());
                    CashierSLAMonitor.reportOnce(cashierDialogHandler.params.getCashierRouterTrace(), "打车代扣展示成功");
                    showed = true;
                }
            }
            if (!showed) {
                refreshCashierFragment(cashier, popWindowBean);
            }
        }
    }

    /**
     * Sends the routing request under code 1370. Its reply reaches onRequestGotRouteResult, and a
     * failure reaches dispatcherHandler.handleException.
     */
    public final void startRouting2(String balanceEnsure, String installedApps, String isRoot, String upPayInfo) {
        String trade_no = params.getTradeNo();
        String pay_token = params.getPayToken();
        String callback_url = params.getCallbackUrl();
        PayRetrofit.getInstance().create(CashierRequestService.class, this, 1370).startRouting(
                trade_no,
                pay_token,
                isRoot,
                installedApps,
                callback_url,
                balanceEnsure,
                MTPayConfig.getInstance().getFingerprint(),
                upPayInfo,
                params.getDowngradeInfo(),
                params.getGuidePlanInfos(),
                params.getExtraData(),
                params.getExtDimStat(),
                params.getExtendTransmissionParams());
    }

    /**
     * Sends exactly one route request per call. Example: on first launch the storage holds -1 and
     * "-1", so cached is false and routing waits for the background detection in onPostExecute. On
     * a later call the cached flags route immediately, while the background task still refreshes
     * the cache but does not route again.
     */
    public final void refreshInstalledAppsAndRoute(final String errorMsg, boolean needNewFragment) {
        this.needNewFragment = needNewFragment;
        storageCenter = SdkDataStorageUtils.getDefaultStorage();
        final int installedAppsCached = storageCenter.getInteger("installed_apps", -1);
        final String isRootCached = storageCenter.getString("is_root", "-1");
        // Both values must have been stored before; a cached installed-apps value alone is not
        // enough.
        boolean cached = installedAppsCached != -1 && !TextUtils.equals(isRootCached, "-1");
        final String signedUPPayInfo = UPPayUtils.getUPPayInfo(MTPayConfig.getInstance().context);
        // Set even when the value is the -1 default; the uncached path overwrites it after
        // detection.
        params.setInstalledApps(installedAppsCached);
        if (cached) {
            startRouting2(errorMsg, String.valueOf(installedAppsCached), isRootCached, signedUPPayInfo);
            isRootDevice = TextUtils.equals("1", isRootCached);
        }

        // Root and installed-app detection run off the main thread, and the cache is updated on
        // every call.
        new ConcurrentTask() {
            @Override
            public Object doInBackground(Object[] params) {
                String isRoot = SystemInfoUtils.isRooted() ? "1" : "0";
                int installedApps = PaymentInstallInfoUtils.getInstalledPayFlags(MTPayConfig.getInstance().context);
                storageCenter.setString("is_root", isRoot);
                storageCenter.setInteger("installed_apps", installedApps);
                return new StandardCashierRefreshParams(isRoot, installedApps);
            }

            @Override
            public void onPostExecute(Object result) {
                StandardCashierRefreshParams standardCashierRefreshParams = (StandardCashierRefreshParams) result;
                // Skipped when the cached values already sent the request, which prevents a second
                // route request.
                if (!cached) {
                    int installedApps = standardCashierRefreshParams.installedApps;
                    String isRoot = standardCashierRefreshParams.rootStatus;
                    params.setInstalledApps(installedApps);
                    startRouting2(errorMsg, String.valueOf(installedApps), isRoot, signedUPPayInfo);
                    isRootDevice = TextUtils.equals("1", isRoot);
                }
            }
        }.execute(new String[0]);

        // UPPay is initialised for the current pay environment only when it reports that it needs
        // it.
        if (UPPayUtils.needInit()) {
            UPPayUtils.init(PayBaseConfig.getInstance().getPayEnv());
        }
    }

    /**
     * Acts only when MTCashierRevisionFragment is in the container. With needNewFragment set, it
     * replaces that fragment with a fresh one, clears the flag and passes no pop window. Otherwise
     * it updates the existing fragment in place together with popWindowBean.
     */
    public final void refreshCashierFragment(Cashier cashier, CashierPopWindowBean popWindowBean) {
        FragmentActivity activity = getFragmentActivity();
        if (activity == null) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment currentFragment = fm.findFragmentById(contentViewId);
        if (currentFragment instanceof MTCashierRevisionFragment) {
            if (needNewFragment) {
                needNewFragment = false;
                MTCashierRevisionFragment mtCashierFragment = new MTCashierRevisionFragment();
                mtCashierFragment.handlerProxy = handlerProxy;
                mtCashierFragment.updateCashier(params.getTradeNo(), params.getPayToken(), cashier, params.getMerchantNo(), params.getAppId(), null, true);
                fm.beginTransaction().replace(contentViewId, mtCashierFragment).commitAllowingStateLoss();
            } else {
                ((MTCashierRevisionFragment) currentFragment).handlerProxy = handlerProxy;
                ((MTCashierRevisionFragment) currentFragment).updateCashier(params.getTradeNo(), params.getPayToken(), cashier, params.getMerchantNo(), params.getAppId(), popWindowBean, false);
            }
        }
    }

    @Override
    public final void onRequestException(int requestCode, Exception e) {
        switch (requestCode) {
            // Codes 3 and 4 are both prepay requests, and onGoHelloPayException tells them apart.
            case 3:
            case 4:
                onGoHelloPayException(requestCode, e);
                break;
            case 1370:
                dispatcherHandler.handleException(e);
                break;
            case 1:
                // A PayException carries server details for the handler; any other exception gets
                // the generic load error.
                if (e instanceof PayException) {
                    directPayHandler.handleException((PayException) e);
                } else {
                    directPayHandler.showLoadError();
                }
                break;
            // Even a failed order query ends in the timeout dialog.
            case 63:
                showPayTimeoutDialog(null);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing once the activity is invalid. For code 4 it shows an error dialog with the
     * server message when the exception is a PayException with a non-empty message, and a generic
     * "try later" string otherwise. Code 3 is handled by goHelloPayHandler.
     */
    private void onGoHelloPayException(int requestCode, Exception e) {
        Activity activity = goHelloPayHandler.getActivity();
        if (!ActivityStatusChecker.isValid(activity)) {
            return;
        }
        if (requestCode == 4) {
            String message = e instanceof PayException && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage()
                    : activity.getString(R.string.cashier__pay_error_msg_try_later);
            ExceptionUtils.showErrorDialog(activity, message, null, MTCashierActivity.class);
        } else if (e instanceof PayException) {
            goHelloPayHandler.handleException((PayException) e);
        } else {
            goHelloPayHandler.showLoadError();
        }
    }

    /**
     * Each code is cast to the type its request returns, so a code must only be reused for a
     * request with the same result type.
     */
    @Override
    public final void onRequestSucc(int requestCode, Object result) {
        switch (requestCode) {
            case 4:
                // Set before the prepay is handled, so that a later failure or cancel in
                // onMTPayFail finishes as cancel instead of falling through to the other flags.
                doGoHelloPay = true;
                onRequestGotPrepayed((MTPaymentURL) result);
                break;
            case 3:
                onRequestGotPrepayed((MTPaymentURL) result);
                break;
            case 1370:
                onRequestGotRouteResult((RouteInfo) result);
                break;
            case 1:
                onRequestGotDirectPayed((PayResult) result);
                break;
            case 63:
                showPayTimeoutDialog((OrderResult) result);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the route before anything else; showPayGuideOrCashier, onInterruptDialog and the back
     * handler all read it later. A non-empty web cashier URL downgrades and stops here.
     */
    private void onRequestGotRouteResult(RouteInfo routeInfo) {
        FragmentActivity activity = getFragmentActivity();
        if (activity instanceof CashierActivityHandler) {
            ((CashierActivityHandler) activity).setActivityForCashier();
        }
        cashierRouteInfo = routeInfo;
        String callbackUrl = routeInfo.getWebCashierUrl();
        if (!TextUtils.isEmpty(callbackUrl)) {
            CashierSLAMonitor.reportOnce(params.getCashierRouterTrace(), "downgrade web cashier");
            CashierRouterHelper helper = CashierRouterHelper.createWithAdapter(adapterContext.adapter());
            helper.downgradeType = "web_cashier";
            helper.downgradeInfo = "web_cashier";
            helper.addExtra("webCashierUrl", callbackUrl);
            helper.downgrade();
        } else {
            String rootTips = cashierRouteInfo.getRootTips();
            // isRootDevice comes from the cached or detected root flag set in
            // refreshInstalledAppsAndRoute.
            if (isRootDevice && !TextUtils.isEmpty(rootTips)) {
                // root 提示
                ToastUtils.showToast(activity, rootTips, true);
            }
            // abtest param settings
            CommonABTestManager.setAbTestParams(cashierRouteInfo.getAbTestParams());

            // The same cashier and pop window are copied into the dialog and third-pay handlers so
            // that they all work from this route.
            Cashier cashier = cashierRouteInfo.getCashier();
            CashierPopWindowBean popWindowBean = cashierRouteInfo.getPopWindowBean();
            cashierDialogHandler.cashier = cashier;
            mtPayDialogHandler.popWindow = popWindowBean;
            mtPayDialogHandler.cashier = cashier;
            thirdPayHandler.popWindowBean = popWindowBean;
            thirdPayHandler.cashier = cashier;

            MTPayDialogHandler.Result result = mtPayDialogHandler.showPopWindow();

            // A failed pop window falls back to the guide or the cashier. Type 2 marks the
            // swallowed-order state, which onMTPayFail and onMTPayCancel consume later. Any other
            // successful type leaves the display to the pop window.
            if (!result.isSuccess()) {
                showPayGuideOrCashier(result.getCashierToShow());
            } else if (result.getType() == 2) {
                // 吞单态
                needShowPayGuidePage = true;
                return;
            }

        }
    }

    /**
     * A null URL is ignored. Otherwise the URL goes to onGoHelloPaySuccess as the payToken, which
     * starts the quickbank channel.
     */
    private void onRequestGotPrepayed(MTPaymentURL mtPaymentURL) {
        if (mtPaymentURL != null) {
            PayHornConfigService.getInstance().registerHornCallbacks();
            ProxyUtils.proxyOrTarget(GoHelloPayResultHandler.class, goHelloPayHandler.resultHandler).onGoHelloPaySuccess(null, mtPaymentURL.getUrl());
        }
    }

    /**
     * Only the result's pay type is passed on. With the handler built in initialize, this sets
     * promotion to null and starts the channel with a null token.
     */
    private void onRequestGotDirectPayed(PayResult result) {
        if (result != null) {
            ProxyUtils.proxyOrTarget(DirectPayResultHandler.class, directPayHandler.resultHandler).onDirectPaySuccess(result.getPayType(), null, null);
        }
    }

    /**
     * Shows progress for every request sent with this instance as the callback; onRequestFinal
     * hides it.
     */
    @Override
    public final void onRequestStart(int requestCode) {
        ProgressController controller = ProgressController.of(getFragmentActivity());
        controller.prepare();
        controller.show();
    }

    @Override
    public final void onRequestFinal(int requestCode) {
        ProgressController controller = ProgressController.of(getFragmentActivity());
        controller.hide();
    }

    /**
     * Holding the handler weakly means the registered receiver does not keep it reachable on its
     * own.
     */
    public static class StandardCashierBroadCastReceiver extends BroadcastReceiver {

        public final WeakReference<NativeStandardCashierHandler> handlerRef;

        public StandardCashierBroadCastReceiver(NativeStandardCashierHandler handler) {
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            NativeStandardCashierHandler cxt = handlerRef.get();
            // Drops the broadcast once the handler has been collected or when no intent is given.
            if (cxt == null || intent == null) return;
            String action = intent.getAction();
            if (PAY_COMPLETION_BOARDCAST.equals(action)) {
                // Consumed by onMTPayFail, which reroutes with a new fragment and clears the flag.
                cxt.refreshOnResume = true;
            }
        }
    }

    /**
     * Carries the detection results from doInBackground to onPostExecute; rootStatus is "1" for a
     * rooted device and "0" otherwise.
     */
    public static class StandardCashierRefreshParams {
        public final String rootStatus;
        public final int installedApps;

        public StandardCashierRefreshParams(String rootStatus, int installedApps) {
            this.rootStatus = rootStatus;
            this.installedApps = installedApps;
        }
    }
}
