package com.meituan.passport.onekeylogin;

import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.interfaces.UMCLoginCallback;
import com.meituan.umc.library.callback.ILoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;

import java.util.Map;

/**
 * Wraps the SDK login result in UMCLoginResultBean for the caller.
 */
class OperatorLoginUtil$2 implements ILoginCallback {
    public final UMCLoginCallback callback;

    @Override
    public void onFail(int i, String errorMsg) {
        if (this.callback != null) {
            this.callback.onFail(i, errorMsg);
        }
    }

    @Override
    public void onSuccess(UMCLoginInfo info) {
        if (this.callback != null) {
            UMCLoginCallback.UMCLoginResultBean resultBean = new UMCLoginCallback.UMCLoginResultBean();
            // A null info is still passed on as success, with an empty bean.
            if (info != null) {
                resultBean.accessToken = info.accessToken;
                resultBean.operatorToken = info.operatorToken;
                resultBean.authType = info.authType;
                resultBean.authDescription = info.authDescription;
            }
            this.callback.onSuccess(resultBean);
        }
        // The success metric is reported even with no callback. Failures report no metric.
        Map<String, Object> tags = MetricsUtil.buildLoginParams();
        tags.put("state", "成功");
        MetricsUtil.reportEvent("biz_passport_get_operator_token", tags, 1.0, tags);
    }

    public OperatorLoginUtil$2(UMCLoginCallback callback) {
        this.callback = callback;
    }
}
