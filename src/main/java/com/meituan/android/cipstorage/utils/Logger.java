/*
 * Lazily creates one shared LogcatLogger with double-checked locking on the volatile field, and on
 * every call resets its logLevel to 7 before returning it as an ILogger.
 */
package com.meituan.android.cipstorage.utils;

import com.meituan.android.cipstorage.CIPSMetricsContext;
import com.meituan.android.cipstorage.ICIPSStrategyController;

public class Logger {
  public static volatile LogcatLogger instance;

  public static ILogger getInstance() {
    if (Logger.instance == null) {
      synchronized (Logger.class) {
        if (Logger.instance == null) {
          Logger.instance = new LogcatLogger();
        }
      }
    }

    ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
    Logger.instance.logLevel = 7;

    return Logger.instance;
  }
}
