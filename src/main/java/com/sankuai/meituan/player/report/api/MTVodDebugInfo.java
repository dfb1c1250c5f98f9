/*
 * Defines MTVodDebugInfo, the IMTVodReportPlayer.getDebugInfo return type; it declares no members.
 */
package com.sankuai.meituan.player.report.api;

public class MTVodDebugInfo {
}
