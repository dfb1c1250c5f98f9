package com.meituan.passport.onekeylogin;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.Config;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtil;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTelecomLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaUnicomLoginMonitor;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.StatisticsUtils;

import java.util.HashMap;

/**
 * Failure handler for the server login step. It returns false on every path.
 */
class MobileOperatorLoginPresenter$2 implements FailedCallbacks {
    public final String operator;
    public final MobileOperatorLoginPresenter presenter;

    public MobileOperatorLoginPresenter$2(MobileOperatorLoginPresenter mobileOperatorLoginPresenter, String currentOperator) {
        this.presenter = mobileOperatorLoginPresenter;
        this.operator = currentOperator;
    }

    @Override
    public final boolean failed(ApiException apiException, boolean isSendSucceed) {
        String operatorName = OperatorLoginUtil.getInstance(this.presenter.context).getOperatorName(this.operator);
        // The operator is reported as "-999" unless in not-recommend mode, matching the token
        // failure path.
        if (!RecommendHelper.getInstance().isNotRecommendMode()) {
            operatorName = "-999";
        }
        // Code 2 is only counted as a model view and is never passed to the view. A null exception
        // skips all reporting except the final log.
        if (apiException != null && apiException.code == 2) {
            StatisticsUtils.reportModelView(this.presenter.hostFragment, "b_w6b4hfry", "c_gdkxlx2v");
        } else if (apiException != null) {
            if (Config.isDebug()) {
                System.out.println("LoginActivity-->MobileOperatorLoginPresenter:triggerLoginWithMeituan:failed" + apiException);
            }
            // Code 101235 is not shown to the user but still goes through the statistics below.
            if (apiException.code != 101235) {
                MobileOperatorLoginPresenter.notifyLoginFail(this.presenter, apiException.getMessage(), apiException.code);
            }
            if (this.presenter.hostFragment != null) {
                FragmentActivity activity = this.presenter.hostFragment.getActivity();
                int code = apiException.code;
                if (!RecommendHelper.getInstance().isRecommendMode()) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", code);
                    map.put("status", "一键登录");
                    map.put("type", "登录");
                    if (PassportPlugins.getInstance().operatorProvider != null) {
                        // Reads the operator from the plugin at report time, or "" without it,
                        // rather than using this.operator.
                        map.put("operator_type", PassportPlugins.getInstance().operatorProvider.getOperator());
                    } else {
                        map.put("operator_type", "");
                    }
                    map.put("pagekey", "c_lfb1eao8");
                    StatisticsUtils.reportModelViewWithParams(activity, "b_group_p25cisyq_mv", "c_lfb1eao8", map);
                }
            }
        }
        if (apiException != null && this.presenter.hostFragment != null) {
            // Codes 401 to 405 inclusive are left out of the funnel here and out of the exception
            // reports below.
            if (apiException.code < 401 || apiException.code > 405) {
                LoginFunnelManager.getInstance().reportFailure(this.presenter.hostFragment.getActivity(), apiException.code, operatorName, "-999");
            }
            int code = apiException.code;
            // For example, 403 reports neither, while 121048 reports a failure but no outflow.
            if (code < 401 || (code > 405 && code != 121048 && code != 101157 && !PassportExceptionUtil.isExcludedFromFunnel(code))) {
                LoginFunnelManager.getInstance().reportFailureOutflow(this.presenter.hostFragment.getActivity(), operatorName, "-999", apiException.code);
            }
        }
        if (apiException != null && (apiException.code < 401 || apiException.code > 405)) {
            // 101144、101135 视为风控拒绝
            boolean riskRejected = apiException.code == 101144 || apiException.code == 101135;
            // this.operator is always "0", "1" or "2" here, since triggerLoginWithMeituan only
            // builds this callback after matching one of them.
            switch (this.operator) {
                case "0":
                    if (riskRejected) {
                        ExceptionReporter.report("chinatelecom_login", "chinatelecom_login_risk_rejection", "风控拒绝", ChinaTelecomLoginMonitor.buildErrorParams(apiException));
                    } else {
                        ExceptionReporter.report("chinatelecom_login", "chinatelecom_login_other", "其他", ChinaTelecomLoginMonitor.buildErrorParams(apiException));
                    }
                    break;
                case "1":
                    if (riskRejected) {
                        ExceptionReporter.report("chinamobile_login", "chinamobile_login_risk_rejection", "风控拒绝", ChinaMobileLoginMonitor.buildErrorParams(apiException));
                    } else {
                        ExceptionReporter.report("chinamobile_login", "chinamobile_login_other", "其他", ChinaMobileLoginMonitor.buildErrorParams(apiException));
                    }
                    break;
                case "2":
                    if (riskRejected) {
                        ExceptionReporter.report("newchinaunicom_login", "newchinaunicom_login_risk_rejection", "风控拒绝", ChinaUnicomLoginMonitor.buildErrorParams(apiException));
                    } else {
                        ExceptionReporter.report("newchinaunicom_login", "newchinaunicom_login_other", "其他", ChinaUnicomLoginMonitor.buildErrorParams(apiException));
                    }
                    break;
                default:
                    break;
            }
        }
        String emptyMessage = "";
        LoganManager.logTagged("com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter.triggerLoginWithMeituan", "login failed", apiException != null ? apiException.toString() : emptyMessage);
        return false;
    }
}
