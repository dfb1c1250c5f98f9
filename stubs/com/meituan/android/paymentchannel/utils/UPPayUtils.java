// Stands in for the UnionPay channel helper (the UnionPay SDK is not here): no client, no pay info, nothing to set up.
package com.meituan.android.paymentchannel.utils;

import android.content.Context;

public final class UPPayUtils {
    private UPPayUtils() {
    }

    /** The UnionPay client, or null when the UnionPay SDK is absent (always here). */
    public static Object getUnionPayClient() {
        return null;
    }

    public static String getUPPayInfo(Context context) {
        return null;
    }

    public static boolean needInit() {
        return false;
    }

    public static void init(Object env) {
    }

    /** The UnionPay SE pay type of the device; null without the UnionPay SDK (always here). */
    public static String getUpSePayType(Context context) {
        return null;
    }
}
