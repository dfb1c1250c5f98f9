/*
 * Holds the process-wide recommend-login state and decides whether that mode starts, which page
 * style it shows and how it falls back. shouldShowRecommendLogin runs the gate checks and switches
 * recommendMode on. While that mode is off, the readers return neutral values: getTicket gives an
 * empty string, getRecommendShowType gives -999 and hasMultipleRecommendUsers gives false. The
 * show type is derived from recommendBean and cached in recommendShowType. On errors,
 * showServerErrorFallback or showSnackbarThenJump shows a message, and jumpToNormalLogin then
 * turns the mode off and opens a normal login page on the UI thread.
 */
package com.meituan.passport;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.exception.babel.ErrorCodeUtil;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.login.LoginSourceManager;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.utils.CollectionUtil;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginDynamicConfigUtil;
import com.meituan.passport.utils.PassportDisplayUtils;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * 推荐登录帮助类
 */
public class RecommendHelper {
    /**
     * Lazily created by getInstance; volatile so the double-checked locking there hands other
     * threads a fully built object.
     */
    public static volatile RecommendHelper instance;

    /**
     * Read by getTicket and getRecommendShowType; when null, both fall back to an empty ticket and
     * -999.
     */
    public RecommendBean recommendBean;

    /**
     * Volatile because it is switched by the gate checks and by a UI-thread runnable and read from
     * other threads; every reader below treats false as no recommend login.
     */
    public volatile boolean recommendMode = false;

    /**
     * Only meaningful while recommendMode is true: setRecommendFlag drops writes otherwise, and
     * isNotRecommendMode returns it directly in that mode.
     */
    public volatile boolean recommendFlag = false;

    /**
     * 推荐登录页面最终展示类型
     */
    public int recommendShowType = -999;

    /**
     * The unsynchronized null check keeps later calls lock-free, and the second check inside the
     * lock stops two threads from both creating an instance.
     */
    public static RecommendHelper getInstance() {
        if (instance == null) {
            synchronized (RecommendHelper.class) {
                if (instance == null) {
                    instance = new RecommendHelper();
                }
            }
        }
        return instance;
    }

    public final String getAppType() {
        // Returns "1" only when the running package name equals the fixed package name in the
        // code, otherwise "0"; it reads the global context, so that must already be set.
        return TextUtils.equals(ContextSingleton.context.getPackageName(), "com.sankuai.meituan") ? "1" : "0";
    }

    /**
     * 获取推荐展示类型
     * @return
     */
    public final int getRecommendShowType() {
        // Outside recommend mode the cache is not consulted, so callers get -999 even if a type
        // was computed earlier.
        if (recommendMode) {
            // -999 doubles as the not-yet-computed marker, so a null recommendBean (which computes
            // -999) is recomputed on every call; any other result is kept.
            if (recommendShowType == -999) {
                recommendShowType = computeRecommendShowType(recommendBean);
            }
            LoganManager.log("RecommendHelperSingleTon.getRecommendShowType", "recommendShowType = " + recommendShowType, "");
            return recommendShowType;
        }
        LoganManager.log("RecommendHelperSingleTon.getRecommendShowType", "recommendShowType = " + "API_TYPE_UNKNOWN", "");
        return -999;
    }

    public final String getTicket() {
        // Each guard yields an empty string rather than null, so callers never need a null check.
        if (!recommendMode) {
            return "";
        }
        if (recommendBean == null) {
            return "";
        }
        return !TextUtils.isEmpty(recommendBean.ticket) ? recommendBean.ticket : "";
    }

    /**
     * 判断当前页面是否含有推荐元素
     * @return true没有推荐元素， false有推荐元素
     */
    public final boolean isNotRecommendMode() {
        // Returns true (no recommend elements) whenever the mode is off; in the mode the answer is
        // whatever setRecommendFlag last stored.
        if (!recommendMode) {
            return true;
        }
        return recommendFlag;
    }

    /**
     * 判断是否有多个可推荐用户
     */
    public final boolean hasMultipleRecommendUsers() {
        // Both the multi-user switch and recommend mode must allow it, and then more than one
        // stored user is needed: two beans give true, one gives false.
        if (PassportConfig.isMultiRecommendLoginClosed() || !recommendMode) {
            return false;
        }

        RecommendUserManager recommendUserManager = RecommendUserManager.getInstance();
        // Locks the manager instance itself, the same monitor its synchronized methods use, so the
        // list cannot change between the null check and size().
        synchronized (recommendUserManager){
            if (recommendUserManager.recommendBeans != null && recommendUserManager.recommendBeans.size() > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前是否处于推荐登录状态
     * @return
     */
    public final boolean isRecommendMode() {
        LoganManager.log("RecommendHelperSingleTon.isRecommendMode", "isRecommendMode = "+recommendMode, "");
        return recommendMode;
    }

    /**
     * 根据当前错误码，跳转到常规登录页面
     * @param activity
     */
    public final void jumpToNormalLogin(final FragmentActivity activity) {
        // A non-empty error code from ErrorCodeUtil.getErrorCode(1) marks this jump as an error
        // fallback, so the failure is reported to the exception and metrics channels and the SMS
        // voice login marker is cleared.
        if (!TextUtils.isEmpty(ErrorCodeUtil.getErrorCode(1))) {
            Map<String, Object> logMap = RecommendLoginMonitor.buildRecommendLoginMetrics(false);
            ExceptionReporter.report(
                    "recommend_login","recommend_login_failed_normal_login_page",
                    "错误处理中降级到起始页",logMap
            );
            MetricsUtil.reportEvent("biz_passport_recommend_login",logMap,0.0,logMap);
            RecommendLoginMonitor.setSmsVoiceLogin(false);
        }
        int recommendShowType = getRecommendShowType();
        LoginRecord.LoginType loginType;
        // The operator one-key page is chosen only when it is supported and the show type is not
        // 300, 400 or 500; with support and type 100 the page is CHINA_MOBILE, while type 300 or
        // no support gives DYNAMIC.
        if (ServiceLoaderUtils.isOperatorLoginSupported() && recommendShowType != 400
                && recommendShowType != 300
                && recommendShowType != 500) {
            loginType = LoginRecord.LoginType.CHINA_MOBILE;
        } else {
            loginType = LoginRecord.LoginType.DYNAMIC;
        }
        LoganManager.log("RecommendHelperSingleTon.jumpToNormalLogin", "loginType = " + loginType, "");
        // Copied into a final local so the anonymous Runnable can capture it.
        final LoginRecord.LoginType finalType = loginType;
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Recommend mode is cleared only when the activity is a LoginActivity; for any
                // other activity nothing happens and the mode stays on.
                if (activity instanceof LoginActivity) {
                    setRecommendMode(false);
                    ((LoginActivity) activity).showLoginPage(finalType);
                }
            }
        });

    }

    public final void setRecommendFlag(final boolean booleanFlag) {
        // Writes are dropped while recommend mode is off, so the flag cannot be set before the
        // mode starts.
        if (recommendMode) {
            recommendFlag = booleanFlag;
        }
    }

    /**
     * 设置是否是推荐登录模式
     * @param boolMode
     */
    public final void setRecommendMode(final boolean boolMode) {
        // No guard: shouldShowRecommendLogin (true) and jumpToNormalLogin (false) both go through
        // here, and the log records each change.
        this.recommendMode = boolMode;
        LoganManager.log("RecommendHelperSingleTon.setRecommendMode", "setRecommendMode = "+recommendMode, "");
    }

    public final boolean shouldOpenRecommendLogin(final boolean multi) {
        // Needs both the A/B hook and the remote switch; for a single user the switch is the
        // inverse of closeRecommendLogin, and for multi the inverse of the multi-user close flag
        // replaces it entirely.
        boolean ab = PassportPlugins.getInstance().getAbTestHook().isRecommendLoginEnabled();
        boolean horn = PassportConfig.getInstance().closeRecommendLogin;

        boolean finalHorn = !horn;

        //多用户情况使用多用户开关
        if (multi) {
            finalHorn = !PassportConfig.isMultiRecommendLoginClosed();
        }
        LoganManager.log(
                "shouldOpenRecommendLogin",
                "AB=" + ab + ",Horn=" + finalHorn, ",isMulti=" + multi
        );

        // Example: ab true, closeRecommendLogin true and multi false give false, while the same
        // inputs with multi true depend only on the multi switch.
        if (!ab || !finalHorn) {
            return false;
        }

        return true;
    }

    /**
     * 根据机器情况判断是否需要开启推荐登录功能
     * @param recommendBean
     * @param multi
     * @return
     */
    public final boolean shouldShowRecommendLogin(final RecommendBean recommendBean,final boolean multi) {
        // Checks run in a fixed order, and each failure logs its reason and returns false before
        // recommendMode is touched; only when every check passes does the method switch recommend
        // mode on, so calling it has that side effect.
        UserCenter userCenter = UserCenter.getInstance(ContextSingleton.context);
        if (userCenter.isLogin()) {
            LoganManager.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "isLogin", "");
            return false;
        }

        //当前是从运营商页面进入动态登录
        if (TextUtils.equals(LoginSourceManager.getInstance().source, "operator_login_dialog_to_other")) {
            LoganManager.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "operator dialog other", "");
            return false;
        }

        // Any display type other than 0 disables recommend login.
        if (PassportDisplayUtils.getAppDisplayType() != 0) {
            LoganManager.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "not normal", "");
            return false;
        }

        if (!shouldOpenRecommendLogin(multi)) {
            LoganManager.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "ab or horn not allow", "");
            return false;
        }

        // The list is RecommendUserManager's in-memory list, filled by initRecommendUserList or
        // addUser; an empty list stops here.
        List<RecommendBean> recommendBeanList = RecommendUserManager.getInstance().getRecommendUserList();

        //如果列表为空，则不开启推荐登录功能
        if (CollectionUtil.isEmpty(recommendBeanList)) {
            LoganManager.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "recommendBeanList empty", "");
            return false;
        }

        boolean dynamicConfig = false;
        // The sms_login config gates everything; when it is on, the method named by the passed
        // bean's type must also be enabled (type 600 needs wechat_login), while types with no case
        // here, such as 200, pass.
        if (!LoginDynamicConfigUtil.getInstance().isEnabled("sms_login")) {
            dynamicConfig = false;
        } else {
            switch (recommendBean.createUserApiType) {
                case 100:
                    dynamicConfig = LoginDynamicConfigUtil.getInstance().isEnabled("pwd_login");
                    break;
                case 300:
                    dynamicConfig = LoginDynamicConfigUtil.getInstance().isEnabled("china_mobile_onekey_login");
                    break;
                case 400:
                    dynamicConfig = LoginDynamicConfigUtil.getInstance().isEnabled("china_telecom_onekey_login");
                    break;
                case 500:
                    dynamicConfig = LoginDynamicConfigUtil.getInstance().isEnabled("china_unicom_onekey_login");
                    break;
                case 600:
                    dynamicConfig = LoginDynamicConfigUtil.getInstance().isEnabled("wechat_login");
                    break;
                case 700:
                    dynamicConfig = LoginDynamicConfigUtil.getInstance().isEnabled("qq_login");
                    break;

                default:
                    dynamicConfig = true;
                    break;
            }
        }

        if (!dynamicConfig) {
            LoganManager.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "not allow", "");
            return false;
        }

        //以上都不满足，设置recommendMode为true，表示当前进入推荐登录模式
        this.setRecommendMode(true);
        return true;
    }

    /**
     * 根据RecommendBean内容判断，返回用户推荐登录展示类型
     * @param recommendBean
     * @return 推荐展示类型
     */
    public final int computeRecommendShowType(RecommendBean recommendBean) {
        // Without a bean there is nothing to recommend, so the unknown type -999 is returned.
        if (recommendBean == null) {
            return -999;
        }
        String phoneNum = recommendBean.phoneNum;
        String operatorPhone = ServiceLoaderUtils.getSecurityPhone();
        //查看phoneNum运营商和机器运营商是否一致
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(operatorPhone)) {
            // Example of the match rule: "13812345678" and "138****5678" both have length 11,
            // start with "138" and end with "5678", so they count as the same number; a length
            // difference of one already fails, and the minimum of 7 keeps the 3-character prefix
            // and 4-character suffix from overlapping.
            int phoneNumLength = phoneNum.length();
            int operatorNumLength = operatorPhone.length();
            // 长度大于7，前三位相等，后四位相等，手机号是否相同以此规则判断
            if (phoneNumLength >= 7 && operatorNumLength >= 7 && phoneNumLength == operatorNumLength &&
                    TextUtils.equals(phoneNum.substring(0, 3), operatorPhone.substring(0, 3)) &&
                    TextUtils.equals(phoneNum.substring(phoneNumLength - 4, phoneNumLength), operatorPhone.substring(operatorNumLength - 4, operatorNumLength))) {
                LoganManager.log("RecommendHelperSingleTon.isPhoneEqual", "true", "");
                OperatorHook operatorHook = PassportPlugins.getInstance().operatorHook;
                // With a matching number the device operator decides: no hook or an unrecognised
                // code gives 200, while "0", "1" and "2" map to 400, 300 and 500.
                if (operatorHook == null) {
                    return 200;
                }
                if (TextUtils.equals(operatorHook.getOperator(), "0")) {
                    return 400;
                } else if (TextUtils.equals(operatorHook.getOperator(), "1")) {
                    return 300;
                } else if (TextUtils.equals(operatorHook.getOperator(), "2")) {
                    return 500;
                }
                return 200;
            }
        }
        //优先展示最近登录三方请求用户
        switch (recommendBean.createUserApiType) {
            // Without a phone match the bean's own type decides: 100 stays 100, 600 and 700 are
            // used only when the matching client app is installed, and every other type, including
            // 300 to 500, falls through to 200.
            case 100:
                return 100;
            case 600:
                //检测是否安装微信客户端
                if (Utils.isWeixinInstalled()) {
                    return 600;
                }
                break;
            case 700:
                //检测是否安装QQ客户端
                if (Utils.isQQInstalled()) {
                    return 700;
                }
                break;

            default:
                break;
        }

        return 200;
    }

    /**
     * 页面展示失败，执行兜底降级操作
     * @param activity
     */
    public final void showServerErrorFallback(FragmentActivity activity) {
        // Uses the fixed server-error text on the same snackbar-then-jump path.
        showSnackbarThenJump(activity,Utils.getString(R.string.passport_recommend_login_other_login_methods_while_server_error));
    }

    /**
     * snackbar展示错误消息，然后降级到常规登录页
     * @param activity
     * @param errorMsg 展示的错误信息
     */
    public final void showSnackbarThenJump(final FragmentActivity activity, final String errorMsg) {
        // The snackbar is created and shown before jumpToNormalLogin runs, and both need the UI
        // thread; jumpToNormalLogin posts its own page switch as well.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PassportSnackbarBuilder.createSnackbarFromText(
                        activity, errorMsg).show();
                jumpToNormalLogin(activity);
            }
        });
    }

}
