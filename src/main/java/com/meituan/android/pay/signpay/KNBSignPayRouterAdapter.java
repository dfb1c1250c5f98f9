/*
 * Router adapter that loads the sign-pay page in a KNB web fragment inside the pay activity. It
 * tells the router whether the load succeeded or must downgrade to the native sign-pay adapter.
 * consume accepts the request when the business data and the activity are present. load then shows
 * the fragment, starts a timeout and installs a listener on the activity's SignPayMediator. A page
 * render or a cancel call sets a shared loaded flag that disarms the timer, while a timeout or an
 * H5 downgrade finishes sign-pay and reports a downgrade to native.
 */
package com.meituan.android.pay.signpay;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.common.analyse.MtPaySceneUtils;
import com.meituan.android.pay.common.payment.bean.HybridInfo;
import com.meituan.android.pay.fragment.MeituanPayTitansFragment;
import com.meituan.android.pay.jshandler.mediator.SignPayMediator;
import com.meituan.android.pay.utils.HybridSignPayStatics;
import com.meituan.android.pay.utils.HybridSignUserLeaveRateUtils;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.UniqueIdUtils;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.load.RouterDowngradeData;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.router.RouterRequestData;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class KNBSignPayRouterAdapter extends PayRouterAdapterInterface {

    /**
     * Handler bound to the looper of the thread that creates the adapter; it carries the
     * load-timeout runnable, which onDowngrade clears with removeCallbacksAndMessages(null).
     */
    public final Handler uiHandler = new Handler();

    @Override
    public void load(RouterRequestData requestData) {
        // The casts and later dereferences assume the keys are present; a missing content_id
        // throws when it is unboxed to int, and a missing hybrid_info throws at getHybridUrl.
        final FragmentActivity activity = activityProxy.getActivity();
        Map<String, Serializable> bData = requestData.getBusinessData();
        int containerId = (Integer) bData.get("content_id");
        String launchUrl = (String) bData.get("launch_url");
        final HybridInfo hybridInfo = (HybridInfo) bData.get("hybrid_info");
        if (activity instanceof PayActivity) {
            ((PayActivity) activity).setLoading(true);
        }

        AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder().add("launchUrl", launchUrl);
        builder.add("isHelloPay", Boolean.TRUE);
        builder.add("mtpay_scene", MtPaySceneUtils.scene);
        AnalyseUtils.trackEvent("b_pay_vu5zl0wy_mc", builder.map);
        HybridSignPayStatics.recordLoadStart(activity);

        // If decoding fails, hybridUrl stays empty; the failure is only logged and the fragment is
        // still shown with the empty URL.
        String hybridUrl = "";
        try {
            hybridUrl = URLDecoder.decode(hybridInfo.getHybridUrl(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Map<String, Object> logMap = new HashMap<>();
            logMap.put("hybrid_url", hybridInfo.getHybridUrl());
            logMap.put("launchUrl", launchUrl);
            logMap.put("mtpay_scene", MtPaySceneUtils.scene);
            LoganUtils.reportCommonException("KNBSignPayRouterAdapter_invoke", e.getMessage(), logMap);
        }

        String uniqueId = UniqueIdUtils.getUniqueId(activity);
        HybridSignUserLeaveRateUtils.setUniqueId(uniqueId);

        final MeituanPayTitansFragment fragment = MeituanPayTitansFragment.show(activity, containerId, hybridUrl);
        // Single-element array because anonymous classes can capture only effectively final
        // locals; the timer reads the flag and the listener callbacks set it.
        final boolean[] loaded = {false};
        // Downgrade to native sign pay if the page has not rendered in time
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after hybridInfo.getLoadTimeout() seconds, or after 5000 ms when that value
                // is 0 (a value of 3 gives 3000 ms); it acts only if neither onWebViewRender nor
                // cancelTimeOutDowngrade has set the flag.
                if (!loaded[0]) {
                    if (activity instanceof PayActivity) {
                        ((PayActivity) activity).hideProgress();
                    }
                    String errorMessage = "KNB 加载超时";
                    SignPayUtils.reportDowngrade(activity, launchUrl, "timeout_downgrade", 1180202, errorMessage);
                    SignPayUtils.finishSignPay(activity);
                    // The downgrade result names the native sign-pay adapter type, so the router
                    // can switch to it.
                    if (loadCallback != null) {
                        RouterLoadResultData loadResultData = new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_DOWNGRADE,
                                "Neo 容器加载超时", new RouterDowngradeData("signPay", "router_adapter_type_native_sign_pay"));
                        loadCallback.loadResultCallback(loadResultData);
                    }
                }
            }
        }, hybridInfo.getLoadTimeout() == 0 ? 5000L : hybridInfo.getLoadTimeout() * 1000L);

        // Assigning stateListener replaces any listener set earlier on this activity's mediator.
        SignPayMediator mediator = SignPayMediator.obtain(activity);
        mediator.stateListener = new SignPayMediator.OnSignPayStateChangeListener() {
            @Override
            public void onSignPayResult(String result, String from, String errorMessage, String tradeNo) {
                SignPayUtils.handleSignPayResult(activity, result, from, errorMessage, tradeNo);
                SignPayUtils.finishSignPay(activity);
            }

            @Override
            public void onDowngrade(String reason) {
                // Removes the pending timeout so that it cannot report a second downgrade after
                // this one.
                uiHandler.removeCallbacksAndMessages(null);
                SignPayUtils.reportDowngrade(activity, launchUrl, "h5_dowgrade", 1180203, reason);
                SignPayUtils.finishSignPay(activity);
                if (loadCallback != null) {
                    RouterLoadResultData loadResultData = new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_DOWNGRADE,
                            "H5主动降级", new RouterDowngradeData("signPay", "router_adapter_type_native_sign_pay"));
                    loadCallback.loadResultCallback(loadResultData);
                }
            }

            @Override
            public void cancelTimeOutDowngrade() {
                // Disarms the timeout without reporting any load result.
                loaded[0] = true;
            }

            @Override
            public void onViewDestroy() {
                // Reports completion with code 0 whenever the view is destroyed, whether or not
                // the page ever rendered.
                if (loadCallback != null) {
                    loadCallback.completionCallback(new RouterCallback.Result("router_type_sign_pay", 0, null, null));
                }
            }

            @Override
            public void onWebViewRender() {
                loaded[0] = true;
                HybridSignPayStatics.recordLoadSuccess(activity, false, "knb");
                if (activity instanceof PayActivity) {
                    ((PayActivity) activity).hideProgress();
                }
                // The content view is revealed and the fragment's progress hidden only when the
                // view is not already shown, so a repeated render changes nothing visible.
                if (!fragment.contentView.isShown()) {
                    fragment.contentView.setVisibility(View.VISIBLE);
                    fragment.hideProgress();
                }
                if (loadCallback != null) {
                    RouterLoadResultData loadResultData = new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_SUCCESS,
                            "KNB 容器加载成功");
                    loadCallback.loadResultCallback(loadResultData);
                }
            }
        };
    }


    @Override
    public ConsumeResult consume(RouterRequestData requestData) {
        // Declines when the request, its business data or the activity is missing; otherwise it
        // accepts with no further check.
        if (requestData == null || SignPayUtils.isBusinessDataInvalid(requestData.getBusinessData()) || activityProxy == null || activityProxy.getActivity() == null) {
            return ConsumeResult.ofNotConsumed("数据为空");
        }

        return ConsumeResult.ofConsumed("决策成功");
    }
}
