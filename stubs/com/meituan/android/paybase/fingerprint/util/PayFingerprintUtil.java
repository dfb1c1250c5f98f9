// Stands in for the pay base's fingerprint-pay state (a device feature): no fingerprint is set up for pay here.
package com.meituan.android.paybase.fingerprint.util;

public final class PayFingerprintUtil {
    private PayFingerprintUtil() {
    }

    /** "1" when a fingerprint is enrolled for pay, else "0" (always "0" here). */
    public static String getHasTouchId() {
        return "0";
    }

    /** Fingerprint params sent with a pay request (none: no fingerprint pay here). */
    public static String getFingerprintParams(android.app.Activity activity) {
        return null;
    }

    /** The fingerprint pay version (none here). */
    public static String getFingerprintVersion() {
        return null;
    }

    public static String hasTouchId() {
        return getHasTouchId();
    }
}
