// Stand-in for the passport SDK's login-funnel reporter: its reports go to the maker's statistics
// server, so report and record calls (whatever their arguments) send nothing; the label getters hand
// back the login type they are given.
package com.meituan.passport.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance keeps a single piece of state, the flow name: setFlowName sets it,
 * getFunnelState and getPreferStatus hand it back whatever they are given, and addCommonParams and
 * fillCommonParams copy it into report parameters.
 */
public class LoginFunnelManager {
    private static final LoginFunnelManager INSTANCE = new LoginFunnelManager();
    private String flowName;

    public static LoginFunnelManager getInstance() {
        return INSTANCE;
    }

    public void setFlowName(Object... args) {
        // A null first argument is stored as the text "null", not as null, since
        // String.valueOf(Object) turns null into "null"; no argument at all stores null.
        flowName = args.length > 0 ? String.valueOf(args[0]) : null;
    }

    public String getPageName(String type) {
        return type;
    }

    public String getLoginTypeDesc(Object type) {
        return String.valueOf(type);
    }

    public String getRecommendPageName(int type) {
        return String.valueOf(type);
    }

    public String getFunnelLoginType(String type) {
        return type;
    }

    public String getLoginTypeName(int type) {
        return String.valueOf(type);
    }

    public String getLoginPageType(String type) {
        return type;
    }

    public String getLoginType(String type) {
        return type;
    }

    public String convertLoginType(Object type) {
        return String.valueOf(type);
    }

    public Map<String, Object> getModuleParams(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_type", type);
        return params;
    }

    public String getOperatorInfo(String operator) {
        return operator;
    }

    public String getFunnelState(String operator) {
        return flowName;
    }

    public String getPreferStatus() {
        return flowName;
    }

    public int getOperatorType() {
        return -1;
    }

    public void finishFunnel(Object... args) { }
    public void recordLogin(Object... args) { }
    public void recordLoginClick(Object... args) { }
    public void recordPageShow(Object... args) { }
    public void recordPrivacyCheck(Object... args) { }
    public void recordResult(Object... args) { }
    public void recordStep(Object... args) { }
    public void reportAgreementCheck(Object... args) { }
    public void reportAgreementClick(Object... args) { }
    public void reportBindPhoneEnter(Object... args) { }
    public void reportBindFailed(Object... args) { }
    public void reportClose(Object... args) { }
    public void reportDialogButtonClick(Object... args) { }
    public void reportDialogClick(Object... args) { }
    public void reportErrorCode(Object... args) { }
    public void reportExit(Object... args) { }
    public void reportFaceVerifyStatus(Object... args) { }
    public void reportFailure(Object... args) { }
    public void reportFailureCode(Object... args) { }
    public void reportFailureOutflow(Object... args) { }
    public void reportFirstVerifyResult(Object... args) { }
    public void reportLogin(Object... args) { }
    public void reportLoginButtonClick(Object... args) { }
    public void reportLoginClick(Object... args) { }
    public void reportLoginEntry(Object... args) { }
    public void reportLoginError(Object... args) { }
    public void reportLoginFailed(Object... args) { }
    public void reportLoginResult(Object... args) { }
    public void reportLoginStart(Object... args) { }
    public void reportLoginStatus(Object... args) { }
    public void reportLoginSuccess(Object... args) { }
    public void reportLoginTipResult(Object... args) { }
    public void reportLoginTipSuccess(Object... args) { }
    public void reportOneKeyClick(Object... args) { }
    public void reportOperator(Object... args) { }
    public void reportOutflow(Object... args) { }
    public void reportPageShow(Object... args) { }
    public void reportPageView(Object... args) { }
    public void reportPrivacyCheck(Object... args) { }
    public void reportPrivacyCheckClick(Object... args) { }
    public void reportPrivacyDialogClick(Object... args) { }
    public void reportQuitDialogClick(Object... args) { }
    public void reportRedirectSuccess(Object... args) { }
    public void reportRequestResult(Object... args) { }
    public void reportSecondVerifyResult(Object... args) { }
    public void reportStepResult(Object... args) { }
    public void reportSwitchLoginClick(Object... args) { }

    /** Adds the funnel's common report parameters (its flow name) to params. */
    public void addCommonParams(java.util.HashMap<String, Object> params, boolean withFlow) {
        if (withFlow && flowName != null) {
            params.put("flow_name", flowName);
        }
    }

    public void recordLoginType(Object... args) { }

    /** Adds the funnel's common report parameters (flow name, login type) to params. */
    public void fillCommonParams(HashMap params, String loginType) {
        addCommonParams(params, true);
        params.put("login_type", loginType);
    }
}
