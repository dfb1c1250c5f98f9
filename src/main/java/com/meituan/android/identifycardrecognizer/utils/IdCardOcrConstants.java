/*
 * Groups OCR constants under nested interfaces; From declares no members.
 */
package com.meituan.android.identifycardrecognizer.utils;

public final class IdCardOcrConstants {

    public interface From {
    }

}
