/*
 * Sends the overall login failure report, using the error code stored under key 2 in ErrorCodeUtil
 * and a login type held in a static field. reportLoginFailure does nothing unless a code is
 * stored. Otherwise it sends a metrics event, adds the error path and sends an exception report,
 * then clears the stored code and the login type so the same failure is not reported twice.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.babel.ErrorCodeUtil;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.utils.LoginFunnelManager;
import com.sankuai.common.utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录总共信息监控
 */
public class PassportTotalLoginMonitor {

    /**
     * Callers set this before a failure is reported; it is reset to empty after each report.
     */
    public static String loginType = "";
    /**
     * 登录失败
     */
    public static void reportLoginFailure() {
        String errorCode = ErrorCodeUtil.getErrorCode(2);
        if (!TextUtils.isEmpty(errorCode)) {
            Map<String,Object> map = buildLoginMetrics(false,loginType);
            MetricsUtil.reportEvent("biz_passport_login_process",
                    map,0d,map);
            // The path is added only after the metrics event has been sent, so that event is built
            // without it.
            String path = ErrorCodeUtil.getErrorPath(2);
            map.put("path",path);
            ExceptionReporter.report("login_process",
                    "login_process_failed","\u5931\u8d25",map);
            ErrorCodeUtil.clearErrorCode(2);
            loginType = "";
        }
    }


    /**
     * 构建登录的错误码、loginType
     */
    public static Map<String,Object> buildLoginMetrics(boolean isSuccess,String loginType) {
        Map<String,Object> map = new HashMap<>();
        // The code is read again here, so on the failure path it matches the one already checked
        // in reportLoginFailure.
        String errorCode = ErrorCodeUtil.getErrorCode(2);
        if (isSuccess) {
            map.put("code","1");
            map.put("isSuccess","1");
        } else {
            map.put("code",errorCode);
            map.put("isSuccess","0");
        }
        if (!TextUtils.isEmpty(errorCode)) {
            // A code that is not a number parses to -999, for example "abc" gives -999, which is
            // then looked up in processableCodes like any other code.
            int code = NumberUtils.parseInt(errorCode,-999);
            if (ErrorCodeUtil.processableCodes.contains(code)) {
                //上下告诉数据中心这类用户是可处理的
                map.put("processable","true");
            } else {
                map.put("processable","false");
            }
        } else{
            // With no stored code, processable follows the success flag alone.
            if (isSuccess) {
                map.put("processable","true");
            } else {
                map.put("processable","false");
            }
        }

        if(!TextUtils.isEmpty(loginType)){
            map.put("loginType",loginType);
        }

        //业务域和数据域映射
        String loginPageType = LoginFunnelManager.getInstance().getLoginPageType(loginType);
        // The funnel's page type is mapped to the data-side name before it is stored.
        loginPageType = MetricsUtil.convertLoginPageType(loginPageType);
        map.put("loginPageType",loginPageType);

        return map;
    }
}
