/*
 * Holds one volatile, nullable Boolean that is null until something assigns it.
 */
package com.meituan.android.hybridcashier.utils;

public final class HybridUtils {

    public static volatile Boolean cachedFlag = null;

}
