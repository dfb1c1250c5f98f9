/*
 * Gives the network kernel its analytics and identity data, each getter reading Mark live: debug
 * flag, channel, cat app id, city, user, login token and type, version, device id and UUID, plus a
 * cached location. NetworkMarkTask hands an instance to RetrofitCallFactorySingleton.init.
 */
package com.meituan.mark.ability.network;

import com.meituan.android.privacy.locate.MtLocationCache;
import com.meituan.mark.baseline.Mark;
import com.sankuai.meituan.kernel.net.IAnalyseInfor;

class AnalyseInforImpl extends IAnalyseInfor {

    @Override
    public boolean isDebugEnabled() {
        return Mark.isDebug();
    }

    @Override
    public String getChannel() {
        return Mark.environment.buildChannel();
    }

    @Override
    public int getAppId() {
        return Mark.props.catAppId();
    }

    @Override
    public long getCityId() {
        return Mark.environment.cityId();
    }

    @Override
    public long getUserId() {
        // User ids arrive as strings; null, empty or non-numeric text such as "abc" makes parsing
        // throw, and any throwable here yields -1 instead of reaching the kernel.
        try {
            return Long.parseLong(Mark.environment.userId());
        } catch (Throwable e) {
            return -1;
        }
    }

    @Override
    public String getToken() {
        return Mark.environment.userLoginToken();
    }

    @Override
    public Object getLocation() {
        // Reads only the cached location, requested under the key "NetworkMarkTask"; no new fix is
        // taken.
        return MtLocationCache.getInstance().getCachedLocation("NetworkMarkTask");
    }

    @Override
    public String getVersionName() {
        return Mark.build.versionName();
    }

    @Override
    public int getVersionCode() {
        return Mark.build.versionCode();
    }

    @Override
    public String getDeviceId() {
        return Mark.environment.deviceId();
    }

    @Override
    public String getUuid() {
        return Mark.environment.uuid();
    }

    @Override
    public int getLoginType() {
        return Mark.environment.loginType();
    }

    /**
     * Lifecycle callbacks from the kernel are accepted but do nothing.
     */
    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onReset() {

    }
}
