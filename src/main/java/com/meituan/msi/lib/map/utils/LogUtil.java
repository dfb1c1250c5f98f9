/*
 * Prefixes each message with "[MSIMap] " and passes it with its level to LogCenter, printing
 * rather than rethrowing any exception.
 */
package com.meituan.msi.lib.map.utils;

import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

/**
 * 日志工具
 */
public class LogUtil {
    // 添加日志
    public static void log(int level, String msg) {
        try {
            msg = "[MSIMap] " + msg;
            LogCenter.log(level, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
