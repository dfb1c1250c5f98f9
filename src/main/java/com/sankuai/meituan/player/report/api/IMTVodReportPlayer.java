/*
 * Lets a player hand its MTVodDebugInfo to the reporting side.
 */
package com.sankuai.meituan.player.report.api;

public interface IMTVodReportPlayer {

    MTVodDebugInfo getDebugInfo();
}
