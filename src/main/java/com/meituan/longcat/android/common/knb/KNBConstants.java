package com.meituan.longcat.android.common.knb;

/**
 * Constants for KNB related components
 */
public final class KNBConstants {
}
