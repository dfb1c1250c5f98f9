/*
 * Gathers the client and device context sent with a pre-display request and turns it into JSON.
 * create() fills every field from the hybrid SDK context, the pay-base config provider,
 * android.os.Build and fixed values, and createString() serializes that snapshot with the shared
 * Gson. Gson writes each field under its @SerializedName key, so the JSON uses snake_case names
 * except projectIds. CashierDecision sends the resulting string as the client-router argument of
 * the preDisplay call.
 */
package com.meituan.android.cashier.newrouter.predisplay.data;

import android.os.Build;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.cashier.newrouter.remake.CashierParamsHandler;
import com.meituan.android.neohybrid.init.HybridSDK;
import com.meituan.android.pay.base.utils.serialize.GsonProvider;
import com.meituan.android.paybase.config.PayBaseConfig;

import java.io.Serializable;
import java.util.Map;

@Keep
public class ClientRouterParam implements Serializable {
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("channel")
    private String channel;
    @SerializedName("city")
    private String city;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("device_model")
    private String deviceModel;
    @SerializedName("location")
    private String location;
    @SerializedName("os")
    private String os;
    @SerializedName("os_version")
    private String osVersion;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("pay_sdk_version")
    private String paySdkVersion;
    @SerializedName("projectIds")
    private Map<String, Object> projectIds;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("uuid")
    private String uuid;

    /**
     * Builds a fresh snapshot on each call, so the values reflect the user, city and location at
     * request time rather than any cached state; the OS name and pay SDK version are fixed
     * literals.
     */
    public static ClientRouterParam create() {
        ClientRouterParam clientRouterParam = new ClientRouterParam();
        clientRouterParam.packageName = HybridSDK.getContext().getPackageName();
        clientRouterParam.appVersion = PayBaseConfig.getProvider().getAppVersion();
        clientRouterParam.userId = PayBaseConfig.getProvider().getUserId();
        clientRouterParam.paySdkVersion = "13.1.5";
        clientRouterParam.os = "android";
        clientRouterParam.osVersion = Build.VERSION.RELEASE;
        clientRouterParam.city = PayBaseConfig.getProvider().getCityId();
        clientRouterParam.uuid = PayBaseConfig.getProvider().getUuid();
        clientRouterParam.deviceId = PayBaseConfig.getProvider().getDeviceId();
        clientRouterParam.deviceModel = Build.MODEL;
        clientRouterParam.channel = PayBaseConfig.getProvider().getChannel();
        clientRouterParam.location = HybridSDK.getLocation();
        // Uses the same fixed project-id map that the predispatcher request sends when the rules
        // engine is on, so both request paths name the same rule projects.
        clientRouterParam.projectIds = CashierParamsHandler.buildProjectIds();
        return clientRouterParam;
    }

    /**
     * Shortcut for the string form expected by the request service.
     */
    public static String createString() {
        return GsonProvider.getGson().toJson(create());
    }
}
