/*
 * Plain mutable holder for a push token report: eight independent String fields, each with a
 * getter and setter that read or write it as is. Nothing is checked or defaulted, so any field
 * left unset stays null. Callers fill it field by field before it is sent.
 */
package com.meituan.longcat.android.common.base;

/**
 * The push token report sent to /app/api/v1/push/token/report.
 */
public class TokenBean {
    private String userId;
    /**
     * The field is named pushtoken and its accessors getPushtoken and setPushtoken; any renaming
     * has to keep all three in line.
     */
    private String pushtoken;
    /**
     * Nothing ties uid to userId or uuid; each of the three is set on its own.
     */
    private String uid;
    private String uuid;
    private String osVersion;
    private String platform;
    private String appVersion;
    private String deviceModel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPushtoken() {
        return pushtoken;
    }

    public void setPushtoken(String pushtoken) {
        this.pushtoken = pushtoken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
