/*
 * Handles a caught exception under a key according to ExceptionReportConfig: it may rethrow it,
 * write a short or full log line, and send the stack trace to babel along with the common
 * parameters.
 */
package com.meituan.android.common.locate.platform.logs;

import android.util.Log;

import com.meituan.android.common.locate.platform.babel.BabelReporter2;
import com.meituan.android.common.locate.reporter.ExceptionReportConfig;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 异常监控
 * logan和babel上报
 */
public class ExceptionReporter2 {

    public static void report(String exceptionKey, Throwable throwable) {
        ExceptionReportConfig config = ExceptionReportConfig.getInstance();
        String exceptionName = throwable.getClass().getName();
        // reset the stack to throwable
        boolean willThrow = config.throwExceptionLevel == 1 && config.throwExceptionInfo != null && config.throwExceptionInfo.contains(exceptionName)
                || config.throwExceptionLevel == 2;
        // At level 1, only exceptions whose class name throwExceptionInfo contains are rethrown,
        // for example java.lang.IllegalStateException when it is listed; level 2 rethrows every
        // exception; other levels never rethrow.
        if (willThrow) {
            RuntimeException e = new RuntimeException(throwable);
            // The wrapper takes the original trace, so the rethrown error points where the
            // exception first arose rather than at this method.
            e.setStackTrace(throwable.getStackTrace());
            throw e;
        }
        boolean openPrint = ExceptionReportConfig.getInstance().isOpenBabelReport || ExceptionReportConfig.getInstance().isOpenLoganReport;
        // With neither babel nor logan reporting on, at most a one-line message without the stack
        // is logged, and nothing is sent.
        if (!openPrint) {
            if (ExceptionReportConfig.getInstance().isOpenSimpleLogan) {
                LocateLogger.log(new StringBuilder("ExceptionReportUtils::simple log ").append(exceptionKey).append(":")
                        .append(throwable.getMessage()).toString(), 3);
            }
            return;
        }
        // The stack text is built only once one of the two channels is on, and both channels share
        // it.
        String stackMsg = Log.getStackTraceString(throwable);
        if (ExceptionReportConfig.getInstance().isOpenLoganReport) {
            LocateLogger.log("ExceptionReportUtils::" + exceptionKey + ":" + stackMsg, 3);
        }
        if (ExceptionReportConfig.getInstance().isOpenBabelReport) {
            BaseWrapper baseWrapper = new BaseWrapper();
            ConcurrentHashMap<String, String> parms = new ConcurrentHashMap<>();
            baseWrapper.addCommonParams(parms);
            baseWrapper.putString(parms, "exception_report", throwable.getClass().getName());
            // The stack goes in under exceptionKey itself as the parameter name; a null key drops
            // it through putString.
            baseWrapper.putString(parms, exceptionKey, stackMsg);
            BabelReporter2.report(parms);
        }
    }
}
