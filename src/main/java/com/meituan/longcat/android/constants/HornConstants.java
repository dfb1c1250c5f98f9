/*
 * Declares the final class HornConstants, which has no fields or methods.
 */
package com.meituan.longcat.android.constants;

public final class HornConstants {
}
