/*
 * Declares an empty class that has no fields or methods.
 */
package com.meituan.metrics.exitinfo;

public class IoUtils {
}
