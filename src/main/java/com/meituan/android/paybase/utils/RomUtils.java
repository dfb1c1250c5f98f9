/*
 * Tests whether Build.DEVICE contains keyword, ignoring case; an empty or null keyword never
 * matches.
 */
package com.meituan.android.paybase.utils;

import android.os.Build;
import android.text.TextUtils;

public final class RomUtils {

    public static boolean isDeviceMatch(String keyword) {
        return !TextUtils.isEmpty(keyword) && Build.DEVICE.toLowerCase().contains(keyword.toLowerCase());
    }

}
