/*
 * Gson-mapped RTC settings; the constructor's defaults, foreground service off and QoS reporting
 * on, remain when the JSON omits those keys.
 */
package com.sankuai.meituan.mtlive.core.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MTRtcConfig {
    @SerializedName("isOpenForegroundService")
    public boolean isOpenForegroundService;

    @SerializedName("isReportQos")
    public boolean isReportQos;

    public MTRtcConfig() {
        isOpenForegroundService = false;
        isReportQos = true;
    }
}
