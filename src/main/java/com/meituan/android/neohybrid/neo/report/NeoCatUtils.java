package com.meituan.android.neohybrid.neo.report;

import com.dianping.codelog.NovaCodeLog;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;

import java.util.Map;

/**
 * Cat上报工具
 */
public final class NeoCatUtils {

    /**
     * 常规 cat 上报接口
     *
     * @param cmd     指令
     * @param tagsMap tags
     */
    public static void reportCat(String cmd, Map tagsMap) {
        // The third argument is always this fixed class name string, whichever caller reports.
        CatUtils.reportCommand(cmd, tagsMap, "com.meituan.android.neohybrid.neo.report.NeoReportController");
    }

    /**
     * Nova log 错误上报
     *
     * @param errTitle tile
     * @param errMsg   msg
     */
    public static void logError(String errTitle, String errMsg) {
        // Errors are always logged under NeoCatUtils as the class, not the caller's class.
        NovaCodeLog.logError(NeoCatUtils.class, errTitle, errMsg);
    }
}
