/*
 * Maps the device manufacturer reported by the platform to one of a fixed set of lowercase brand
 * labels. It returns "others" for names that match none of them, and "unknown" when the name is
 * empty or an exception occurs.
 */
package com.meituan.android.common.locate.util;

import android.os.Build;
import android.text.TextUtils;

public class BrandUtil {
    public static String getBrand() {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer)) {
                return "unknown";
            }
            // Checks run in this order and the first substring match wins, so a name containing
            // both "huawei" and "honor" yields "huawei"; "HUAWEI" matches after lowercasing.
            if (manufacturer.toLowerCase().contains("huawei")) {
                return "huawei";
            }
            if (manufacturer.toLowerCase().contains("xiaomi")) {
                return "xiaomi";
            }
            if (manufacturer.toLowerCase().contains("oppo")) {
                return "oppo";
            }
            if (manufacturer.toLowerCase().contains("vivo")) {
                return "vivo";
            }
            if (manufacturer.toLowerCase().contains("samsung")) {
                return "samsung";
            }
            if (manufacturer.toLowerCase().contains("honor")) {
                return "honor";
            }
            if (manufacturer.toLowerCase().contains("oneplus")) {
                return "oneplus";
            }
            if (manufacturer.toLowerCase().contains("realme")) {
                return "realme";
            }
            if (manufacturer.toLowerCase().contains("google")) {
                return "google";
            }
            if (manufacturer.toLowerCase().contains("sony")) {
                return "sony";
            }
            // Any non-empty name that matches none of the ten checks, such as "motorola", ends up
            // here.
            return "others";
        } catch (Exception e) {
            LogUtils.log("BrandUtil exception: " + e.toString());
            return "unknown";
        }
    }
}
