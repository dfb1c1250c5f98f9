/*
 * Static logging helpers that print to logcat only when the method's android.util.Log priority
 * reaches logLevel, and always forward the text to Push.logWrapper when one is set. Forwarded text
 * joins tag and message with a comma; error and warnWakeUp use a fixed tag.
 */
package com.dianping.base.push.pushservice;

public class Log
{
  // Lowest android.util.Log priority printed to logcat; the default prints nothing
  public static int logLevel = 2147483647;

  public static void debug(String tag, String msg)
  {
    // Debug is priority 3, so a logLevel of 3 prints every level here; for example, a logLevel of
    // 5 prints only warnWakeUp and the error methods.
    if (3 >= logLevel)
      android.util.Log.d(tag, msg);
    ILogWrapper log = Push.logWrapper;
    if (log != null)
      log.write(tag + "," + msg);
  }

  public static void error(String msg)
  {
    if (6 >= logLevel)
      android.util.Log.e("dppush", msg);
    ILogWrapper log = Push.logWrapper;
    if (log != null)
      log.write(msg);
  }

  public static void errorWithTag(String tag, String msg)
  {
    if (6 >= logLevel)
      android.util.Log.e(tag, msg);
    ILogWrapper log = Push.logWrapper;
    if (log != null)
      log.write(tag + "," + msg);
  }

  public static void errorWithThrowable(String tag, String msg, Throwable t)
  {
    if (6 >= logLevel)
      android.util.Log.e(tag, msg, t);
    ILogWrapper log = Push.logWrapper;
    if (log != null)
      log.write(tag + "," + msg + "," + t.getMessage());
  }

  public static void info(String tag, String msg)
  {
    if (4 >= logLevel)
      android.util.Log.i(tag, msg);
    ILogWrapper log = Push.logWrapper;
    if (log != null)
      log.write(tag + "," + msg);
  }

  public static void warnWakeUp(String msg)
  {
    if (5 >= logLevel)
      android.util.Log.w("PushWakeUpJob", msg);
    ILogWrapper log = Push.logWrapper;
    if (log != null)
      log.write("PushWakeUpJob," + msg);
  }
}
