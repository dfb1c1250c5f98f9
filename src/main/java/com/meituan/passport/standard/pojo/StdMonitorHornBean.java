/*
 * Holds sampling rates and on/off switches for the passport standard monitoring reports, mapped by
 * Gson from passport_std keys or from the field names themselves.
 */
package com.meituan.passport.standard.pojo;

import com.google.gson.annotations.SerializedName;

public class StdMonitorHornBean {
    //logout上报采样率（十万分之几），如果为0 代表全关
    @SerializedName(value = "passport_std_logout")
    public int stdLogout;

    @SerializedName(value = "passport_std_request_plugin_handle_time")
    public int stdRequestHitTime;
    @SerializedName(value = "passport_std_request_plugin_unhandle_time")
    public int stdRequestNotHitTime;
    @SerializedName(value = "passport_std_response_plugin_handle_time")
    public int stdResponseHitTime;
    @SerializedName(value = "passport_std_response_plugin_unhandle_time")
    public int stdResponseNotHitTime;
    /**
     * CustomMetricsUtil compares this, stdLogout, stdRequestUrl and stdResponseUrl against
     * random.nextInt(100000), so a value of 500 samples about 0.5% of calls and 100000 or more
     * samples every call.
     */
    @SerializedName(value = "passport_std_request_oversize")
    public int stdRequestOversize;
    //关闭raptor上报
    @SerializedName(value = "passport_std_disable_report_raptor")
    public boolean disableReportRaptor;
    public boolean disableBetterCostTime;
    public boolean disableReportNullURI;
    @SerializedName(value = "passport_std_request_url")
    public int stdRequestUrl;
    @SerializedName(value = "passport_std_response_url")
    public int stdResponseUrl;
    public boolean disableReportTimeV2V3;

    @Override
    public String toString() {
        return "StdMonitorHornBean{" +
                "stdLogout=" + stdLogout +
                ", stdRequestHitTime=" + stdRequestHitTime +
                ", stdRequestNotHitTime=" + stdRequestNotHitTime +
                ", stdResponseHitTime=" + stdResponseHitTime +
                ", stdResponseNotHitTime=" + stdResponseNotHitTime +
                ", stdRequestOversize=" + stdRequestOversize +
                ", disableReportRaptor=" + disableReportRaptor +
                ", disableBetterCostTime=" + disableBetterCostTime +
                ", disableReportNullURI=" + disableReportNullURI +
                ", stdRequestUrl=" + stdRequestUrl +
                ", stdResponseUrl=" + stdResponseUrl +
                ", disableReportTimeV2V3=" + disableReportTimeV2V3 +
                '}';
    }
}
