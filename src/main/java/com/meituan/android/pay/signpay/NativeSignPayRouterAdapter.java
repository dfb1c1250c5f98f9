/*
 * Router adapter that hands sign-pay to the native flow: consume accepts only when the business
 * data has a non-empty launch_url and an activity exists, and load reports success, starts native
 * sign-pay, then reports completion.
 */
package com.meituan.android.pay.signpay;

import android.text.TextUtils;

import com.meituan.android.pay.process.MtProcessUtils;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.router.RouterRequestData;

import java.io.Serializable;
import java.util.Map;

public class NativeSignPayRouterAdapter extends PayRouterAdapterInterface {


    @Override
    public void load(RouterRequestData requestData) {
        // Success is reported before the native flow starts and completion right after the start
        // call, so the router sees this adapter finish within load itself.
        if (loadCallback != null) {
            RouterLoadResultData loadResultData = new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_SUCCESS,
                    "Native 加载成功");
            loadCallback.loadResultCallback(loadResultData);
        }
        MtProcessUtils.startNativeSignPay(activityProxy.getActivity());
        if (loadCallback != null) {
            loadCallback.completionCallback(new RouterCallback.Result("router_type_sign_pay", 0, null, null));
        }
    }

    @Override
    public ConsumeResult consume(RouterRequestData requestData) {
        if (requestData == null || isNativeSignPayDataInvalid(requestData)) {
            return ConsumeResult.ofNotConsumed("数据不合法");
        }
        return ConsumeResult.ofConsumed("决策成功");
    }

    private boolean isNativeSignPayDataInvalid(RouterRequestData requestData) {
        Map<String, Serializable> bData = requestData.getBusinessData();
        // launch_url is read only when the map is non-empty; otherwise launchUrl is null and the
        // check below fails the request.
        String launchUrl = CollectionUtils.isEmpty(bData) ? null : (String) bData.get("launch_url");
        return CollectionUtils.isEmpty(bData) || TextUtils.isEmpty(launchUrl) || activityProxy == null || activityProxy.getActivity() == null;
    }
}
