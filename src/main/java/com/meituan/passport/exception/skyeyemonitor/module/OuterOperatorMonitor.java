/*
 * Reports, after a five-second delay, why the carrier one-tap login entry was not shown, or that
 * getting the mobile number succeeded. reportOperatorShow picks a reason from SIM presence, the
 * prelogin restriction state, the login switch and whether a security phone was obtained. It turns
 * that reason into an event key and sends it with the caller's extras plus a snapshot of switches
 * and timing. Both methods queue their work on a new Handler, so every check reads state as it is
 * when the delay ends, not when the method was called.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.utils.CollectionUtil;
import com.meituan.passport.utils.LoginDynamicConfigUtil;
import com.meituan.passport.utils.OperatorLoginDialogUtils;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.HashMap;
import java.util.Map;

public class OuterOperatorMonitor {
    /**
     * The runnable keeps a reference to the map and copies it only when it runs, so changes the
     * caller makes within the five seconds appear in the report. A null map is allowed.
     */
    public static void reportOperatorShow(Map<String, Object> map) {
        new Handler().postDelayed(new Runnable() {
            public final Map extras = map;



            @Override
            public final void run() {
                // The hook is read when the task runs, so a hook installed during the delay
                // decides which branch below is taken.
                OperatorHook operatorHook = PassportPlugins.getInstance().operatorHook;
                //外投不展示一键登录的原因
                //1. 预登接口未限制，且无运营商配置: param2: noCarrier;
                //2. 预登接口未限制，开关未开启 : param2: switch_close;
                //3. 预登接口未限制，手机号为空 : param2: 取号错误状态;
                //4. 预登接口被限制: param2: cellularRestricted;
                //5. 手机中无sim卡: param2: noSIM;

                // 中间判断预登接口是否被限制，
                boolean isRestricted = ServiceLoaderUtils.getPreloginState() == -1000;
                // With no hook, a missing SIM takes priority, then restriction, otherwise
                // noCarrier. With a hook, restriction takes priority, then a closed switch, then
                // the phone-number error state when no security phone is held. "unknown" means
                // every check passed. A prelogin state of -1000 counts as restricted.
                String reason;
                if (operatorHook == null) {
                    if (!OperatorLoginDialogUtils.hasSimCard(ContextSingleton.context)) {
                        reason = "noSIM";
                    } else{
                        if (isRestricted) {
                            reason = "cellularRestricted";
                        } else {
                            reason = "noCarrier";
                        }
                    }
                } else {
                    if (isRestricted) {
                        reason = "cellularRestricted";
                    } else {
                        //当运营商配置与开关关闭时
                        if (!LoginDynamicConfigUtil.getInstance().isOperatorLoginEnabled(operatorHook)) {
                            reason = "switch_close";
                        } else {
                            if (TextUtils.isEmpty(ServiceLoaderUtils.getSecurityPhone())) {
                                // The error state string is used as returned, so the event key
                                // suffix is whatever this utility gives.
                                reason = OperatorLoginDialogUtils.getPhoneErrorState();
                            } else {
                                reason = "unknown";
                            }
                        }
                    }
                }
                // For example, reason switch_close gives the key chinamobile_outer_switch_close.
                String key1 = "chinamobile_outer_" + reason;

                HashMap<String, Object> hashMap;
                // Copying into a new map keeps the caller's map free of the entries added below.
                if (extras != null) {
                    hashMap = new HashMap<>(extras);
                } else {
                    hashMap = new HashMap<>();
                }

                hashMap.put("hasPhoneNum", !TextUtils.isEmpty(ServiceLoaderUtils.getSecurityPhone()));
                hashMap.put("hasLoginSwitchConfig", !CollectionUtil.isEmpty(LoginDynamicConfigUtil.getInstance().switchConfigs));
                hashMap.put("chinaMobileEnable", LoginDynamicConfigUtil.getInstance().isSwitchOn("china_mobile_onekey_login"));
                hashMap.put("chinaUnicomEnable", LoginDynamicConfigUtil.getInstance().isSwitchOn("china_unicom_onekey_login"));
                hashMap.put("chinaTelecomEnable", LoginDynamicConfigUtil.getInstance().isSwitchOn("china_telecom_onekey_login"));
                hashMap.put("supportOperatorLogin", ServiceLoaderUtils.isOperatorLoginSupported());
                hashMap.put("getPhoneScene", ServiceLoaderUtils.getSecurityPhoneSceneType());
                // Whole seconds since passport init, because long division truncates: 12,900 ms
                // elapsed gives 12.
                hashMap.put("showTime", (System.currentTimeMillis() - UserCenter.getInstance(ContextSingleton.context).getPassportInitTime()) / 1000);
                //添加取号开始时间
                OperatorProvider operatorProvider = ServiceLoaderUtils.getOperatorProvider();
                // 0 is sent when no operator provider is available.
                hashMap.put("beginGetPhoneNumTime", operatorProvider != null ? operatorProvider.beginGetPhoneNumTime() :  0L);
                // The hook is read again here, and phoneOperatorType is added only when one
                // exists; otherwise the key is absent.
                OperatorHook operatorHook2 = PassportPlugins.getInstance().operatorHook;
                if(operatorHook2 != null){
                    hashMap.put("phoneOperatorType",operatorHook2.getOperator());
                }

                // The report uses the module name outer_operator_show and the reason-based key
                // built above.
                ExceptionReporter.report("outer_operator_show", key1, "\u5916\u6295\u4e0d\u5c55\u793a\u4e00\u952e\u767b\u5f55", hashMap);
            }
        }, 5000);
    }

    /**
     * Sends a fixed success key with null extras after the same five-second delay, going straight
     * to the reporting center instead of through ExceptionReporter.
     */
    public static void reportGetMobileSuccess() {
        new Handler().postDelayed(new Runnable() {
            public final Map extras = null;

            @Override
            public final void run() {
                SkyeyeCenter.reportNormal2("biz_passport", "outer_operator_show", "chinamobile_outer_get_mobile_success", extras);
            }
        }, 5000);
    }
}
