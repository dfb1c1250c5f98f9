/*
 * Holds process-wide JS error strings and logs JS errors at info level. Each log tag carries a
 * session id taken from a fresh object's hash and the error's source.
 */
package com.meituan.android.mrn.utils;

import com.facebook.common.logging.FLog;

public class JsErrorTemp {

  public static final int sessionId = new Object().hashCode();

  public static volatile String jsErrorForReport = "";
  public static volatile String jsErrorDetail = "";
  public static void logJsError(String from, String errorDetail) {
    FLog.i(sessionId + ":JSERROR:" + from, "set=false;" + errorDetail);
  }
}
