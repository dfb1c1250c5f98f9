/*
 * Keeps process-wide OCR context in static fields; getBizId returns "0" when bizId is null or
 * empty.
 */
package com.meituan.android.identifycardrecognizer.utils;

import android.text.TextUtils;

public final class IdCardOcrUtils {

    public static String bizId;

    public static String customerId;

    public static String ocrScene;

    public static String getBizId() {
        return TextUtils.isEmpty(bizId) ? "0" : bizId;
    }

}
