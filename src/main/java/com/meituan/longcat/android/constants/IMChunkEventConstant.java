/*
 * Declares the class IMChunkEventConstant, which has no fields or methods.
 */
package com.meituan.longcat.android.constants;

public class IMChunkEventConstant {
}
