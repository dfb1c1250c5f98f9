package com.sankuai.meituan.player.report.api;

public class MTVodPlayerReportConfig {

    /**
     * Global reporting switch. It is false until something sets it.
     */
    public static boolean reportEnabled;
}
