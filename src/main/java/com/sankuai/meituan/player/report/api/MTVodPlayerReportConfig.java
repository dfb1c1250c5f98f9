package com.sankuai.meituan.player.report.api;

public class MTVodPlayerReportConfig {

    /**
     * Global reporting switch. It is false until something sets it.
     */
    public static boolean reportEnabled;
    /** Whether debug info is reported synchronously (set by the player from its config). */
    public static boolean useSyncDebugInfo;
}
