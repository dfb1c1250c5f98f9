/*
 * Reads page parameters from a URI query, falling back to a Bundle for booleans. It builds bundle
 * and component identifiers from the mrn_biz, mrn_entry and mrn_component query parameters.
 */
package com.meituan.android.mrn.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

/**
 * @description MRN中Intent相关工具类
 */
public class IntentUtil {

  public static boolean getBooleanParam(Bundle bundle, Uri uri, String paramName) {
    if (TextUtils.isEmpty(paramName)) {
      return false;
    }
    if (uri != null) {
      // A non-null uri wins even when it lacks the parameter, and then the bundle is never read.
      // Values "false" or "0" read as false.
      return uri.getBooleanQueryParameter(paramName, false);
    }
    // Reached only when uri is null, so bundle must then be non-null.
    return bundle.getBoolean(paramName, false);
  }

  public static String getRnBundleName(Uri uri) {
    if (uri == null) {
      return null;
    }
    try {
      String bundleName = getQueryParam(uri, "mrn_biz");
      String bundleVersion = getQueryParam(uri, "mrn_entry");
      if (!TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(bundleVersion)) {
        // For example, mrn_biz=shop and mrn_entry=main give "rn_shop_main". If either one is
        // missing, the method returns null.
        return String.format(Locale.ENGLISH, "%s_%s_%s", "rn", bundleName, bundleVersion);
      }
    } catch (Throwable ignore) {
    }
    return null;
  }

  public static String getComponentName(Uri uri) {
    if (uri == null) {
      return null;
    }
    try {
      String bundleName = getRnBundleName(uri);
      String component = getQueryParam(uri, "mrn_component");
      if (!TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(component)) {
        // Continuing the example, mrn_component=home gives "rn_shop_main_home".
        return String.format(Locale.ENGLISH, "%s_%s", bundleName, component);
      }
    } catch (Throwable ignore) {
    }
    return null;
  }

  public static String getQueryParam(Uri uri, String key) {
    if (TextUtils.isEmpty(key)) {
      return null;
    }

    return uri != null ? uri.getQueryParameter(key) : null;
  }
}
