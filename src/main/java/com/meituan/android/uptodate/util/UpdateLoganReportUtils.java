/*
 * Sends a message to Logan with log type 3 and the tag "upgrade".
 */
package com.meituan.android.uptodate.util;

import com.dianping.networklog.Logan;

/**
 * 打印日志给 Logan
 */
public class UpdateLoganReportUtils {

    public static void reportLog(String message){
        Logan.w(message, 3, new String[]{"upgrade"});
    }
}
