/*
 * Writes warnings to Logan under the bundle_service_download tag as "funcName: msg", leaving msg
 * empty when it is null.
 */
package com.sankuai.meituan.bundle.service.util;

import android.text.TextUtils;

import com.dianping.networklog.Logan;

public class BundleServiceLogger {

    public static final String[] tags = new String[]{
            "bundle_service_download"
    };

    public static void logWarning(String funcName, String msg) {
        Logan.w(funcName + ": " + (TextUtils.isEmpty(msg) ? "" : msg), 35, tags);
    }
}
