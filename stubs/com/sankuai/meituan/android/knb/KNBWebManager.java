// Stand-in for the KNB web container's manager: holds what the app configures at start.
package com.sankuai.meituan.android.knb;

import android.content.Context;

import com.dianping.titansadapter.AbstractJSBPerformer;
import com.sankuai.meituan.android.knb.impl.DefaultSettingImpl;

import java.util.Map;
import java.util.Set;

public class KNBWebManager {
    public interface IWhiteSet {
        Set<String> getHostWhiteSet();

        Set<String> getPrefixWhiteSet();

        Set<String> getSchemeWhiteSet();
    }

    public interface IEnvironment {
        String getKNBAppId();

        String getWebviewUri();

        String getUserId();

        String getUserToken();

        String getUUID();

        Map<String, String> getAppInfoExtras();

        String getCityName();

        String getCityId();

        String getLocateCityName();

        String getLocateCityId();

        String getFingerprint();

        String getDeviceId();

        String getIMEI();

        String getMac();

        String getDeviceLevel();

        String getLat();

        String getLng();

        String getChannel();

        boolean geolocationEnable();
    }

    private static Context context;
    private static IWhiteSet whiteSet;
    private static DefaultSettingImpl setting;
    private static AbstractJSBPerformer performer;
    private static String userAgent;
    private static Integer catAppId;
    private static IEnvironment environment;
    private static boolean debug;
    private static KNBInitCallback initCallback;

    public static void init(Context ctx, IWhiteSet white, DefaultSettingImpl settingImpl, AbstractJSBPerformer jsbPerformer,
                            String ua, Integer appId, IEnvironment env) {
        context = ctx == null ? null : ctx.getApplicationContext();
        whiteSet = white;
        setting = settingImpl;
        performer = jsbPerformer;
        userAgent = ua;
        catAppId = appId;
        environment = env;
        if (initCallback != null) {
            initCallback.onInitFinished();
        }
    }

    public static boolean isInit() {
        return environment != null;
    }

    public static Context getContext() {
        return context;
    }

    public static IWhiteSet getWhiteSet() {
        return whiteSet;
    }

    public static AbstractJSBPerformer getJSBPerformer() {
        return performer;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static IEnvironment getEnvironment() {
        return environment;
    }

    public static void enableDebugMode(boolean enable) {
        debug = enable;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static KNBInitCallback getInitCallback() {
        return initCallback;
    }

    public static void setInitCallback(KNBInitCallback callback) {
        initCallback = callback;
    }
}
