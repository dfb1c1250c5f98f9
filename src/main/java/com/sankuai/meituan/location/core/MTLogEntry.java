/*
 * Holds the details of one location-permission check. Callers fill the public fields and pass the
 * entry to PermissionManager.reportPrivacyLog, which logs toString() and copies the fields into a
 * monitor record. By default an entry is reported (needMonitor) and records permission as granted.
 */
package com.sankuai.meituan.location.core;

public class MTLogEntry {
    public boolean hasPermission = true;
    public boolean isBackground;
    public boolean isCache;
    public boolean isNull;
    public boolean triggerSystemApi;
    public String token;
    public String permission;
    public boolean needMonitor = true;
    /**
     * Stays -1 unless a caller sets it; reportPrivacyLog sends it as text, so an unset entry
     * reports "-1".
     */
    public long cacheTime = -1;

    public String desc;
    public String apiAuthorization;
    public int mode;

    @Override
    public String toString() {
        return "MTLogEntry{" +
                "token='" + token + '\'' +
                ", permission='" + permission + '\'' +
                ", cacheTime=" + cacheTime +
                ", hasPermission=" + hasPermission +
                ", isBackground=" + isBackground +
                ", isCache=" + isCache +
                ", isNull=" + isNull +
                ", triggerSystemApi=" + triggerSystemApi +
                ", needMonitor=" + needMonitor +
                ", apiAuthorization='" + apiAuthorization + '\'' +
                ", desc='" + desc + '\'' +
                ", mode=" + mode +
                '}';
    }
}
