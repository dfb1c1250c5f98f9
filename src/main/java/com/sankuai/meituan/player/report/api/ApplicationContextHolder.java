/*
 * Holds the application Context in a public static field that MTVodReportHandlerFactory.tryLoad
 * sets.
 */
package com.sankuai.meituan.player.report.api;

import android.content.Context;

public class ApplicationContextHolder {
    public static Context context;

    public ApplicationContextHolder() {
    }
}
