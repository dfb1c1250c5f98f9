/*
 * Reports failures as "exception" events with name, func and msg properties by calling
 * reportExceptionEvent. The two Throwable variants hand their work to runOnIOThread on the object
 * from ServiceManager.o(), turn the stack trace into a string, and then report it. The
 * once-per-day variant also stores a day stamp plus trace under the key name + func. It reports
 * only when that stored value differs from the current one.
 */
package com.sankuai.xm.monitor.statistics;

import com.sankuai.xm.base.service.ServiceManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ExceptionStatisticsContext {
    public static void reportExceptionEvent(final String name, final String func, final String msg) {
        Map<String, String> properties = new HashMap<>();
        properties.put("name", name);
        properties.put("func", func);
        properties.put("msg", msg);
        // 上报异常
        ServiceManager.n().reportEvent(
                "exception", properties);
    }

    /**
     * 异步上报异常
     */
    public static void reportThrowableAsync(final Throwable throwable) {
        ServiceManager.o().runOnIOThread(new Runnable() {
            @Override
            public void run() {
                String stackTrace = null;
                if (throwable != null) {
                    StringWriter stringWriter = new StringWriter();
                    // Writing through a PrintWriter into a StringWriter captures the full printed
                    // trace, including causes, as one string.
                    throwable.printStackTrace(new PrintWriter(stringWriter, true));
                    stackTrace = stringWriter.toString();
                }
                // The name and func are fixed here, so every call reports under
                // "base"/"asyncInit"; a null throwable is still reported, with a null msg.
                reportExceptionEvent("base", "asyncInit", stackTrace);
            }
        });
    }

    /**
     * 异常上报（每天一个）
     * 异步上报
     */
    public static void reportExceptionOncePerDay(final String name, final String func, final Throwable throwable) {
        ServiceManager.o().runOnIOThread(new Runnable() {
            @Override
            public void run() {
                // The default "" can never equal a day-stamped string, so the first failure seen
                // for a name + func pair is always reported.
                String last = ServiceManager.j().getString(name + func, "");
                String stackTrace = null;
                // A null throwable stores nothing and reports nothing.
                if (throwable != null) {
                    StringWriter stringWriter = new StringWriter();
                    throwable.printStackTrace(new PrintWriter(stringWriter, true));
                    stackTrace = stringWriter.toString();
                    // The yyyyMMdd stamp makes the key change each day, so a repeated trace is
                    // reported again on a new day. A different trace on the same day also differs
                    // and is reported, and it overwrites the stored value.
                    String current = (new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(System.currentTimeMillis()) + "_" + stackTrace);
                    //当前异常，依据具体情况，控制上报频次
                    boolean needReport = !last.equals(current);
                    if (needReport) {
                        ServiceManager.j().put(name + func, current);
                        reportExceptionEvent(name, func, stackTrace);
                    }
                }
            }
        });
    }
}
