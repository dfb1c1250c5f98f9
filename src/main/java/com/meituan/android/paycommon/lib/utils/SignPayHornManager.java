/*
 * Supplies the sign-pay routing decision data, fetched remotely through Horn under a fixed config
 * name, with an embedded JSON fallback. load registers the shared callback with targeting
 * parameters. When Horn answers successfully, the callback parses the JSON and publishes it
 * through a volatile field. Until that happens, or if load is never called, getCommonDecideData
 * builds the fallback instead, and it tags whichever result it returns with the sign-pay product
 * type.
 */
package com.meituan.android.paycommon.lib.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.downgrading.DowngradingService;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.payrouter.decision.common.CommonDecideData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class SignPayHornManager {

    /**
     * Created lazily by getInstance; volatile so the double-checked lock never hands out a partly
     * constructed instance.
     */
    private static volatile SignPayHornManager service;

    private static final String HORN_CONFIG_NAME = "sign_pay_router_config";

    /**
     * Last successfully parsed remote config; null until the callback succeeds, and left unchanged
     * by failed or unparsable answers.
     */
    private volatile CommonDecideData mHornConfigBean;

    private static final String SIGN_PAY_TAG = "signPay";

    //降级条件为服务端不下发
    private static final String localData = "{\"signPay\":{\"decisionType\":\"router_adapter_type_hybrid_sign_pay_neo\",\"downgradeList\":[\"router_adapter_type_hybrid_sign_pay_neo\",\"router_adapter_type_hybrid_sign_pay_knb\",\"router_adapter_type_native_sign_pay\"]}}";

    private SignPayHornManager() {
    }

    public static SignPayHornManager getInstance() {
        if (service == null) {
            synchronized (SignPayHornManager.class) {
                if (service == null) {
                    service = new SignPayHornManager();
                }
            }
        }
        return service;
    }


    /**
     * The answer is reported first. It is then parsed into a local object that is assigned only
     * once fully filled, so readers never see a half-built config. A parse error is reported, and
     * the previous config is kept.
     */
    private final HornCallback callback = (success, result) -> {
        LoganUtils.reportHornConfig(HORN_CONFIG_NAME, success, result);
        if (!success)
            return;
        try {
            CommonDecideData hornConfigBean = new CommonDecideData();
            JSONObject configData = new JSONObject(result);
            hornConfigBean.setAllData(configData);
            mHornConfigBean = hornConfigBean;
        } catch (Exception e) {
            LoganUtils.reportCommonException("SignPayHornManager_callback", e.getMessage(), null);
        }

    };

    /**
     * Builds a fresh object from the embedded JSON on every call; if parsing fails, the stack
     * trace is printed and an unfilled object is returned.
     */
    private CommonDecideData getLocalCommonDecideData() {

        CommonDecideData localCommonDecideData = new CommonDecideData();

        try {
            localCommonDecideData.setAllData(new JSONObject(localData));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return localCommonDecideData;
    }


    public CommonDecideData getCommonDecideData() {

        CommonDecideData commonDecideData = mHornConfigBean;

        if (commonDecideData == null) {
            commonDecideData = getLocalCommonDecideData();
        }

        // The product type is set on the returned object itself, which may be the shared remote
        // config, so every caller gets it tagged as signPay.
        commonDecideData.setProductType(SIGN_PAY_TAG);

        return commonDecideData;
    }

    public void load(Context context) {
        if (SystemInfoUtils.isDebug(context)) {
            Horn.debug(context, HORN_CONFIG_NAME, !DowngradingService.isOnline);
        }
        HashMap<String, Object> paramsInfo = new HashMap<>();
        paramsInfo.put("app", PayBaseConfig.getInstance().getAppName());
        paramsInfo.put("uuid", PayBaseConfig.getInstance().getUuid());
        paramsInfo.put("user_id", PayBaseConfig.getInstance().getUserId());
        paramsInfo.put("channel", PayBaseConfig.getInstance().getChannel());
        paramsInfo.put("city", PayBaseConfig.getInstance().getCity());
        paramsInfo.put("hybrid_user_id", PayBaseConfig.getInstance().getUserId());
        PayBaseConfig.getInstance().getProjectId();
        paramsInfo.put("pay_sdk_version", "13.1.5");
        paramsInfo.put("device_type", Build.MODEL);
        paramsInfo.put("platform", PayBaseConfig.getInstance().getPlatform());
        paramsInfo.put("deviceid", PayBaseConfig.getInstance().getUuid());
        paramsInfo.put("deviceModel", Build.MODEL);
        paramsInfo.put("packageName", PayBaseConfig.getInstance().getContext().getPackageName());
        // The user id and uuid are each sent under two keys in these registration parameters.
        Horn.register(HORN_CONFIG_NAME, callback, paramsInfo);
    }
}
