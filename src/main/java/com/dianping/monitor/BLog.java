/*
 * Logging helpers that send each message both to Android Log, prefixed with raptor-, and to Logan.
 * Most methods write only when BaseMonitorService.DEBUG is set, but logThrowable and logTimedInfo
 * also write to Logan outside that check. stackTraceToString turns a throwable into text for these
 * paths.
 */
package com.dianping.monitor;

import android.util.Log;

import com.dianping.monitor.impl.BaseMonitorService;
import com.dianping.networklog.Logan;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BLog {
  public static void logBaseMonitorInfo(String message) {
    logInfo("BaseMonitorService", message);
  }

  /**
   * Always passes the message to logInfo; when z is false it also sends it to Logan with the two
   * long values, whether or not DEBUG is set.
   */
  public static void logTimedInfo(String message, long j, long j2, boolean z) {
    logInfo("BaseMonitorService", message);
    if (!z) {
      Logan.w(message, 5, 1, null, j, j2);
    }
  }

  /**
   * With DEBUG on, the trace reaches Logan twice: once prefixed inside logException and once raw
   * here.
   */
  public static void logThrowable(Throwable throwable) {
    logException(throwable);
    Logan.w(stackTraceToString(throwable), 1);
  }

  public static void logError(String tag, String message) {
    if (BaseMonitorService.DEBUG) {
      Log.e(tag, "raptor-" + message);
      Logan.w("raptor error-" + message, 2);
    }
  }

  public static void logException(Throwable throwable) {
    if (BaseMonitorService.DEBUG && throwable != null) {
      String logLine = new StringBuilder("raptor-exception-").append(stackTraceToString(throwable)).toString();
      Log.i("Throwable", logLine);
      Logan.w(logLine, 2);
    }
  }

  /**
   * For example, message "up" becomes "raptor-up" in Android Log under the given tag and "raptor
   * info-up" in Logan.
   */
  public static void logInfo(String tag, String message) {
    if (BaseMonitorService.DEBUG) {
      StringBuilder sb = new StringBuilder();
      sb.append("raptor-");
      sb.append(message);
      String logLine = sb.toString();
      Log.i(tag, logLine);
      StringBuilder loganBuilder = new StringBuilder();
      loganBuilder.append("raptor info-");
      loganBuilder.append(message);
      String loganLine = loganBuilder.toString();
      Logan.w(loganLine, 2);
    }
  }

  /**
   * Returns "" for null before creating any writer, and "" if printing throws; the writer is
   * closed in finally either way.
   */
  public static String stackTraceToString(Throwable throwable) {
    if (throwable == null) {
      return "";
    }
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);
    try {
      throwable.printStackTrace(printWriter);
      printWriter.flush();
      return stringWriter.toString();
    } catch (Throwable unused) {
      return "";
    } finally {
      printWriter.close();
    }
  }
}
