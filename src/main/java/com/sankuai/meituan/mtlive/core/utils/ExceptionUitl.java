/*
 * Both report and handle forward to reportException, which logs the throwable's message under a
 * fixed tag to Logan and reports it to SkyeyeCenter as "exceptionOccurred".
 */
package com.sankuai.meituan.mtlive.core.utils;

import com.dianping.networklog.Logan;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

public class ExceptionUitl {

    public static void report(Throwable throwable) {
        reportException(throwable);
    }

    public static void handle(Throwable throwable) {
        reportException(throwable);
    }

    public static void reportException(Throwable throwable) {
        // throwable must be non-null, and a null message shows up as "null" in the Logan text.
        String exception = throwable.getMessage();
        String tag = "EXCEPTIONUTIL_TAG::";
        Logan.w(tag + exception, 3);
        SkyeyeCenter.reportError2(
                tag,
                "exceptionOccurred",
                "0",
                exception,
                null
        );
    }
}
