/*
 * Normalizes font paths by dropping one leading relative or root prefix, and sends font
 * registration results to a logging channel. Each report is keyed by a signature built from all
 * its arguments. The first report of a signature is always sent and remembered in the shared list.
 * Repeats of that signature are sent with a chance of one in the configured sample rate.
 */
package com.meituan.android.mrn.utils;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.monitor.MRNDashboard;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FontsUtils {
  /**
   * Holds each signature that has been reported so far, so later identical reports can be sampled.
   */
  public static final CopyOnWriteArrayList<String> registeredFonts = new CopyOnWriteArrayList<>();
  public static final ConcurrentHashMap fontCache = new ConcurrentHashMap<>();

  public static String normalizeFontPath(String fontPath) {
    if (TextUtils.isEmpty(fontPath)) {
      return "";
    }

    // Only the first matching prefix is stripped, and only once: "./a.ttf" becomes "a.ttf", but
    // "../../a.ttf" becomes "../a.ttf".
    String adjustedPath = fontPath;
    //字体路径容错兼容
    if (adjustedPath.startsWith("./")) {
      adjustedPath = adjustedPath.substring(2);
    } else if (adjustedPath.startsWith("../")) {
      adjustedPath = adjustedPath.substring(3);
    } else if (adjustedPath.startsWith("/")) {
      adjustedPath = adjustedPath.substring(1);
    }

    return adjustedPath;
  }

  public static void reportFontRegister(boolean enable, String fontId, String fontUrl, int fontSource, int registerSuccess, String error) {
    if (!enable) return;
    try {
      String signature = String.format("%s_%s_%s_%s_%s", fontId, fontUrl, fontSource, registerSuccess, error);
      // A missing value fails on unboxing, and a rate of zero or less fails in nextInt. Both land
      // in the catch below, so nothing is reported.
      int srRate = (Integer) MRNFeatureConfigManager.instance.getValue("MRNCommon.customFontRegisterSampleRate");
      // Repeated reports of the same signature are sampled
      if (!registeredFonts.contains(signature) || new Random().nextInt(srRate) == srRate - 1) {
        registeredFonts.add(signature);
        Map<String, Object> optional = MRNDashboard.getCommonTags();
        optional.put("type", fontSource);
        optional.put("fontName", fontUrl);
        optional.put("registerSuccess", registerSuccess);
        if (!TextUtils.isEmpty(error)) {
          HashMap<String, String> fontError = new HashMap<>();
          fontError.put("errMsg", error);
          optional.put("registerError", fontError);
        }
        // Records the sampling fraction with the event, e.g. a rate of 10 gives 0.1.
        optional.put("$sr", 1 / (float) srRate);
        Log log = new Log.Builder("")
            .tag("MRNCustomFont")
            .optional(optional)
            .reportChannel("prism-report-mrn")
            .value(registerSuccess)
            .lv4LocalStatus(true)
            .build();
        Babel.a(log);
      }
    } catch (Throwable th) {
      // Failures are logged with every argument rather than thrown to the caller.
      LoganUtil.logError("[FontsUtils@reportFontRegister]", th.getMessage(), fontId, fontUrl, fontSource, registerSuccess, error);
    }
  }
}
