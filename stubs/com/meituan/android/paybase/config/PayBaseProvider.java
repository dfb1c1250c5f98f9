// Stand-in for the pay base's host-app provider: what the payment SDKs ask the app (identity, device, versions, login, images).
package com.meituan.android.paybase.config;

import android.content.Context;
import android.os.Build;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.paybase.imageloader.PayBaseImageLoaderInterface;
import com.sankuai.eh.component.service.login.LoginInterface;

public interface PayBaseProvider {
    Context getApplicationContext();

    Context getAppContext();

    String getAppName();

    int getAppVersionCode();

    String getAppVersionName();

    String getChannel();

    String getCityId();

    String getDeviceId();

    String getFingerprint();

    PayBaseImageLoaderInterface getImageLoader();

    MtLocation getLocation();

    String getUserId();

    String getUserToken();

    String getUuid();

    String getWechatAppId();

    LoginInterface getLoginInterface();

    /** The pay environment the host runs against (none named here). */
    default String getPayEnv() {
        return null;
    }

    default String getNbVersion() {
        return "13.1.5";
    }

    default String getPlatform() {
        return "android";
    }

    default String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    default String getAppVersion() {
        return getAppVersionName();
    }

    /** The host's custom pay theme id; -1 for none. */
    default int getCustomTheme() {
        return -1;
    }

    default String getPayVersion() {
        return getNbVersion();
    }

    default String getPaySdkVersion() {
        return getPayVersion();
    }

    /** The pay server's base url (the same stand-in host the pay code's own constants use). */
    default String getHost() {
        return "https://pay.example/";
    }

    /** The host app's key for request signing; none here. */
    default String getAppKey() {
        return "";
    }

    default String getCity() {
        return getCityId();
    }

    /** The host's pay project id; none here. */
    default String getProjectId() {
        return "";
    }

    default Context getContext() {
        return getApplicationContext();
    }

    /** The pay server environment the host runs against. */
    default String getEnvironment() {
        return "prod";
    }

    default String getBaseUrl() {
        return getHost();
    }

    default String getAppId() {
        return com.meituan.android.paybase.utils.AppUtils.getAppId();
    }

    default LoginInterface getUserInfo() {
        return getLoginInterface();
    }

    default LoginInterface getAccount() {
        return getLoginInterface();
    }

    default LoginInterface getAccountInfo() {
        return getLoginInterface();
    }

    default void initialize() {
    }
}
