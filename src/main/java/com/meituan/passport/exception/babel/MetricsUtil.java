/*
 * Builds and sends passport login analytics events. Most report methods fill a fresh HashMap with
 * labels and pass it to reportEvent, which hands it to BabelUtil.reportMetric as both tags and
 * categories. The page-type label usually comes from convertLoginPageType, which tries login-type
 * names first, then recommended-account state, then app display type. Static fields carry state
 * between calls: updatePageType accumulates a bitmask of page kinds shown plus the current page
 * label, updateLoginPageName sets the page name that reportLoginPageViewTime sends, and
 * lastViewTimestamp suppresses repeat reports of the same view. reportPreloginCostTime reads the
 * accumulated mask, so page views recorded earlier shape its labels.
 */
package com.meituan.passport.exception.babel;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.DynamicLoginFragment;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.bindphone.BindPhoneOperatorFragment;
import com.meituan.passport.exception.skyeyemonitor.module.PassportTotalLoginMonitor;
import com.meituan.passport.login.fragment.AccountLoginFragment;
import com.meituan.passport.login.fragment.MobileIndexFragment;
import com.meituan.passport.outer.OuterMobileIndexFragment;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.standard.utils.BabelUtil;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.OperatorLoginDialogUtils;
import com.meituan.passport.utils.PassportDisplayUtils;
import com.meituan.passport.utils.PreloginSceneHornUtils;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class MetricsUtil {

    public static final String KEY_LOGIN_TYPE = "loginType";
    public static final String KEY_LOGIN_PAGE_TYPE = "loginPageType";
    public static final String KEY_STATE = "state";
    public static final String KEY_CURRENT_PAGE = "currentPage";
    public static final String KEY_VIEW_NAME = "viewName";
    public static final String KEY_BTN_NAME = "btnName";
    public static final String KEY_OPERATOR = "operator";
    public static final String KEY_SORT_TYPE = "sortType";
    public static final String KEY_IS_PRELOGIN_SUCCESSFUL = "isPreloginSuccessful";
    /**
     * STATE_EXPOSE is used by login-button and privacy-dialog events, while STATE_EXPOSE_CHINESE
     * is used only by reportGlobalPage; they are different labels, so swapping them changes
     * reported values.
     */
    public static final String STATE_EXPOSE = "曝光";
    public static final String STATE_EXPOSE_CHINESE = "展示";
    public static final String STATE_CLOSE = "关闭";
    public static final String LOG_CNM_METRIC = "biz_passport_";

    private static final String TYPE_NORMAL = "普通";
    private static final String TYPE_ELDER = "适老";
    private static final String TYPE_DIALOG = "弹窗";
    private static final String TYPE_OUT_DELIVERY = "外投";
    /**
     * Bitmask of page kinds shown, only ever OR-ed in by updatePageType: bit 1 for normal, elder
     * or unknown display types, bit 2 for dialog, bit 4 for out-delivery; describeShownPageTypes
     * turns it into text.
     */
    public static int pageTypeMask;
    /**
     * Label of the latest display type seen by updatePageType; it stays unchanged when the display
     * type is unknown.
     */
    public static String pageType = "";

    private static final String TYPE_SMS_LOGIN_PAGE = "短信密码登录页面";
    private static final String TYPE_ONE_KEY_LOGIN_PAGE = "一键登录页面";
    private static final String TYPE_SINGLE_ACCOUNT_RECOMMEND = "单账号推荐";
    private static final String TYPE_PAGE_MULTIPLE_RECOMMEND = "多账号推荐";

    /**
     * Set by updateLoginPageName and sent as loginPageType by reportLoginPageViewTime.
     */
    public static String loginPageName = "";
    /**
     * Timestamp of the last view passed to reportLoginPageViewTime; a repeat call with the same
     * value is dropped.
     */
    public static long lastViewTimestamp;
    private static final String TYPE_WECHAT_TENCENT_LOGIN = "三方登录桥";
    private static final String TYPE_EXCHANGE_LOGIN = "换登桥";
    private static final String TYPE_SHORT_DYNAMIC_CODE_LOGIN = "快捷短信登录";


    /**
     * Fragment type wins over the loginType string: account, mobile-index (inner or outer) and
     * bind-operator fragments get fixed labels, and any other fragment, including null since
     * instanceof is false for null, falls back to Utils.getLoginWayName(loginType).
     */
    public static String getFragmentLoginType(String loginType, Fragment fragment) {
        if (fragment instanceof AccountLoginFragment) {
            return "账号密码登录";
        } else if (fragment instanceof MobileIndexFragment
                || fragment instanceof OuterMobileIndexFragment) {
            return "短信-语音验证码登录";
        } else if (fragment instanceof BindPhoneOperatorFragment) {
            return "运营商绑定";
        } else {
            return Utils.getLoginWayName(loginType);
        }
    }

    public static void reportOperatorLoginBtn(String type, String pageType) {
        // The button name is the funnel description of type with pageType appended, e.g.
        // reportOAuthItemClick passes "dynamic" with a bottom-button suffix; an empty pageType
        // leaves just the description.
        reportSwitchLoginTypeBtn(type,
                LoginFunnelManager.getInstance().getLoginTypeDesc(type) + pageType);
    }

    // 【登录按钮】
    public static void reportLoginBtn(String value, String state) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LOGIN_TYPE, LoginFunnelManager.getInstance().getLoginTypeDesc(value));
        params.put(KEY_LOGIN_PAGE_TYPE, convertLoginPageType(value));
        params.put(KEY_STATE, state);
        reportEvent(LOG_CNM_METRIC + "login_btn", params, 1, params);
    }

    // 【全局页面】
    public static void reportGlobalPage(String value, boolean isExpose) {
        Map<String, Object> params = new HashMap<>();
        // getLoginTypeName returns empty unless the value is a bridge, exchange, dialog or
        // quick-SMS case, so most values reach the fallback: "login.type.not.sure" gets the
        // generic login-page label and anything else "-999". Under display type 3 even that
        // sentinel resolves to the dialog label first.
        String loginScene = getLoginTypeName(value);
        if (TextUtils.isEmpty(loginScene)) {
            if (TextUtils.equals("login.type.not.sure", value)) {
                loginScene = "登录页面";
            } else {
                loginScene = "-999";
            }
        }
        params.put("loginScene", loginScene);
        params.put(KEY_STATE, isExpose ? STATE_EXPOSE_CHINESE : STATE_CLOSE);
        reportEvent(LOG_CNM_METRIC + "global_page", params, 1, params);
    }

    // 【模块】
    public static void reportModuleShow(String value) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LOGIN_TYPE, LoginFunnelManager.getInstance().getLoginTypeDesc(value));
        params.put(KEY_LOGIN_PAGE_TYPE, convertLoginPageType(value));
        reportEvent(LOG_CNM_METRIC + "module_show", params, 1, params);
    }

    // Each recommended account that a list row shows, with its funnel login type.
    public static void reportRecommendAccountNum(String value, String funnelLoginType) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LOGIN_TYPE, LoginFunnelManager.getInstance().getLoginTypeDesc(value));
        // funnelLoginType is sent as given, without going through convertLoginPageType as most
        // events here do.
        params.put(KEY_LOGIN_PAGE_TYPE, funnelLoginType);
        reportEvent(LOG_CNM_METRIC + "recommend_account_num", params, 1, params);
    }

    // 【第一次走识别】
    public static void reportFirstIdentify(int state) {
        // loginType and loginPageType come from the shared PassportTotalLoginMonitor.loginType, so
        // the state describes whatever login the monitor last recorded.
        Map<String, Object> params = buildLoginParams();
        String code = getStateName(state);
        params.put(KEY_STATE, code);
        reportEvent(LOG_CNM_METRIC + "first_identify", params, 1, params);
    }

    // 【切换登录方式按钮】
    public static void reportSwitchLoginTypeBtn(String value, String btnName) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LOGIN_PAGE_TYPE, convertLoginPageType(value));
        params.put(KEY_BTN_NAME, btnName);
        reportEvent(LOG_CNM_METRIC + "switch_login_type_btn", params, 1, params);
    }

    // 【二次走识别】
    public static void reportSecondIdentify(String value, int state) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LOGIN_TYPE, LoginFunnelManager.getInstance().getLoginTypeDesc(value));
        params.put(KEY_LOGIN_PAGE_TYPE, convertLoginPageType(value));
        params.put(KEY_STATE, getStateName(state));
        reportEvent(LOG_CNM_METRIC + "second_identify", params, 1, params);
    }

    public static void reportUnfreezeUnlock(String errorMessage, int errorCode) {
        // Same base params as reportFirstIdentify, with the error message carried in the state
        // field and the numeric code alongside it.
        Map<String, Object> params = buildLoginParams();
        params.put(KEY_STATE, errorMessage);
        params.put("errorCode", errorCode);
        reportEvent(LOG_CNM_METRIC + "unfreeze_unlock", params, 1, params);
    }

    // 【用户关键信息展示】
    public static void reportUserKeyMsgShow(String loginPageType, String currentPage) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LOGIN_PAGE_TYPE, convertLoginPageType(loginPageType));
        params.put(KEY_CURRENT_PAGE, currentPage);
        // keyMsg is a fixed label, so this event always names the phone number as the key detail
        // shown.
        params.put("keyMsg", "手机号");
        reportEvent(LOG_CNM_METRIC + "user_key_msg_show", params, 1, params);
    }

    public static Map<String, Object> buildLoginParams() {
        // Unlike most events, loginType here holds the raw type rather than its funnel
        // description; LoginFunnelManager.convertLoginType converts it before convertLoginPageType
        // sees it. The returned map is mutable and callers add their state to it.
        String type = PassportTotalLoginMonitor.loginType;
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LOGIN_TYPE, type);
        params.put(KEY_LOGIN_PAGE_TYPE, convertLoginPageType(LoginFunnelManager.getInstance().convertLoginType(type)));
        return params;
    }

    public static String convertLoginPageType(String value) {
        // Resolution order: explicit login-type name, then multiple-recommend before
        // single-recommend mode, then display type 0, 1 or 2. A display type outside those three
        // falls out of the switch, and an exception is logged by its message; both end in "-999".
        try {
            String type = getLoginTypeName(value);
            if (!TextUtils.isEmpty(type)) {
                return type;
            }
            //多账号或单账号推荐
            type = "";
            if (RecommendHelper.getInstance().hasMultipleRecommendUsers()) {
                type = TYPE_PAGE_MULTIPLE_RECOMMEND;
            } else if (RecommendHelper.getInstance().isRecommendMode()) {
                type = TYPE_SINGLE_ACCOUNT_RECOMMEND;
            }
            if (!TextUtils.isEmpty(type)) {
                return type;
            }
            switch (PassportDisplayUtils.getAppDisplayType()) {
                case 1:
                    return TYPE_ELDER;
                case 2:
                    return TYPE_OUT_DELIVERY;
                case 0:
                    return TYPE_NORMAL;
            }
        } catch (Exception e) {
            LoganManager.logTagged("convertLoginPageType", e.getMessage(), "");
        }

        return "-999";
    }

    /**
     * 【开始登录】loginType 登录方式 动态字段
     *
     * @param loginType 登录类型
     */
    public static void reportStartLogin(String loginType) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LOGIN_TYPE, loginType);
        // Same conversion as buildLoginParams, but from the loginType argument instead of the
        // shared monitor field.
        params.put(KEY_LOGIN_PAGE_TYPE, convertLoginPageType(LoginFunnelManager.getInstance().convertLoginType(loginType)));
        reportEvent(LOG_CNM_METRIC + "start_login", params, 1, params);
    }

    public static String getLoginTypeName(String loginType) {
        // Checks run in order, so a bridge or exchange type keeps its own label even when the
        // display type is 3, and the quick-SMS label applies only to "dynamic" while
        // DynamicLoginFragment.isQuickLogin is set and the display type is not 3. Callers treat
        // the empty result as no match.
        if (TextUtils.equals("wx_bridge", loginType) || TextUtils.equals("qq_bridge", loginType)) {
            return TYPE_WECHAT_TENCENT_LOGIN;
        }
        if (TextUtils.equals("exchange_login", loginType)) {
            return TYPE_EXCHANGE_LOGIN;
        }
        //拉起类型
        if (PassportDisplayUtils.getAppDisplayType() == 3) {
            return TYPE_DIALOG;
        }
        //快捷短信登录
        if (DynamicLoginFragment.isQuickLogin && TextUtils.equals("dynamic", loginType)) {
            return TYPE_SHORT_DYNAMIC_CODE_LOGIN;
        }
        return "";
    }

    /**
     * 【用户协议弹窗】
     *
     * @param undertakeState 0 为弹窗曝光，其他为点击同意按钮
     */
    public static void reportPrivacyDialog(String loginType, int undertakeState, boolean isBindPhone) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LOGIN_TYPE, LoginFunnelManager.getInstance().getLoginTypeDesc(loginType));
        params.put(KEY_LOGIN_PAGE_TYPE, convertLoginPageType(loginType));
        // Any nonzero undertakeState, not only 1, is reported as a tap on the agree button.
        if (0 == undertakeState) {
            params.put(KEY_STATE, STATE_EXPOSE);
        } else {
            params.put(KEY_STATE, "点击同意按钮");
        }
        params.put("isBindPhone", isBindPhone ? "是" : "否");
        reportEvent(LOG_CNM_METRIC + "privacy_dialog", params, 1, params);
    }

    public static void reportChooseCountryCode(String loginType, int state) {
        Map<String, Object> params = new HashMap<>();
        // currentPage carries the funnel description of the login type here; state 0 means a tap
        // and any other value a successful pick and return.
        params.put(KEY_CURRENT_PAGE, LoginFunnelManager.getInstance().getLoginTypeDesc(loginType));
        String stateName = state == 0 ? "点击" : "选择并成功返回";
        params.put(KEY_STATE, stateName);
        params.put(KEY_LOGIN_PAGE_TYPE, convertLoginPageType(loginType));
        reportEvent(LOG_CNM_METRIC + "choose_country_code", params, 1, params);
    }

    public static void reportCloseAndBack(String state, String currentPage) {
        // Passes "-999" as the page type, which getLoginTypeName does not name, so unless the
        // display type is 3 the label comes from recommend state or display type.
        reportCloseAndBackBtn("-999", state, currentPage);
    }

    public static void reportRetryGetCodeDialogClick(String viewName, String btnName) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_VIEW_NAME, viewName);
        params.put(KEY_BTN_NAME, btnName);
        reportEvent(LOG_CNM_METRIC + "retry_get_code_dialog_click", params, 1, params);
    }

    public static void reportRecommendDialogClick(String viewName, String btnName) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_VIEW_NAME, viewName);
        params.put(KEY_BTN_NAME, btnName);
        reportEvent(LOG_CNM_METRIC + "recommend_dialog_click", params, 1, params);
    }

    public static void reportCloseAndBackBtn(String loginPageType, String state, String currentPage) {
        Map<String, Object> params = new HashMap<>();
        // "Loading" is sent verbatim instead of being converted, since convertLoginPageType would
        // replace it with a recommend or display label.
        if (TextUtils.equals(loginPageType, "Loading")) {
            params.put(KEY_LOGIN_PAGE_TYPE, "Loading");
        } else {
            params.put(KEY_LOGIN_PAGE_TYPE, convertLoginPageType(loginPageType));
        }
        params.put("state", state);
        params.put(KEY_CURRENT_PAGE, currentPage);
        reportEvent(LOG_CNM_METRIC + "close_and_back_btn", params, 1, params);
    }

    public static void reportEdittextBtn(String loginPageType, String currentPage, String btnName, boolean isAutoSet) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LOGIN_PAGE_TYPE, convertLoginPageType(loginPageType));
        params.put(KEY_CURRENT_PAGE, currentPage);
        params.put(KEY_BTN_NAME, btnName);
        params.put("isAutoSet", isAutoSet ? "是" : "否");
        reportEvent(LOG_CNM_METRIC + "edittext_btn", params, 1, params);
    }

    public static void reportOauthBindPhoneBtn(String loginPageType, String currentPage, String btnName) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LOGIN_PAGE_TYPE, convertLoginPageType(loginPageType));
        params.put(KEY_CURRENT_PAGE, currentPage);
        params.put(KEY_BTN_NAME, btnName);
        reportEvent(LOG_CNM_METRIC + "oauth_bind_phone_btn", params, 1, params);
    }

    // 【三方登录曝光】
    public static void reportThirdLoginShow(String type) {
        // Only "weixin" and "tencent" produce events, each a module show followed by a
        // login-button exposure; other types are ignored.
        if (TextUtils.equals(type, "weixin")) {
            reportModuleShow("weixin");
            reportLoginBtn(type, STATE_EXPOSE);
        } else if (TextUtils.equals(type, "tencent")) {
            reportModuleShow("tencent");
            reportLoginBtn(type, STATE_EXPOSE);
        }
    }

    public static void reportPrivacyCheckboxLinkBtn(String loginPageType, String currentPage, String btnName, boolean isPrivacyDialog) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LOGIN_PAGE_TYPE, convertLoginPageType(loginPageType));
        params.put(KEY_CURRENT_PAGE, currentPage);
        params.put(KEY_BTN_NAME, btnName);
        params.put("isPrivacyDialog", isPrivacyDialog ? "是" : "否");
        reportEvent(LOG_CNM_METRIC + "privacy_checkbox_link_btn", params, 1, params);
    }

    public static void reportOperatorSecondhandPhoneNum(String loginType, String state, int title) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LOGIN_TYPE, LoginFunnelManager.getInstance().getLoginTypeDesc(loginType));
        params.put(KEY_LOGIN_PAGE_TYPE, convertLoginPageType(loginType));
        params.put(KEY_STATE, state);
        // title is a numeric view code mapped by getSecondhandViewType; unmapped codes report
        // "-999".
        params.put("viewType", getSecondhandViewType(title));
        reportEvent(LOG_CNM_METRIC + "operator_secondhand_phonenum", params, 1, params);
    }

    public static void reportLoginPageShowTime(boolean isLoginBoxShow, String usedNorUsedNet) {
        Map<String, Object> map = new HashMap<>();
        // A missing operator provider becomes "" before the name lookup. The value sent is
        // milliseconds since UserCenter recorded passport init, so it measures time from init to
        // this call rather than a page-local interval.
        map.put(KEY_OPERATOR, OperatorLoginDialogUtils.getOperatorName(null == PassportPlugins.getInstance().operatorProvider ? "" : PassportPlugins.getInstance().operatorProvider.getOperator()));
        // The string is "true" only when ServiceLoaderUtils.getPreloginState() equals 64.
        map.put(KEY_IS_PRELOGIN_SUCCESSFUL, String.valueOf(ServiceLoaderUtils.getPreloginState() == 64));
        map.put("isShowOneKeyLoginPage", String.valueOf(isLoginBoxShow));
        map.put(KEY_SORT_TYPE, usedNorUsedNet);
        reportEvent("passportLoginPageShowTime", map, System.currentTimeMillis() - UserCenter.getInstance(ContextSingleton.context).getPassportInitTime(), map);
    }

    public static void reportGetPhoneProcess(boolean loginSuccess, String operator, String shortMessageCode, boolean isOperatorLogin) {
        // A remote switch in PreloginSceneHornUtils turns this event off entirely.
        if (PreloginSceneHornUtils.hornBean.disableReportGetPhoneNum)
            return;
        Map<String, Object> map = new HashMap<>();
        map.put("scene", shortMessageCode);
        map.put("operatorType", operator);
        map.put("isLogin", isOperatorLogin ? 1 : 0);
        // The metric value doubles as the outcome, 1 for a successful login and 0 otherwise, while
        // scene carries shortMessageCode.
        reportEvent(LOG_CNM_METRIC + "getphone_process", map, loginSuccess ? 1 : 0, map);
    }

    public static void reportLoginPageViewTime(long timestamp, boolean isShow) {
        // Only the first call for a given view timestamp reports; e.g. two calls with timestamp
        // 1000 send one event. The timestamp is stored before the dialog check, so a dialog view
        // is also consumed.
        if (lastViewTimestamp == timestamp) {
            return;
        }
        lastViewTimestamp = timestamp;
        // Must run before the dialog check: it refreshes pageType for that check and ORs this view
        // into pageTypeMask, so dialog views still count toward haveShownPage in
        // reportPreloginCostTime even though they report no duration here.
        updatePageType();
        //弹窗不上报主页面耗时
        if (TextUtils.equals(TYPE_DIALOG, pageType)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("loading", String.valueOf(isShow));
        // Recommend mode overrides the display-type label.
        if (RecommendHelper.getInstance().isRecommendMode()) {
            params.put("pageType", "推荐");
        } else {
            params.put("pageType", pageType);
        }
        params.put(KEY_LOGIN_PAGE_TYPE, loginPageName);
        // Wall-clock milliseconds from the caller's timestamp to now, e.g. a view started at 1000
        // and reported at 1450 sends 450.
        long duration = System.currentTimeMillis() - timestamp;
        reportEvent(LOG_CNM_METRIC + "login_page_view_time", params, duration, params);
    }

    public static void reportPreloginCostTime(String operator, long cost, boolean isPreloginSuccessful) {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_OPERATOR, OperatorLoginDialogUtils.getOperatorName(operator));
        map.put(KEY_IS_PRELOGIN_SUCCESSFUL, String.valueOf(isPreloginSuccessful));
        // Reflects every page kind recorded by updatePageType so far, not just the current one.
        map.put("haveShownPage", describeShownPageTypes(pageTypeMask));
        reportEvent("passportPreloginCostTime", map, cost, map);
    }

    public static void updatePageType() {
        // Normal, elder and unknown display types all set bit 1, so the mask cannot tell them
        // apart, and an unknown type leaves pageType as it was. E.g. a normal page then an
        // out-delivery page gives mask 1|4 = 5.
        switch (PassportDisplayUtils.getAppDisplayType()) {
            case 0:
                pageTypeMask |= 1;
                pageType = TYPE_NORMAL;
                break;
            case 2:
                pageTypeMask |= 1 << 2;
                pageType = TYPE_OUT_DELIVERY;
                break;
            case 1:
                pageTypeMask |= 1;
                pageType = TYPE_ELDER;
                break;
            case 3:
                pageTypeMask |= 1 << 1;
                pageType = TYPE_DIALOG;
                break;
            default:
                pageTypeMask |= 1;
                break;
        }
    }

    public static void updateLoginPageName(int pageType) {
        // The parameter shadows the static pageType field; only this int is read and only
        // loginPageName changes. Codes 2 and 3 share the SMS page name, 1 is one-key, 5 is
        // single-account recommend, and any other code clears the name.
        if (pageType == 3 || pageType == 2) {
            loginPageName = TYPE_SMS_LOGIN_PAGE;
        } else if (pageType == 1) {
            loginPageName = TYPE_ONE_KEY_LOGIN_PAGE;
        } else if (pageType == 5) {
            loginPageName = TYPE_SINGLE_ACCOUNT_RECOMMEND;
        } else {
            loginPageName = "";
        }
    }

    public static String describeShownPageTypes(int types) {
        // Each set bit appends "&" plus its label and the leading "&" is cut at the end: mask 5
        // builds "&普通适老&外投" and returns "普通适老&外投". Bits above 4 add nothing, so mask 8 returns "".
        if (types == 0) {
            return "没有";
        }
        String r = "";
        if ((types & 1) != 0) {
            r += "&普通适老";
        }
        if ((types & 1 << 1) != 0) {
            r = r + "&" + "弹窗";
        }
        if ((types & 1 << 2) != 0) {
            r = r + "&" + "外投";
        }
        return TextUtils.isEmpty(r) || r.length() <= 1 ? r : r.substring(1);
    }

    public static void reportEvent(String key, Map<String, Object> tags, double val, Map<String, Object> categories) {
        // Every caller here passes the same map as tags and categories, and the final false is
        // fixed for all events from this class.
        BabelUtil.reportMetric(key, tags, val, categories, false);
    }

    public static String getStateName(int state) {
        // Maps 0, 1, -1 and 2 to fixed labels; any other state reports "-999", the fallback used
        // throughout this class.
        switch (state) {
            case 0:
                return "发起";
            case 1:
                return "成功";
            case -1:
                return "失败";
            case 2:
                return "取消";
        }
        return "-999";
    }

    public static String getSecondhandViewType(int title) {
        // Only three view codes have labels; others give "-999".
        switch (title) {
            case 101159:
                return "二次放号";
            case 101320:
                return "确认二次放号";
            case 101285:
                return "确认注册";
        }
        return "-999";
    }

    public static void reportOAuthItemClick(String tabType) {
        // For the password-free tab, operator codes "0", "1" and "2" map to "china_tele",
        // "china_mobile" and "china_unicom"; other codes or a missing provider send nothing. The
        // verification tab reports "dynamic" with a bottom-button suffix, and other tabs send
        // nothing.
        if (TextUtils.equals(tabType, OAuthItem.PASSWORD_FREE.type)) {
            if (null != PassportPlugins.getInstance().operatorProvider) {
                String operator = PassportPlugins.getInstance().operatorProvider.getOperator();
                if (TextUtils.equals(operator, "0")) {
                    reportOperatorLoginBtn("china_tele", "");
                } else if (TextUtils.equals(operator, "1")) {
                    reportOperatorLoginBtn("china_mobile", "");
                } else if (TextUtils.equals(operator, "2")) {
                    reportOperatorLoginBtn("china_unicom", "");
                }
            }
        } else if (TextUtils.equals(tabType, OAuthItem.VERIFICATION_PASSWORD.type)) {
            reportOperatorLoginBtn("dynamic", "底部按钮");
        }
    }
}
