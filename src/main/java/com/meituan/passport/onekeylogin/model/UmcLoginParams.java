/*
 * Builds the request parameters for an operator one-key login on top of the fields written by the
 * superclass. fillParams adds its own keys only when operatorType has a non-empty value. It then
 * writes an operator-specific extra parameter read from dynamic config, a fixed protocol version,
 * and the recommendation ticket when one is present.
 */
package com.meituan.passport.onekeylogin.model;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.pojo.request.DeviceInfoManagerParams;
import com.meituan.passport.utils.LoginDynamicConfigUtil;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class UmcLoginParams extends DeviceInfoManagerParams {
    public Param<String> accessToken;
    public Param<String> custom;
    public Param<String> operatorType;
    public Param<String> validateInfo;
    public Param<String> loginType;
    public Param<String> catePage;
    public Param<String> phoneNo;
    public Param<String> extraParam;

    @Override
    public final void fillParams(Map<String, Object> output) {
        super.fillParams(output);
        // Example: operatorType "1" reads config key china_mobile_onekey_login into extra_param
        // and sets secondary_version to 1. A value other than 0, 1 or 2 leaves loginCodeKey null,
        // and that null is still passed to putParam.
        if (operatorType != null && !TextUtils.isEmpty(operatorType.getValue())) {
            String loginCodeKey = null;
            // 0: 电信, 1: 移动, 2: 联通
            switch (operatorType.getValue()) {
                case "0":
                    loginCodeKey = LoginDynamicConfigUtil.getInstance()
                            .getExtraParam("china_telecom_onekey_login");
                    break;
                case "1":
                    loginCodeKey = LoginDynamicConfigUtil.getInstance()
                            .getExtraParam("china_mobile_onekey_login");
                    break;
                case "2":
                    loginCodeKey = LoginDynamicConfigUtil.getInstance()
                            .getExtraParam("china_unicom_onekey_login");
                    break;
                default:
                    break;
            }
            putParam(output, "extra_param", loginCodeKey);
            //二代协议
            putParam(output, "secondary_version", 1);
            // The ticket is written only when it is non-empty; getTicket is called a second time
            // to fetch the value.
            if (!TextUtils.isEmpty(RecommendHelper.getInstance().getTicket())) {
                String loginTicket = RecommendHelper.getInstance().getTicket();
                putParam(output, "login_auth_ticket", loginTicket);
            }
        }
    }
}
