/*
 * Abstract source of app and user details for the network layer: subclasses must supply channel,
 * city id, version code and user id, while every other getter returns a placeholder ("" for text,
 * -1 for numbers, null for location) and the foreground, background and reset hooks do nothing
 * unless overridden.
 */
package com.sankuai.meituan.kernel.net;

public abstract class IAnalyseInfor {
    public abstract String getChannel();

    public String getSessionId() {
        return "";
    }

    public boolean isDebugEnabled() {
        return false;
    }

    public String getToken() {
        return "";
    }

    public Object getLocation() {
        return null;
    }

    public int getLoginType() {
        return -1;
    }

    public void onForeground() {
    }

    public void onBackground() {
    }

    public String getUtmCampaign() {
        return "";
    }

    public void onReset() {
    }

    public int getAppId() {
        return -1;
    }

    public String getVersionName() {
        return "";
    }

    public String getDeviceId() {
        return "";
    }

    public String getUuid() {
        return "";
    }

    public abstract long getCityId();

    public abstract int getVersionCode();

    public abstract long getUserId();
}
