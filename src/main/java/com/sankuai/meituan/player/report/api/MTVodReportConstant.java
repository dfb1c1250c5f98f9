/*
 * Defines MTVodReportConstant, which declares no constants or methods.
 */
package com.sankuai.meituan.player.report.api;

public class MTVodReportConstant {
}
