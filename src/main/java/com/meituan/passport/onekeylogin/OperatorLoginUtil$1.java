/*
 * Receives the operator SDK's pre-login result, logs it, and passes it on to an
 * UMCGetPhoneInfoCallback as an UMCPhoneResultBean. Failures are forwarded unchanged. With a null
 * callback, both paths only log.
 */
package com.meituan.passport.onekeylogin;

import android.text.TextUtils;

import com.meituan.passport.utils.LoganManager;
import com.meituan.umc.library.callback.IPreLoginCallback;
import com.meituan.umc.library.entity.UMCPhoneInfo;

class OperatorLoginUtil$1 implements IPreLoginCallback {
    public final OperatorLoginUtil util;
    public final OperatorLoginUtil.UMCGetPhoneInfoCallback callback;

    @Override
    public void onFail(int i, String errorMsg) {
        LoganManager.logTagged("OperatorLoginUtil.preLogin", "onFail", "code is " + i + ", errorMsg is " + errorMsg);

        if (this.callback != null) {
            callback.onFail(i, errorMsg);
        }

    }

    /**
     * @param info 获取号码成功
     */
    @Override
    public void onSuccess(UMCPhoneInfo info) {
        // A null info still leads to onSuccess, with an empty result bean.
        if (null != info) {
            LoganManager.logTagged("OperatorLoginUtil.preLogin", "onSuccess",
                    "securityphone is " + info.securityPhone);
        } else {
            LoganManager.logTagged("OperatorLoginUtil.preLogin", "onSuccess", "securityphone is " + "");
        }

        if (this.callback != null) {
            OperatorLoginUtil.UMCPhoneResultBean resultBean = new OperatorLoginUtil.UMCPhoneResultBean();
            if (info != null) {
                resultBean.securityPhone = info.securityPhone;
                // Tokens and expiry are copied only when the util's operator type is "3"; for
                // other types the bean carries just the masked phone.
                if (TextUtils.equals(this.util.operatorType, "3")) {
                    resultBean.accessToken = info.accessCode;
                    // The SDK expiry is treated as seconds, reduced by 60, clamped at zero and
                    // turned into an absolute time in ms. For example, 3600 gives now + 3,540,000
                    // ms, while 30 gives exactly now, which the cache check in login already
                    // treats as expired.
                    long expiredTime = info.expiredTime - 60L;
                    if (expiredTime <= 0L) {
                        expiredTime = 0L;
                    }

                    expiredTime *= 1000L;
                    resultBean.expiredTime = System.currentTimeMillis() + expiredTime;
                    resultBean.operatorToken = info.gwAuth;
                }
            }

            this.callback.onSuccess(resultBean);
        }

    }

    public OperatorLoginUtil$1(final OperatorLoginUtil util, final OperatorLoginUtil.UMCGetPhoneInfoCallback callback) {
        this.util = util;
        this.callback = callback;
    }
}
