package com.dianping.monitor;

import android.util.Log;

import com.dianping.monitor.impl.BaseMonitorService;
import com.dianping.networklog.Logan;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BLog {
  public static void logBaseMonitorInfo(String str) {
    logInfo("BaseMonitorService", str);
  }

  public static void logTimedInfo(String str, long j, long j2, boolean z) {
    logInfo("BaseMonitorService", str);
    // The info line depends on DEBUG, but the timed Logan entry is written whenever z is false.
    if (!z) {
      Logan.w(str, 5, 1, null, j, j2);
    }
  }

  public static void logThrowable(Throwable th) {
    logException(th);
    // Unlike logException, this Logan write does not depend on DEBUG, so the stack trace is
    // recorded even when DEBUG is false.
    Logan.w(stackTraceToString(th), 1);
  }

  public static void logError(String str, String str2) {
    if (BaseMonitorService.DEBUG) {
      Log.e(str, "raptor-" + str2);
      Logan.w("raptor error-" + str2, 2);
    }
  }

  public static void logException(Throwable th) {
    if (BaseMonitorService.DEBUG && th != null) {
      String sb2 = new StringBuilder("raptor-exception-").append(stackTraceToString(th)).toString();
      Log.i("Throwable", sb2);
      Logan.w(sb2, 2);
    }
  }

  public static void logInfo(String str, String str2) {
    if (BaseMonitorService.DEBUG) {
      StringBuilder sb = new StringBuilder();
      sb.append("raptor-");
      sb.append(str2);
      String sb2 = sb.toString();
      Log.i(str, sb2);
      StringBuilder sb3 = new StringBuilder();
      sb3.append("raptor info-");
      sb3.append(str2);
      String sb4 = sb3.toString();
      Logan.w(sb4, 2);
    }
  }

  public static String stackTraceToString(Throwable th) {
    // A null throwable or any failure while printing the trace yields an empty string; the writer
    // is closed on every path.
    if (th == null) {
      return "";
    }
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);
    try {
      th.printStackTrace(printWriter);
      printWriter.flush();
      return stringWriter.toString();
    } catch (Throwable unused) {
      return "";
    } finally {
      printWriter.close();
    }
  }
}
