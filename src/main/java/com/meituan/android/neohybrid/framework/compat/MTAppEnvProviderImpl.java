/*
 * Supplies device, user and app environment values to the SDK from host-app singletons: the
 * location cache, the account center, the city controller and the UUID service. Many values are
 * fixed constants, empty or null. The device info JSON and the IMSI value are built by a shared
 * utility that is given this same provider.
 */
package com.meituan.android.neohybrid.framework.compat;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.neohybrid.protocol.app.AppEnvJsonUtils;
import com.meituan.android.neohybrid.protocol.app.AppEnvProvider;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.privacy.locate.MtLocationCache;
import com.meituan.android.singleton.CityControllerSingleton;
import com.meituan.passport.UserCenter;
import com.meituan.uuid.GetUUID;

class MTAppEnvProviderImpl implements AppEnvProvider {
    public final Context context;


    @Override
    public final String getLatitude() {
        // Reads only the cached fix for a fixed key; with no fix the result is an empty string.
        MtLocation location = MtLocationCache.getInstance().getCachedLocation("com.meituan.android.launcher:library");
        if (location != null) {
            return String.valueOf(location.getLatitude());
        }
        return "";
    }

    @Override
    public final String getLongitude() {
        MtLocation location = MtLocationCache.getInstance().getCachedLocation("com.meituan.android.launcher:library");
        if (location != null) {
            return String.valueOf(location.getLongitude());
        }
        return "";
    }

    @Override
    public final String getUserId() {
        UserCenter center = UserCenter.getInstance(context);
        // A logged-out user gets -1 as the id, so the result is never empty; for example, a
        // logged-out session returns "-1".
        return String.valueOf(center.isLogin() ? center.getUser().id : -1L);
    }

    @Override
    public final String getUserToken() {
        UserCenter center = UserCenter.getInstance(context);
        // Empty when logged out.
        return center.isLogin() ? center.getUser().token : "";
    }

    @Override
    public final boolean isDebugMode() {
        // False when no context was given, so a null context reads as a non-debug build.
        return context != null && SystemInfoUtils.isDebuggable(context);
    }

    @Override
    public final String getCityId() {
        return String.valueOf(CityControllerSingleton.getCityController().getCityId());
    }

    @Override
    public final String getUuid() {
        return GetUUID.getInstance().getSyncUUID(context, null);
    }

    @Override
    public final String getDeviceId() {
        // Fixed value, not one read from the device.
        return "000000000000000";
    }

    @Override
    public final String getAppName() {
        return "group";
    }

    @Override
    public final int getAppId() {
        return 52;
    }

    @Override
    public final String getAppVersion() {
        // Null rather than empty; the channel, OS version and region getters also return null.
        return null;
    }

    @Override
    public final int getAppVersionCode() {
        return 0;
    }

    @Override
    public final String getAppChannel() {
        return null;
    }

    @Override
    public final String getAppFlavor() {
        return "";
    }

    @Override
    public final String getPlatform() {
        return "android";
    }

    @Override
    public final String getOSVersion() {
        return null;
    }

    @Override
    public final String getDeviceImsi() {
        // Filled by the shared default-value helper, which receives this provider.
        return AppEnvJsonUtils.getDefaultAppValue(this);
    }

    @Override
    public final String getAppLocal() {
        return "zh_CN";
    }

    @Override
    public final boolean isRTL() {
        return false;
    }

    @Override
    public final String getRegion() {
        return null;
    }

    @Override
    public final String getNetworkType() {
        return "";
    }

    @Override
    public final JsonObject getGlobalParams() {
        // Built by the shared utility from this provider.
        return AppEnvJsonUtils.buildDeviceInfo(this);
    }

    public MTAppEnvProviderImpl(Context context) {
        this.context = context;
    }
}
