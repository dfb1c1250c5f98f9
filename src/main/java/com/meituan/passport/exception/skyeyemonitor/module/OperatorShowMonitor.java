/*
 * Supplies the event name and parameters used to count when the one-key login prompt could show.
 * getShowEventName checks conditions in a fixed order and returns couldOneKeyModule_ followed by
 * the first reason that applies. buildParams takes a snapshot of the current switch, phone-number
 * and operator state into a new map. isRecommendLoginType is one of those checks. Nothing is sent
 * from here; callers pass the name and the map on.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.login.LoginSourceManager;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.utils.CollectionUtil;
import com.meituan.passport.utils.LoginDynamicConfigUtil;
import com.meituan.passport.utils.OperatorLoginDialogUtils;
import com.meituan.passport.utils.PassportDisplayUtils;
import com.meituan.passport.utils.ServiceLoaderUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键登录弹窗展示时机的统计
 */
public class OperatorShowMonitor {

    public static String getShowEventName(String loginType) {
        // Read once, so the branch choice and the switch check below use the same hook.
        OperatorHook operatorHook = PassportPlugins.getInstance().operatorHook;

        // 状态为 -1000 时归为 cellularRestricted
        boolean supportPreLogin = ServiceLoaderUtils.getPreloginState() != -1000;
        String desc;
        // With no hook, only three reasons can result, and the SIM check comes first: no SIM gives
        // noSIM even when pre-login is restricted.
        if (operatorHook == null) {
            if (!OperatorLoginDialogUtils.hasSimCard(ContextSingleton.context)) {
                desc = "noSIM";
            } else if (!supportPreLogin) {
                desc = "cellularRestricted";
            } else {
                desc = "noCarrier";
            }
        } else {
            // With a hook, the checks run in this order: pre-login state, switch, phone number,
            // recommend style, login state, source. The first match wins, and unknown is used when
            // none applies.
            if (!supportPreLogin) {
                desc = "cellularRestricted";
            } else if (!LoginDynamicConfigUtil.getInstance().isOperatorSwitchOpen(operatorHook)) {
                desc = "switchClose";
            } else if (TextUtils.isEmpty(ServiceLoaderUtils.getSecurityPhone())) {
                // The reason text then comes from OperatorLoginDialogUtils, not from a fixed
                // string.
                desc = OperatorLoginDialogUtils.getPhoneErrorState();
            } else if (PassportDisplayUtils.getAppDisplayType() == 0 &&
                    !isRecommendLoginType(LoginRecord.LoginType.fromName(loginType))) {
                desc = "recommendLogin";
            } else if (UserCenter.getInstance(ContextSingleton.context).isLogin()) {
                desc = "didLogin";
            } else if (TextUtils.equals(LoginSourceManager.getInstance().source, "operator_login_dialog_to_other")) {
                desc = "fromPopUpView";
            } else {
                desc = "unknown";
            }
        }
        // For example, no hook and no SIM gives couldOneKeyModule_noSIM.
        return "couldOneKeyModule_" + desc;
    }

    public static Map<String, Object> buildParams(String loginType) {
        HashMap<String, Object> extraInfo = new HashMap<>();
        // A null or empty login type is sent as an empty string.
        extraInfo.put("loginType", TextUtils.isEmpty(loginType) ? "" : loginType);
        // 是否获取到手机号
        extraInfo.put("hasPhoneNum", !TextUtils.isEmpty(ServiceLoaderUtils.getSecurityPhone()));
        // 是否后台返回开状态
        extraInfo.put("hasLoginSwitchConfig", !CollectionUtil.isEmpty(LoginDynamicConfigUtil.getInstance().switchConfigs));
        // 运营商是否开关开启
        extraInfo.put("chinaMobileEnable", LoginDynamicConfigUtil.getInstance().isSwitchOpen("china_mobile_onekey_login"));
        extraInfo.put("chinaUnicomEnable", LoginDynamicConfigUtil.getInstance().isSwitchOpen("china_unicom_onekey_login"));
        extraInfo.put("chinaTelecomEnable", LoginDynamicConfigUtil.getInstance().isSwitchOpen("china_telecom_onekey_login"));
        extraInfo.put("supportOperatorLogin", ServiceLoaderUtils.isOperatorLoginSupported());
        extraInfo.put("getPhoneScene", ServiceLoaderUtils.getSecurityPhoneSceneType());
        // Whole seconds since passport init, cut down by long division; for example, 12,900 ms
        // gives 12.
        extraInfo.put("showTime", (System.currentTimeMillis() - UserCenter.getInstance(ContextSingleton.context).getPassportInitTime()) / 1000);
        OperatorProvider provider = ServiceLoaderUtils.getOperatorProvider();
        // Sends 0 when no operator provider is loaded.
        extraInfo.put("beginGetPhoneNumTime", provider != null ? provider.beginGetPhoneNumTime() : 0L);
        OperatorHook operatorHook = PassportPlugins.getInstance().operatorHook;
        // phoneOperatorType appears only when a hook is set, so readers of the map must handle its
        // absence.
        if (operatorHook != null) {
            extraInfo.put("phoneOperatorType", operatorHook.getOperator());
        }
        return extraInfo;
    }

    /**
     * True only for RECOMMEND with recommend style 300, 400 or 500; any other type, null included,
     * or any other style gives false.
     */
    public static boolean isRecommendLoginType(LoginRecord.LoginType type) {
        int recommendStyle = RecommendHelper.getInstance().getRecommendShowType();
        return (type == LoginRecord.LoginType.RECOMMEND) && (recommendStyle == 300 ||
                recommendStyle == 400 ||
                recommendStyle == 500
        );
    }
}
