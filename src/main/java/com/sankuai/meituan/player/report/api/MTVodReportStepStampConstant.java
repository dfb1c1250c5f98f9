/*
 * Holds the map key under which SDK log lines are reported as steps.
 */
package com.sankuai.meituan.player.report.api;

public class MTVodReportStepStampConstant {

    // 用于sdk log step信息上报
    public static final String KEY_PLAYER_REPORTER_LOG = "MTVOD_REPORTER_LOG";
}
