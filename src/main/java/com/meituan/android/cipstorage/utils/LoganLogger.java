/*
 * Implements ILogger by sending each logging method, whatever its level, to Logan.w with the same
 * second argument 3, so the level changes only the formatting and not the call made. Messages get
 * a tag prefix, "CipMetrics: " unless a tag is passed. The plain varargs variants join arguments
 * with spaces through buildMessage, while the F variants use String.format through formatLocale.
 */
package com.meituan.android.cipstorage.utils;

import android.util.Log;

import com.dianping.networklog.Logan;

import java.util.Locale;

public class LoganLogger implements ILogger {

  @Override
  public final void dF(String format, Object... args) {
    StringBuilder builder = new StringBuilder("CipMetrics: ");

    builder.append(formatLocale(format, args));

    Logan.w(builder.toString(), 3);
  }

  @Override
  public final void d(String msg) {
    Logan.w("CipMetrics: " + msg, 3);
  }

  @Override
  public final void et(String tag, String msg, Throwable tr) {
    // Log.getStackTraceString returns an empty string for a null throwable, so the message then
    // ends with a trailing space.
    Logan.w(tag + ": " + msg + " " + Log.getStackTraceString(tr), 3);
  }

  @Override
  public final void e(String msg, Throwable tr) {
    et(LOG_TAG, msg, tr);
  }

  /**
   * Default tag for the untagged e, i and d overloads that delegate to et, it and dt, giving the
   * same prefix as the literal "CipMetrics: " used elsewhere.
   */
  private static final String LOG_TAG = "CipMetrics";

  /**
   * Appends each argument after a single space and writes "null" for null entries, so
   * buildMessage("size", 3, null) gives "size 3 null"; placeholders in msg are not substituted.
   */
  public final String buildMessage(String msg, Object... args) {
    StringBuilder builder = new StringBuilder(msg);

    for (Object obj : args) {
      builder.append(' ');
      if (obj == null) {
        builder.append("null");
      } else {
        builder.append(obj.toString());
      }
    }

    return builder.toString();
  }

  @Override
  public final void e(String msg) {
    et(LOG_TAG, msg);
  }

  @Override
  public final void e(String msg, Object... args) {
    StringBuilder builder = new StringBuilder("CipMetrics: ");

    builder.append(buildMessage(msg, args));

    Logan.w(builder.toString(), 3);
  }

  @Override
  public final void eF(String format, Object... args) {
    StringBuilder builder = new StringBuilder("CipMetrics: ");

    builder.append(formatLocale(format, args));

    Logan.w(builder.toString(), 3);
  }

  @Override
  public final void et(String tag, String msg) {
    Logan.w(tag + ": " + msg, 3);
  }

  @Override
  public final void it(String tag, String msg, Object... args) {
    StringBuilder builder = new StringBuilder(tag).append(": ");

    builder.append(buildMessage(msg, args));

    Logan.w(builder.toString(), 3);
  }

  @Override
  public final void i(String msg) {
    Logan.w("CipMetrics: " + msg, 3);
  }

  @Override
  public final void i(String msg, Object... args) {
    it(LOG_TAG, msg, args);
  }

  @Override
  public final void iF(String format, Object... args) {
    StringBuilder builder = new StringBuilder("CipMetrics: ");

    builder.append(formatLocale(format, args));

    Logan.w(builder.toString(), 3);
  }

  /**
   * Uses Locale.CHINA so number formatting does not follow the device's default locale; arguments
   * that do not fit the format make String.format throw an IllegalFormatException.
   */
  public final String formatLocale(String format, Object... args) {
    return String.format(Locale.CHINA, format, args);
  }

  /**
   * The level is ignored, and every message is written.
   */
  @Override
  public final void setLogLevel(int logLevel) {

  }

  @Override
  public final void v(String msg) {
    Logan.w("CipMetrics: " + msg, 3);
  }

  @Override
  public final void v(String msg, Object... args) {
    StringBuilder builder = new StringBuilder("CipMetrics: ");

    builder.append(buildMessage(msg, args));

    Logan.w(builder.toString(), 3);
  }

  @Override
  public final void vF(String format, Object... args) {
    StringBuilder builder = new StringBuilder("CipMetrics: ");

    builder.append(formatLocale(format, args));

    Logan.w(builder.toString(), 3);
  }

  @Override
  public final void d(String msg, Object... args) {
    dt(LOG_TAG, msg, args);
  }

  @Override
  public final void dt(String tag, String msg, Object... args) {
    StringBuilder builder = new StringBuilder(tag).append(": ");

    builder.append(buildMessage(msg, args));

    Logan.w(builder.toString(), 3);
  }
}
