/*
 * Formats SDK log lines and routes caught exceptions according to ExceptionConfig. Every message
 * gets the tag, its level and the current wall-clock time in milliseconds. It then goes either to
 * LogCenter's debug call or to a leveled LogCenter call. reportException either rethrows a
 * throwable or logs and reports it, and ExceptionConfig decides this per exception class and per
 * channel.
 */
package com.sankuai.meituan.location.core.logs;

import android.util.Log;

import com.sankuai.meituan.location.core.config.ExceptionConfig;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

import java.util.concurrent.ConcurrentHashMap;

public class LocateLog {

    private static final int DEBUG = 0;

    private static final String TAG = "LocateSDK:";

    /**
     * When useLogan is true, the level appears only in the text and the line always goes through
     * LogCenter.d. Otherwise the Android level picks a LogCenter priority: VERBOSE gives 2, DEBUG
     * and INFO both give 4, WARN gives 5 and ERROR gives 6. Any other level, such as Log.ASSERT,
     * writes nothing.
     */
    public static void log(int level, String msg, boolean useLogan) {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG).append("\t").append("level:").append(level).append("\t");
        sb.append("msg=").append(msg).append("\t").append("local timestamp(ms): ").append(System.currentTimeMillis());
        if(useLogan){
            LogCenter.d(sb.toString());
        }else{
            switch (level){
                case Log.VERBOSE:
                    LogCenter.log(2,sb.toString());
                    break;
                case Log.DEBUG:
                case Log.INFO:
                    LogCenter.log(4,sb.toString());
                    break;
                case Log.WARN:
                    LogCenter.log(5,sb.toString());
                    break;
                case Log.ERROR:
                    LogCenter.log(6,sb.toString());
                    break;
            }
        }
    }

    public static void log(int level, String msg) {
        log(level,msg,false);
    }

    public static void d(String msg){
        log(Log.DEBUG,msg);
    }

    public static void reportException(String tagName, Throwable t){
        if(t == null){
            return;
        }

        if (ExceptionConfig.getInstance().isThrow(t.getClass().getName())) {
            // Wrapping keeps the original throwable as the cause, and copying its stack trace
            // makes the rethrown exception point at the site where t was raised rather than at
            // this method.
            RuntimeException e = new RuntimeException(t);
            e.setStackTrace(t.getStackTrace());
            throw e;
        }else{
            // The simple entry carries only the message, and the full entry below adds the stack
            // trace. Each is gated by its own flag, so both can be written for one exception.
            if(ExceptionConfig.getInstance().isSimpleLogan()){
                log(Log.ERROR,"Exception::simple log "+ tagName + ":"+t.getMessage(),true);
            }
            String stackTrace = Log.getStackTraceString(t);
            if(ExceptionConfig.getInstance().isReportLogan()){
                log(Log.ERROR,"Exception::" + tagName + ":"+t.getMessage() + ":"+stackTrace,true);
            }

            if(ExceptionConfig.getInstance().isReportBabel()){
                // The snapshot record names the exception class, the caller's tag and the stack
                // trace, and is stamped with the current time in milliseconds.
                ConcurrentHashMap<String,String> babelParams = new ConcurrentHashMap<>();
                babelParams.put("logType","exception");
                babelParams.put("sdkVersion", "2.1250.1");
                babelParams.put("crashTime",System.currentTimeMillis()+"");
                babelParams.put("exception",t.getClass().getName());
                babelParams.put("sourceClass",tagName);
                babelParams.put("trace",stackTrace);
                MTLocationReport.reportToBabelRT("maplocatesdksnapshot","maplocatesdksnapshot",babelParams);
            }
        }
    }
}
