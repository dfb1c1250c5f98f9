/*
 * Registers a listener with the Horn configuration service under a single key, sending a map of
 * app, device, network and user attributes with the registration. Updates pass through a wrapping
 * callback before they reach the caller. Every update is logged through LoganUtils. The caller's
 * callback runs only when the config is enabled and its data parses as a non-empty JSON object.
 * Parse failures are reported and swallowed, so the caller never sees them.
 */
package com.meituan.android.paycommon.lib.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.downgrading.DowngradingService;
import com.meituan.android.paybase.utils.AppUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.SystemInfoUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class CommonHornServiceUtil {

    /**
     * register hornservice
     *
     * @param context  context
     * @param callback Horn configuration change callback
     */
    public static void registerHornService(Context context, final HornCallback callback) {
        // Debug mode is switched only in debuggable builds, and the flag passed is the inverse of
        // DowngradingService.isOnline.
        if (SystemInfoUtils.isDebuggable(context)) {
            Horn.debug(context, "hybrid_meituanpay_individual", !DowngradingService.isOnline);
        }
        // Several attributes go out twice under different keys, each pair read from the same
        // source: deviceModel/device_type, deviceid/uuid, platform/os, net_status/hybrid_net_type
        // and user_id/hybrid_user_id.
        Map<String, Object> basicParams = new HashMap<>();
        basicParams.put("app", PayBaseConfig.getProvider().getAppName());
        basicParams.put("appVersion", PayBaseConfig.getProvider().getAppVersionName());
        basicParams.put("channel", PayBaseConfig.getProvider().getChannel());
        basicParams.put("city", PayBaseConfig.getProvider().getCityId());
        basicParams.put("deviceModel", Build.MODEL);
        basicParams.put("deviceid", PayBaseConfig.getProvider().getUuid());
        basicParams.put("uuid", PayBaseConfig.getProvider().getUuid());
        basicParams.put("osVersion", PayBaseConfig.getProvider().getOsVersion());
        basicParams.put("platform", PayBaseConfig.getProvider().getPlatform());
        basicParams.put("os", PayBaseConfig.getProvider().getPlatform());
        basicParams.put("net_status", AppUtils.getNetworkType(PayBaseConfig.getProvider().getApplicationContext()));
        basicParams.put("hybrid_net_type", AppUtils.getNetworkType(PayBaseConfig.getProvider().getApplicationContext()));
        basicParams.put("user_id", PayBaseConfig.getProvider().getUserId());
        basicParams.put("hybrid_user_id", PayBaseConfig.getProvider().getUserId());
        // The SDK version is a fixed literal here, not read from the provider.
        basicParams.put("pay_sdk_version", "13.1.5");
        basicParams.put("packageName",PayBaseConfig.getProvider().getApplicationContext().getPackageName());
        basicParams.put("device_type", Build.MODEL);
        if (!CollectionUtils.isEmpty((Map) null)) {
            basicParams.putAll(null);
        }
        // hornKey feeds only the log call below; the register call repeats the same literal.
        final String hornKey = "hybrid_meituanpay_individual";
        HornCallback customCallback = new HornCallback() {
            @Override
            public final void onChanged(boolean isEnabled, String data) {
                LoganUtils.reportHornConfig(hornKey, isEnabled, data);
                if (isEnabled) {
                    try {
                        // Example: data "{}" has length 0 and is dropped, while "{\"a\":1}" is
                        // forwarded. Text that is not a JSON object makes the JSONObject
                        // constructor throw, which lands in the catch. A null callback is allowed.
                        if (!TextUtils.isEmpty(data) && new JSONObject(data).length() != 0) {
                            if (callback != null) {
                                callback.onChanged(isEnabled, data);
                            }
                        }
                    } catch (Exception e) {
                        LoganUtils.reportCommonException("CommonHornServiceUtil_load", e.getMessage(), null);
                    }
                }
            }
        };
        // basicParams is handed to Horn together with the filtering callback, not the caller's
        // callback.
        Horn.register("hybrid_meituanpay_individual", customCallback, basicParams);
    }
}
