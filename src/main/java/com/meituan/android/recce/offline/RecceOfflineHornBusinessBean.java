/*
 * Holds one business's offline-package settings read from JSON. Each field is bound to a
 * snake_case key through Gson's SerializedName, except whiteList, which uses its field name as the
 * key. Plain getters and setters expose the values. RecceOfflineFileUtil.sortByBusinessDefault
 * reads defaultVersion to put that version ahead of the others when packages are ordered.
 * Implementing Serializable lets instances be stored or passed as objects.
 */
package com.meituan.android.recce.offline;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class RecceOfflineHornBusinessBean implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 5184632830438380910L;

    /**
     * 默认版本
     */
    @SerializedName("default_version")
    private String defaultVersion;

    private List<String> whiteList;

    /**
     * When a key is absent from the JSON, Gson leaves the boolean fields false, the numeric fields
     * 0 and the object fields null.
     */
    @SerializedName("enable_prefetch")
    private boolean enablePrefetch;

    @SerializedName("disable_cache")
    private boolean disableCache;

    /**
     * Kept as a raw long; this class fixes no unit for it.
     */
    @SerializedName("time_out")
    private long timeOut;

    /**
     * 是否可用
     */
    @SerializedName("enable")
    private boolean enable;

    @SerializedName("enable_offline_request_report")
    private boolean enableOfflineRequestReport;

    /**
     * 离线信息
     */
    @SerializedName("offline_info")
    private List<RecceOfflineInfo> offlineInfo;

    @SerializedName("offline_count")
    private int offlineCount;

    @SerializedName(value = "bundle_name")
    private String bundleName;

    @SerializedName(value = "d_no_offline")
    private boolean downgradeWhenNoOffline;

    /**
     * Null when the JSON has no default_version; sortRecceOfflineFiles treats that, like an empty
     * string, as no version to put first.
     */
    public String getDefaultVersion() {
        return defaultVersion;
    }

    public void setDefaultVersion(String defaultVersion) {
        this.defaultVersion = defaultVersion;
    }


    public List<String> getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }


    public boolean isEnablePrefetch() {
        return enablePrefetch;
    }

    public void setEnablePrefetch(boolean enablePrefetch) {
        this.enablePrefetch = enablePrefetch;
    }

    public boolean isDisableCache() {
        return disableCache;
    }

    public void setDisableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }


    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }


    public boolean isEnableOfflineRequestReport() {
        return enableOfflineRequestReport;
    }

    public void setEnableOfflineRequestReport(boolean enableOfflineRequestReport) {
        this.enableOfflineRequestReport = enableOfflineRequestReport;
    }

    public List<RecceOfflineInfo> getOfflineInfo() {
        return offlineInfo;
    }

    public void setOfflineInfo(List<RecceOfflineInfo> offlineInfo) {
        this.offlineInfo = offlineInfo;
    }

    public int getOfflineCount() {
        return offlineCount;
    }

    public void setOfflineCount(int offlineCount) {
        this.offlineCount = offlineCount;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public boolean isDowngradeWhenNoOffline() {
        return downgradeWhenNoOffline;
    }

    public void setDowngradeWhenNoOffline(boolean downgradeWhenNoOffline) {
        this.downgradeWhenNoOffline = downgradeWhenNoOffline;
    }

    /**
     * Builds a one-line summary for logging; bundleName and defaultVersion are wrapped in single
     * quotes, so empty values stay visible.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RecceOfflineHornBusinessBean{");
        sb.append("enablePrefetch=").append(enablePrefetch);
        sb.append(", whiteList=").append(whiteList);
        sb.append(", downgradeWhenNoOffline=").append(downgradeWhenNoOffline);
        sb.append(", timeOut=").append(timeOut);
        sb.append(", offlineCount=").append(offlineCount);
        sb.append(", bundleName='");
        sb.append(bundleName).append('\'').append(", enable=");
        sb.append(enable);
        sb.append(", offlineInfo=").append(offlineInfo);
        sb.append(", defaultVersion='");
        sb.append(defaultVersion).append('\'').append(", enableCache='");
        sb.append(disableCache).append('\'').append('}');
        return sb.toString();
    }

}
