/*
 * Gson-mapped bean of monitoring switches, where each field is filled from the JSON key in its
 * SerializedName and keeps its initializer when that key is absent.
 */
package com.meituan.android.common.metricx.config;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.CopyOnWriteArrayList;

public class MetricXConfigBean {
    /**
     * Not used as the initializer of net_type_cached_time, which starts at 0.
     */
    public static final long NET_TYPE_CACHED_TIME = 600;
    public static final int NET_SAMPLE_RATE_MAX = 10000;
    /**
     * Non-final, so reassigning it changes the sample-rate default of instances created
     * afterwards.
     */
    public static int NET_SAMPLE_RATE_DEFAULT = 100;


    @SerializedName("scrollFPSFilter")
    public int enableScrollFPSFilter = 0;

    @SerializedName("rollbackScrollFpsEventListener")
    public boolean rollbackScrollFpsEventListener = false;

    @SerializedName("net_detail_report")
    public boolean net_detail_report = true;

    @SerializedName("net_detail_sample_rate")
    public int net_detail_sample_rate = NET_SAMPLE_RATE_DEFAULT;

    @SerializedName("net_type_cached_time")
    public long net_type_cached_time;

    @SerializedName("net_async_logan")
    public boolean net_aysnc_logan;

    // report net logan status
    @SerializedName("net_detail_logan")
    public boolean net_detail_logan;

    @SerializedName("scrollFPSFilterWhiteList")
    public CopyOnWriteArrayList<String> enableScrollFPSFilterWhiteList = new CopyOnWriteArrayList<String>();

    @SerializedName("scrollFPSFilterBlackList")
    public CopyOnWriteArrayList<String> enableScrollFPSFilterBlackList = new CopyOnWriteArrayList<String>();

    @SerializedName("frame_metrics_aggregator")
    public boolean frameMetricsAggregatorEnable = false;


    @SerializedName("traffic_remove_channel_enable")
    public boolean trafficRemoveChannelEnable = false;

    /**
     * 接入跨端场景，默认不发
     */
    @SerializedName("cross_enable")
    public boolean crossEnable = false;

}
