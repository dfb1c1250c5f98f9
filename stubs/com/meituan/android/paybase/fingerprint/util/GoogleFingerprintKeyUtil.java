// Stands in for the pay base's Android keystore fingerprint key check (a device feature): no pay key exists here.
package com.meituan.android.paybase.fingerprint.util;

public final class GoogleFingerprintKeyUtil {
    private GoogleFingerprintKeyUtil() {
    }

    public static boolean isKeyAvailable(String userId) {
        return false;
    }
}
