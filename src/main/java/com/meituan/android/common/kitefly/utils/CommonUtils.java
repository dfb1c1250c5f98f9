/*
 * Lazily reads the Babel ID from Babel's static config and caches it in a static field.
 */
package com.meituan.android.common.kitefly.utils;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;

public class CommonUtils {
    public static String babelId;
    public static String getBabelId() {
        // An empty value, including the "" stored when no config exists, is not treated as cached,
        // so a later call tries the config again.
        if (TextUtils.isEmpty(babelId)) {
            if (Babel.babelConfig != null) {
                babelId = Babel.babelConfig.getBabelId();
            } else {
                babelId = "";
            }
        }
        return babelId;
    }
}
