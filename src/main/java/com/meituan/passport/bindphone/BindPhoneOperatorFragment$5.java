package com.meituan.passport.bindphone;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.R;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.interfaces.UMCLoginCallback;
import com.meituan.passport.network.PassportNetWorkLoader;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.request.GetMobileParams;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.retrofit2.Call;

import java.util.HashMap;

/**
 * Receives the operator access token. startTime is used only for the duration in the token result
 * report.
 */
class BindPhoneOperatorFragment$5 implements UMCLoginCallback {
    public final BindPhoneOperatorFragment fragment;
    public final Long startTime;

    public BindPhoneOperatorFragment$5(BindPhoneOperatorFragment bindPhoneOperatorFragment, Long l) {
        this.fragment = bindPhoneOperatorFragment;
        this.startTime = l;
    }

    @Override
    public final void onSuccess(UMCLoginResultBean bean) {
        // A null bean counts as a failed token request.
        if (bean != null) {
            BindPhoneOperatorFragment fragment = this.fragment;
            String ticket = fragment.ticket;
            String accessToken = bean.accessToken;
            String userName = bean.userName;
            String extraInfo = bean.extraInfo;
            FragmentActivity activity = fragment.getActivity();
            OperatorHook operatorHook = PassportPlugins.getInstance().operatorHook;
            // Without an activity or operator hook, no mobile lookup is sent, yet the token is
            // still reported as a success.
            if (activity != null && operatorHook != null) {
                GetMobileParams getMobileParams = new GetMobileParams();
                // 运营商类型转换为接口所需的取值
                int operatorType = LoginFunnelManager.getInstance().getOperatorType();
                // Maps the funnel operator type to the request value: 0 gives 2, 2 gives 4, and
                // any other value gives 1.
                Integer operateTypeInput = operatorType != 0 ? operatorType != 2 ? 1 : 4 : 2;
                getMobileParams.operateType = new Param<>(operateTypeInput);
                String appId = operatorHook.getAppId();
                getMobileParams.appId = new Param<>(appId);
                getMobileParams.accessToken = new Param<>(accessToken);
                // Optional fields are sent only when non-empty.
                if (!TextUtils.isEmpty(userName)) {
                    getMobileParams.extraToken = new Param<>(userName);
                }
                if (!TextUtils.isEmpty(extraInfo)) {
                    getMobileParams.operator = new Param<>(extraInfo);
                }
                // Uses the fragment's ticket together with the device uuid and fingerprint.
                Call<YodaResult> call = NetUtils.getApiService().bindGetMobile(getMobileParams.buildParamMap(), NetUtils.getUuid(), NetUtils.getFingerprint(), ticket);
                PassportNetWorkLoader<YodaResult> loader = new PassportNetWorkLoader<>();
                loader.call = call;
                loader.fragmentManager = activity.getSupportFragmentManager();
                loader.callback = new BindPhoneOperatorFragment$8(fragment, activity);
                loader.load();
            }
            this.fragment.reportGetTokenResult(true, this.startTime);
            return;
        }
        this.fragment.reportGetTokenResult(false, this.startTime);
    }

    @Override
    public final void onFail(int code, String msg) {
        BindPhoneOperatorFragment.showBindErrorDialog(this.fragment, this.fragment.getActivity(), Utils.p(this.fragment.getContext(), R.string.passport_bind_phone_error_dialog_message));
        HashMap<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("code", Integer.valueOf(code));
        deviceInfo.put("message", msg);
        ExceptionReporter.report("third_login_unbinded_get_mobile", "third_login_unbinded_get_mobile_get_token_fail", "获取一键登录token失败", deviceInfo);
        this.fragment.reportGetTokenResult(false, this.startTime);
    }
}
