/*
 * Launches the WeChat pay-score authorization flow from an activity. It checks the activity, the
 * parameters, that WeChat is installed and WeChat's reported API support level, then sends the
 * business-view request built from the parameters. It then listens for the lifecycle broadcast
 * that carries WeChat's result. Failures before the send return at once, so no listener is
 * registered for them.
 */
package com.meituan.android.paymentchannel.modules.wxpayscore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.lifecycle.LifecycleBroadcastCallback;
import com.meituan.android.paybase.lifecycle.LifecycleBroadcastManager;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paymentchannel.R;
import com.meituan.android.paymentchannel.utils.WechatUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * @ClassName WechatPayScoreManager
 * @Description 微信支付分唤起入口类
 */

public class WechatPayScoreManager {

    /**
     * Every branch calls the callback. The error codes are 602 for a null activity, 601 for bad
     * parameters, 701 for WeChat problems and 702 for user cancellation. All failures other than
     * cancellation report the same inner-error key to CatUtils.
     */
    public static void openWechatPayScore(Activity activity, OpenWechatPayScoreParams openWechatPayScoreParams, @NonNull OpenWechatPayScoreCallback openWechatPayScoreCallback) {
        if (activity == null) {
            openWechatPayScoreCallback.onError(602, "支付内部错误");
            CatUtils.reportCode(WechatPayScoreConstants.OPEN_WECHATSCOREPAY, WechatPayScoreConstants.OPEN_WECHATSCOREPAY_INNER_ERROR);
            LoganUtils.logMessage("Activity 为空", null);
            return;
        }
        // isLegal is consulted only when the params object is non-null. A null object and illegal
        // params both produce 601.
        if (openWechatPayScoreParams == null || !openWechatPayScoreParams.isLegal()) {
            openWechatPayScoreCallback.onError(601, "输入参数错误");
            CatUtils.reportCode(WechatPayScoreConstants.OPEN_WECHATSCOREPAY, WechatPayScoreConstants.OPEN_WECHATSCOREPAY_INNER_ERROR);
            LoganUtils.logMessage("参数不合法", null);
            return;
        }

        IWXAPI wxAPI = WechatUtils.createWxApi();
        if (!wxAPI.isWXAppInstalled()) {
            openWechatPayScoreCallback.onError(701, "微信支付分错误");
            CatUtils.reportCode(WechatPayScoreConstants.OPEN_WECHATSCOREPAY, WechatPayScoreConstants.OPEN_WECHATSCOREPAY_INNER_ERROR);
            LoganUtils.logMessage("微信未安装", null);
            return;
        }
        // Apps whose reported support level is below this threshold get 701 with the localized
        // not-supported string, not the fixed text used when WeChat is missing.
        if (wxAPI.getWXAppSupportAPI() < 0x25020500) {
            openWechatPayScoreCallback.onError(701, activity.getString(R.string.paymentchannel__wechat__not_supported));
            CatUtils.reportCode(WechatPayScoreConstants.OPEN_WECHATSCOREPAY, WechatPayScoreConstants.OPEN_WECHATSCOREPAY_INNER_ERROR);
            LoganUtils.logMessage("微信版本过低", null);
            return;
        }

        // 发起微信授权签约
        wxAPI.sendReq(openWechatPayScoreParams.transferWXOpenBusinessViewRequest());
        LoganUtils.logMessage("发起微信签约", null);

        // The listener is tied to this activity and registered only after sendReq, so the result
        // arrives later, asynchronously, as an intent.
        LifecycleBroadcastManager.registerCallback(activity, new LifecycleBroadcastCallback() {
            @Override
            public void onResult(Context context, Intent intent) {
                // An intent without extra_code defaults to ERR_SENT_FAILED, which falls through to
                // the generic 701 branch.
                int code = intent.getIntExtra("extra_code", BaseResp.ErrCode.ERR_SENT_FAILED);
                LoganUtils.logMessage("微信返回结果，code = " + code, null);
                if (code == BaseResp.ErrCode.ERR_OK) {
                    openWechatPayScoreCallback.onSuccess();
                    CatUtils.reportCode(WechatPayScoreConstants.OPEN_WECHATSCOREPAY, WechatPayScoreConstants.OPEN_WECHATSCOREPAY_SUCCESS);
                } else if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    openWechatPayScoreCallback.onError(702, "微信支付分取消");
                    CatUtils.reportCode(WechatPayScoreConstants.OPEN_WECHATSCOREPAY, WechatPayScoreConstants.OPEN_WECHATSCOREPAY_CANCEL);
                } else {
                    openWechatPayScoreCallback.onError(701, "微信支付分错误");
                    CatUtils.reportCode(WechatPayScoreConstants.OPEN_WECHATSCOREPAY, WechatPayScoreConstants.OPEN_WECHATSCOREPAY_INNER_ERROR);
                }
            }
        });
    }
}
